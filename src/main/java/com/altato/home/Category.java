package com.altato.home;

/**
 * One tile of a GridAdapter grid: its title, its background colour ("#RRGGBB") and its image.
 */
public class Category {

	private String titleName;
	private String colorCode;
	private int image;

	public Category(String titleName, String colorCode, int image) {
		this.titleName = titleName;
		this.colorCode = colorCode;
		this.image = image;
	}

	public String getTitleName() {
		return titleName;
	}

	public String getColorCode() {
		return colorCode;
	}

	public int getImage() {
		return image;
	}
}
