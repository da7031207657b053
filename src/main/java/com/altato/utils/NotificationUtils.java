/*
 * Shows short messages to the user, either as toasts or as dialogs whose single OK button only
 * closes them. The fixed-text network helpers call the two general helpers, and the only dialog
 * builder is showNotificationDialogWithTitle.
 */
package com.altato.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Toasts and simple message dialogs shown to the user.
 */
public class NotificationUtils {

	public static void showNotificationToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showNotificationToastLong(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * It returns nothing, so stopping the calling flow is left to the caller.
	 */
	public static void showNetworkStatusToastAndReturn(Context context) {
		showNotificationToast(context, "Please check your internet connection");
	}

	public static void showInternetConnectionErrorDialog(Context context, String message) {
		// The dialog is always cancelable, so Back also closes it.
		showNotificationDialogWithTitle(context, "Internet Connection Error", message, true);
	}

	public static void showNotificationDialogWithTitle(Context context, String title, String message, boolean cancelable) {
		// When cancelable is false, only OK closes the dialog. The null listener makes OK just
		// dismiss it.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton("OK", null)
				.show();
	}
}
