package com.altato;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Plays the device's position and its geocoder (a shadow of every Geocoder the app creates, through
 * {@code @Config(shadows = DeviceLocation.class)}): it knows the places a test names.
 */
@Implements(Geocoder.class)
public class DeviceLocation {

	private static final List<Address> places = new ArrayList<>();

	/** Lets the geocoder know a place: its locality, coordinates and address lines. */
	public static void knowPlace(String locality, double latitude, double longitude, String... lines) {
		Address address = new Address(Locale.getDefault());
		address.setLocality(locality);
		address.setLatitude(latitude);
		address.setLongitude(longitude);
		for (int i = 0; i < lines.length; i++) {
			address.setAddressLine(i, lines[i]);
		}
		places.removeIf(p -> p.getLocality().equals(locality));
		places.add(address);
	}

	/** Grants the location permission and gives GPS a last known position there. */
	public static void moveTo(double latitude, double longitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
	}

	/** The known place nearest the point, as a reverse lookup gives it. */
	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		Address nearest = null;
		for (Address place : places) {
			if (nearest == null || distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) {
				nearest = place;
			}
		}
		return nearest == null ? Collections.<Address>emptyList() : Collections.singletonList(nearest);
	}

	/** The known place of that name. */
	@Implementation
	protected List<Address> getFromLocationName(String name, int maxResults) {
		List<Address> found = new ArrayList<>();
		for (Address place : places) {
			if (place.getLocality().equalsIgnoreCase(name)) {
				found.add(place);
			}
		}
		return found;
	}

	private static double distance(Address place, double latitude, double longitude) {
		return Math.hypot(place.getLatitude() - latitude, place.getLongitude() - longitude);
	}
}
