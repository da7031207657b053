package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Status, which no registry serves here: a status code. */
public final class Status {

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + "}";
	}
}
