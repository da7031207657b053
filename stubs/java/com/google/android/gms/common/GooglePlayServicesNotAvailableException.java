package com.google.android.gms.common;

/** Stand-in for Google Play services' GooglePlayServicesNotAvailableException, which no registry serves here. */
public final class GooglePlayServicesNotAvailableException extends Exception {

	public final int errorCode;

	public GooglePlayServicesNotAvailableException(int errorCode) {
		this.errorCode = errorCode;
	}
}
