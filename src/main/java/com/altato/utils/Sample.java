package com.altato.utils;

/**
 * One row of the country picker: the country's name and its CountryID.
 */
public class Sample {

	private String cName;
	private String cCode;

	public Sample(String cName, String cCode) {
		this.cName = cName;
		this.cCode = cCode;
	}

	public String getcName() {
		return cName;
	}

	public String getcCode() {
		return cCode;
	}
}
