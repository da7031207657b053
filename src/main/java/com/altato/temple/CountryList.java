package com.altato.temple;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson root of the temple JSON (TemplesNumber.json): the countries under "countryList".
 */
public class CountryList {

    @Expose
    private List<Country> countryList = new ArrayList<Country>();

    public List<Country> getCountryList() {
        return countryList;
    }

}
