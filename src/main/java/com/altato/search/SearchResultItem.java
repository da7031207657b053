/*
 * Holds one search hit: a title, a Type category, and either a path (with an optional bhagwanName)
 * or a BioData record, depending on which constructor built it. The setters can change any field
 * after construction.
 */
package com.altato.search;

import com.altato.saintsLocation.BioData;

public class SearchResultItem {
	public enum Type {
		AUDIO, VIDEO, HTML, TEMPLE, RESTAURANT,PRASHNOTRI,PUJA,UTTARPUSTIKA,JAINSAAR,KAHANI,VASTU,TIRTHANKAR,PRAVCHAN,EBOOK,GURUJI;
	}

	private String title;
	private Type type;
	private BioData bioData;
	private String path;
	private String bhagwanName;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Type getType() {
		return type;
	}

	public void setType(Type type) {
		this.type = type;
	}


	public String getBhagwanName() {
		return bhagwanName;
	}

	public void setBhagwanName(String bhagwanName) {
		this.bhagwanName = bhagwanName;
	}


	public BioData getBioData() {
		return bioData;
	}

	public void setBioData(BioData bioData) {
		this.bioData = bioData;
	}

	/**
	 * Leaves bioData and bhagwanName null.
	 */
	public SearchResultItem(String title, String path, Type type) {
		this.title = title;
		this.path = path;
		this.type = type;
	}

	/**
	 * Leaves bioData null.
	 */
	public SearchResultItem(String title, String path, String bhagwanName, Type type) {
		this.title = title;
		this.path = path;
		this.type = type;
		this.bhagwanName = bhagwanName;
	}

	/**
	 * Leaves path null, so toString prints path=null for items built this way.
	 */
	public SearchResultItem(String title, BioData bioData, Type type) {
		this.title = title;
		this.type = type;
		this.bioData= bioData;
	}

	/**
	 * Leaves out bhagwanName and bioData, and labels the output SearchedItem rather than using the
	 * class name.
	 */
	public String toString() {
		return "SearchedItem [title=" + this.title + ", path=" + this.path + ", type=" + this.type + "]";
	}
}
