/*
 * A Gson-mapped restaurant record whose capitalised field names are the JSON keys Gson matches.
 * @Expose only takes effect if the Gson instance is built to exclude fields without it.
 */
package com.altato.food;

import com.google.gson.annotations.Expose;

/**
 * Gson model of one restaurant in the restaurant JSON, with its Address.
 */
public class Restaurant {

    @Expose
    private String Name;
    @Expose
    private String Cuisine;
    @Expose
    private String Cost;
    @Expose
    private String PhoneNumber;
    @Expose
    private String MainImageUrl;
    /**
     * The nested address object maps to Address; when the JSON has no such key, Gson leaves this
     * null.
     */
    @Expose
    private Address Address;

    public String getName() {
        return Name;
    }

    public String getCuisine() {
        return Cuisine;
    }

    public String getCost() {
        return Cost;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    public Address getAddress() {
        return Address;
    }

}
