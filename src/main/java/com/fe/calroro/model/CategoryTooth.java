/*
 * Represents one row of the classification list: either a collection title or a store title, as
 * categoryType tells. It also holds the names, image, type number, link and Store of the item it
 * was built from. No field has a JSON name, so rows are filled through the setters. name has only
 * a getter, so nothing in this class sets it.
 */
package com.fe.calroro.model;

/**
 * A row of the classification list: a collection title or a store title, with the tooth item it came from.
 */
public class CategoryTooth implements java.io.Serializable {

    /**
     * Tells a collection-title row apart from a store-title row. It is null until setCategoryType
     * is called.
     */
    public enum CategoryType {
        STORE_COLLECTION_NAME,
        STORE_TITLE
    }

    private CategoryType categoryType;
    private String categoryAliasName;
    private String aliasName;
    private String name;
    private String imageUrl;
    private int type;
    private String url;
    /**
     * The store the row belongs to; it is null until setStore is called.
     */
    private Store store;

    public CategoryType getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(CategoryType categoryType) {
        this.categoryType = categoryType;
    }

    public String getCategoryAliasName() {
        return categoryAliasName;
    }

    public void setCategoryAliasName(String categoryAliasName) {
        this.categoryAliasName = categoryAliasName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }
}
