package com.altato.notification;

import android.content.Context;

import com.altato.utils.Utils;

/**
 * Tells whether the device has a network connection.
 */
public class ConnectionDetector {

	private Context context;

	public ConnectionDetector(Context context) {
		this.context = context;
	}

	public boolean isConnectingToInternet() {
		return Utils.isNetworkAvailable(context);
	}
}
