package com.altato.businessCategory;

/**
 * An id and a name, one entry of a selection list.
 */
public class DropdownSelection {

	private String id;
	private String name;

	public DropdownSelection(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
