package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' AdSize, which no registry serves here: a width and height in dp. */
public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
