/*
 * Holds permission name strings as constants in a nested class; nothing here has behavior.
 */
package com.altato.jainlibrary;

public final class Manifest {

	public Manifest() {
	}

	public static final class permission {
		public permission() {
		}
		public static final String C2D_MESSAGE = "com.altato.jainlibrary.permission.C2D_MESSAGE";
		public static final String MAPS_RECEIVE = "com.ordrit.permission.MAPS_RECEIVE";
	}
}
