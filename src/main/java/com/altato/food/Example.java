/*
 * Holds the top-level Regions list of the restaurant JSON for Gson, which matches the JSON key to
 * the field of the same name; the list starts empty.
 */
package com.altato.food;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Example {

    @Expose
    private List<RegionDetail> Regions = new ArrayList<RegionDetail>();

    /**
     * 
     * @return
     *     The Regions
     */
    public List<RegionDetail> getRegions() {
        return Regions;
    }

    /**
     * 
     * @param Regions
     *     The Regions
     */
    public void setRegions(List<RegionDetail> Regions) {
        this.Regions = Regions;
    }

}
