/*
 * Gson model for a state and its temples; the JSON keys are stateName and TempleList, though the
 * accessors call them region name and temples.
 */
package com.altato.temple;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class Region {

    @Expose
    private String stateName;
    /**
     * Starts empty, so a region parsed without a TempleList key still returns a non-null list.
     */
    @Expose
    private List<Temple> TempleList = new ArrayList<Temple>();

    public String getRegionName() {
        return stateName;
    }

    public void setRegionName(String Region) {
        this.stateName = Region;
    }

    public List<Temple> getTemples() {
        return TempleList;
    }

    public void setTemples(List<Temple> Temples) {
        this.TempleList = Temples;
    }

}
