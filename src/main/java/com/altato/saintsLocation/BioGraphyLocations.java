/*
 * A mutable holder for one saint location record. Every field is a String, including the latitude,
 * longitude and event date-time, so callers must parse them before using them as numbers or dates.
 * Only the name and address have getters, and each field stays null until its setter runs.
 */
package com.altato.saintsLocation;

/**
 * A saint's location near the user, as stored in the NearBySaint table.
 */
public class BioGraphyLocations {

	private String bio_name;
	private String bio_id;
	private String latitude;
	private String longitude;
	private String event_datetime;
	private String location_id;
	private String location_address;

	public String getBio_name() {
		return bio_name;
	}

	public void setBio_name(String bio_name) {
		this.bio_name = bio_name;
	}

	public void setBio_id(String bio_id) {
		this.bio_id = bio_id;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setEvent_datetime(String event_datetime) {
		this.event_datetime = event_datetime;
	}

	public void setLocation_id(String location_id) {
		this.location_id = location_id;
	}

	public String getLocation_address() {
		return location_address;
	}

	public void setLocation_address(String location_address) {
		this.location_address = location_address;
	}
}
