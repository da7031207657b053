/*
 * Gson model wrapping a list of Region objects. The field starts as an empty list, so getRegions
 * returns that list until setRegions replaces it.
 */
package com.altato.temple;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class TempleList {

	@Expose
	private List<Region> Regions = new ArrayList<Region>();

	/**
	 * 
	 * @return The Regions
	 */
	public List<Region> getRegions() {
		return Regions;
	}

	/**
	 * 
	 * @param Regions
	 *            The Regions
	 */
	public void setRegions(List<Region> Regions) {
		this.Regions = Regions;
	}

}
