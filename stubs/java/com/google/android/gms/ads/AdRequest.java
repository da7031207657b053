package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdRequest, which no registry serves here: it carries nothing, since no ad is fetched. */
public final class AdRequest {

	private AdRequest() {
	}

	public static final class Builder {

		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
