package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdListener, which no registry serves here: no ad ever calls it. */
public abstract class AdListener {

	public void onAdClosed() {
	}
}
