/*
 * Holds one city name and that city's restaurants, the unit that the JSON region list is parsed
 * into by Gson. SearchFragment collects the city names for SelectCity and loads one region's
 * restaurants by its position.
 */
package com.altato.food;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RegionDetail {
    @Expose
    private String City;
    @Expose
    private List<Restaurant> Restaurant = new ArrayList<Restaurant>();


    public String getCity() {
        return City;
    }

 
    public void setCity(String City) {
        this.City = City;
    }

    public List<Restaurant> getRestaurant() {
        return Restaurant;
    }

  
    public void setRestaurant(List<Restaurant> Restaurant) {
        this.Restaurant = Restaurant;
    }

}
