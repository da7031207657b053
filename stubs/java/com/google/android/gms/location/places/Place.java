package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Google Places' Place, which no registry serves here. */
public interface Place {

	CharSequence getName();

	CharSequence getAddress();

	LatLng getLatLng();
}
