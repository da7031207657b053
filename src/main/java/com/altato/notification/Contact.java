package com.altato.notification;

/**
 * A phone contact offered for sharing a notification by e-mail; isSelected is its tick.
 */
public class Contact {

	String name;
	String phoneNumber;
	String email;
	boolean isSelected;

	public Contact(String name, String phoneNumber, String email, boolean isSelected) {
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.email = email;
		this.isSelected = isSelected;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getEmail() {
		return email;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
