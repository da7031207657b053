package com.altato.businessCategory;

/**
 * One business category as the category lists show it: id, name and image.
 */
public class CategoryProductItems {
    private String categoryId;
    private String categoryName;
    private String productImage1;

    // The callers fill only the id, name, alias and image slots; the product slots stay empty.
    public CategoryProductItems(String productId, String categoryId, String categoryName, String categoryAlias,
                                String productName, String productPrice, String sallingPrice, String percentageOff,
                                String productImage1, String productImage2, String productImage3) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.productImage1 = productImage1;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getProductImage1() {
        return productImage1;
    }
}
