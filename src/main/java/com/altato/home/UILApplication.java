package com.altato.home;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up Universal Image Loader once for every screen and keeps the analytics
 * tracker.
 */
public class UILApplication extends Application {

	private static Tracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		tracker = GoogleAnalytics.getInstance(this).newTracker(getPackageName());
	}

	public static Tracker tracker() {
		return tracker;
	}
}
