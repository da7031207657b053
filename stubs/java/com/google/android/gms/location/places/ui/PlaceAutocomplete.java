package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;

/**
 * Stand-in for Google Places' PlaceAutocomplete picker, which no registry serves here (and which Google
 * has shut down): Play services are missing, so the picker never opens and no result carries a place.
 */
public final class PlaceAutocomplete {

	public static final int MODE_FULLSCREEN = 1;
	public static final int RESULT_ERROR = 2;

	private PlaceAutocomplete() {
	}

	public static Place getPlace(Context context, Intent intent) {
		return null;
	}

	public static Status getStatus(Context context, Intent intent) {
		return new Status(RESULT_ERROR);
	}

	public static class IntentBuilder {

		public IntentBuilder(int mode) {
		}

		/** Throws as the real builder does on a device without Play services; callers show the error. */
		public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
			throw new GooglePlayServicesNotAvailableException(GoogleApiAvailability.SERVICE_MISSING);
		}
	}
}
