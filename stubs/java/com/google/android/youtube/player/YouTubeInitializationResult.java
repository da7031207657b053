package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Stand-in for the YouTube Android Player API's YouTubeInitializationResult, which no registry serves here; initialisation never fails here. */
public enum YouTubeInitializationResult {
	SUCCESS, SERVICE_MISSING, NETWORK_ERROR, DEVELOPER_KEY_INVALID;

	public boolean isUserRecoverableError() {
		return this == SERVICE_MISSING;
	}

	public Dialog getErrorDialog(Activity activity, int requestCode) {
		return new AlertDialog.Builder(activity)
				.setMessage("YouTube player: " + name())
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
