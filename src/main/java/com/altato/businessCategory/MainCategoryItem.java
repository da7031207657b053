/*
 * Plain holder for one category record: id, display name, alias, image reference and a
 * child-category marker, each kept as the string it was given. The four-argument constructor, used
 * for subcategory rows, leaves HasChildCategory null, and the no-argument one leaves every field
 * null until setters fill them.
 */
package com.altato.businessCategory;

public class MainCategoryItem {
	private String CategoryId;
	private String CategoryName;
	private String CategoryAlias;
	private String CategoryImage;
	/**
	 * Kept as a raw string; it is set only by the five-argument constructor or its setter.
	 */
	private String HasChildCategory;

    public MainCategoryItem(String categoryId, String categoryName, String categoryAlias, String categoryImage, String hasChildCategory) {
        this.CategoryId = categoryId;
        this.CategoryName = categoryName;
        this.CategoryAlias = categoryAlias;
        this.CategoryImage = categoryImage;
        this.HasChildCategory = hasChildCategory;
    }

    /**
     * Leaves HasChildCategory null, so getHasChildCategory returns null for items built this way.
     */
    public MainCategoryItem(String categoryId, String categoryName, String categoryAlias, String categoryImage) {
        this.CategoryId = categoryId;
        this.CategoryName = categoryName;
        this.CategoryAlias = categoryAlias;
        this.CategoryImage = categoryImage;
    }

    public MainCategoryItem() {

    }

	public String getCategoryId() {		
		return CategoryId;
	}

	public void setCategoryId(String categoryId) {		
		this.CategoryId = categoryId;
	}

	public String getCategoryName() {		
		return CategoryName;
	}

	public void setCategoryName(String categoryName) {		
		this.CategoryName = categoryName;
	}

	public String getCategoryAlias() {		
		return CategoryAlias;
	}

	public void setCategoryAlias(String categoryAlias) {		
		this.CategoryAlias = categoryAlias;
	}

	public String getCategoryImage() {		
		return CategoryImage;
	}

	public void setCategoryImage(String categoryImage) {		
		this.CategoryImage = categoryImage;
	}

    public String getHasChildCategory() {
        return HasChildCategory;
    }

    public void setHasChildCategory(String hasChildCategory) {
        this.HasChildCategory = hasChildCategory;
    }
}
