package com.altato.food;

import com.google.gson.annotations.Expose;

/**
 * Gson model of a restaurant's address. Coordinates are kept as the strings found in the JSON.
 */
public class Address {

    @Expose
    private String city;
    @Expose
    private String mainAdress;
    @Expose
    private String fullAdress;
    @Expose
    private String Latitude;
    @Expose
    private String Longitude;

    public String getCity() {
        return city;
    }

    public String getMainAdress() {
        return mainAdress;
    }

    public String getFullAdress() {
        return fullAdress;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

}
