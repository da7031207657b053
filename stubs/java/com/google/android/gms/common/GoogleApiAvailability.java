/*
 * One shared instance names error codes and shows the name in an OK-only dialog.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Stand-in for Google Play services' GoogleApiAvailability, which no registry serves here: Play services are always missing. */
public final class GoogleApiAvailability {

	public static final int SERVICE_MISSING = 1;

	private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

	private GoogleApiAvailability() {
	}

	public static GoogleApiAvailability getInstance() {
		return INSTANCE;
	}

	public String getErrorString(int errorCode) {
		return errorCode == SERVICE_MISSING ? "SERVICE_MISSING" : "UNKNOWN_ERROR_CODE(" + errorCode + ")";
	}

	public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("Google Play Services: " + getErrorString(errorCode))
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
