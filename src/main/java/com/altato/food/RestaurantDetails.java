/*
 * An immutable row object: the constructor sets every field, and the getters only read them.
 * Coordinates stay as the strings stored in the table, while distance is the one numeric field.
 */
package com.altato.food;

/**
 * One row of the Restaurant table of DataBaseFunctions, with its distance from the searched point.
 */
public class RestaurantDetails {

	private String name;
	private String city;
	private String mainAddress;
	private String fullAddress;
	private String cusine;
	private String phoneNumber;
	private String latitude;
	private String longitude;
	private String mainImage;
	private String cost;
	private double distance;

	/**
	 * The arguments are positional and mostly Strings, so swapping two of them still compiles.
	 * Keep this order: name, city, main address, full address, cuisine, phone, latitude,
	 * longitude, image, cost, distance.
	 */
	public RestaurantDetails(String name, String city, String mainAddress, String fullAddress, String cusine,
			String phoneNumber, String latitude, String longitude, String mainImage, String cost, double distance) {
		this.name = name;
		this.city = city;
		this.mainAddress = mainAddress;
		this.fullAddress = fullAddress;
		this.cusine = cusine;
		this.phoneNumber = phoneNumber;
		this.latitude = latitude;
		this.longitude = longitude;
		this.mainImage = mainImage;
		this.cost = cost;
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public String getCity() {
		return city;
	}

	public String getMainAddress() {
		return mainAddress;
	}

	public String getFullAddress() {
		return fullAddress;
	}

	public String getCusine() {
		return cusine;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getCost() {
		return cost;
	}
}
