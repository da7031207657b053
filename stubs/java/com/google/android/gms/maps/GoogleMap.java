package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Maps' GoogleMap, which no registry serves here: it draws nothing and keeps the markers and camera position it is given. */
public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	private final UiSettings uiSettings = new UiSettings();
	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private CameraPosition cameraPosition;

	GoogleMap() {
	}

	public void setMapType(int type) {
	}

	public void setMyLocationEnabled(boolean enabled) {
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void addMarker(MarkerOptions options) {
		markers.add(options);
	}

	public void animateCamera(CameraUpdate update) {
		cameraPosition = update.cameraPosition;
	}

	/** Null until the camera is first moved. */
	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/** Not in the real API: the markers added so far, for tests. */
	public List<MarkerOptions> getMarkers() {
		return markers;
	}
}
