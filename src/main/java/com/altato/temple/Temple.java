/*
 * Gson model for one temple; the JSON keys equal the field names. The title and address getters
 * never return null or empty, mapping both to "Not available", while the other getters return raw
 * values.
 */
package com.altato.temple;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Temple {

    @Expose
    private String TempleTitle;
    @Expose
    private String TempleAddress;
    /**
     * Coordinates are stored as strings exactly as parsed; nothing here converts them to numbers.
     */
    @Expose
    private String latitude;
    @Expose
    private String longitude;
    @Expose
    private List<String> PhoneNumber = new ArrayList<String>();
    @Expose
    private String stateName;

    public String getTempleTitle() {
        return checkString(TempleTitle);
    }

    public void setTempleTitle(String TempleTitle) {
        this.TempleTitle = TempleTitle;
    }

    public String getTempleAddress() {
        return checkString(TempleAddress);
    }

    public void setTempleAddress(String TempleAddress) {
        this.TempleAddress = TempleAddress;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String TempleLatitude) {
        this.latitude = TempleLatitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String TempleLongitude) {
        this.longitude = TempleLongitude;
    }

    public List<String> getPhoneNumber() {
        return PhoneNumber;
    }

    public void setPhoneNumber(List<String> PhoneNumber) {
        this.PhoneNumber = PhoneNumber;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

	/**
	 * TextUtils.isEmpty is true for both null and "", so either becomes "Not available".
	 */
	private String checkString(String string) {
		if (TextUtils.isEmpty(string)) {
			return "Not available";
		} else {
			return string;
		}
	}

}
