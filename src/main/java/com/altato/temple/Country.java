package com.altato.temple;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson model of one country in the temple JSON: its name and its states.
 */
public class Country {

    @Expose
    private String countryName;
    @Expose
    private List<Region> stateList = new ArrayList<Region>();

    public String getCountryName() {
        return countryName;
    }

    public List<Region> getStateList() {
        return stateList;
    }

}
