package com.altato.user;

/**
 * A row of the CountryCode table as the country picker reads it: the CountryID and the name.
 */
public class Country {

	private String cntId;
	private String cntName;

	public Country(String id, String countryId, String countryName, String dialCode, String gmtDifference, String isoCode) {
		this.cntId = countryId;
		this.cntName = countryName;
	}

	/** The CountryID, the id the server and the notificationCountry preference use. */
	public String getCntId() {
		return cntId;
	}

	public String getCntName() {
		return cntName;
	}
}
