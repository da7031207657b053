package com.google.android.gms.common;

/** Stand-in for Google Play services' GooglePlayServicesRepairableException, which no registry serves here; nothing here throws it. */
public final class GooglePlayServicesRepairableException extends Exception {

	private final int connectionStatusCode;

	public GooglePlayServicesRepairableException(int connectionStatusCode, String message) {
		super(message);
		this.connectionStatusCode = connectionStatusCode;
	}

	public int getConnectionStatusCode() {
		return connectionStatusCode;
	}
}
