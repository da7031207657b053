package com.google.android.gms.analytics;

import java.util.Map;

/** Stand-in for Google Analytics' Tracker, which no registry serves here: the analytics service is not rebuilt, so hits are dropped. */
public final class Tracker {

	Tracker() {
	}

	public void send(Map<String, String> params) {
	}
}
