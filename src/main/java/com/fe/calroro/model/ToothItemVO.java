/*
 * A serializable bean for one category tooth item. Its raw int type decides how the item is read,
 * and StoreType maps that number to a constant.
 */
package com.fe.calroro.model;

import java.io.Serializable;

/**
 * One item of a category tooth: title, alias, image, link and, for NORMAL items, its store.
 */
public class ToothItemVO implements Serializable {

    /**
     * The "type" number of a tooth item. Numbers outside the list read as UNKNOWN.
     */
    public enum StoreType {
        /**
         * UNKNOWN carries -1, so valuesOf(-1) matches it directly, and the fallback also returns
         * it.
         */
        UNKNOWN(-1),
        NORMAL(1),
        BRAND(2),
        LINK(3);

        private final int typeNum;

        StoreType(int typeNum) {
            this.typeNum = typeNum;
        }

        public int getTypeNum() {
            return typeNum;
        }

        /**
         * Checks all four constants in turn by typeNum. For example, 2 returns BRAND, while 0 or 7
         * match nothing and return UNKNOWN. Callers never get null.
         */
        public static StoreType valuesOf(int typeNum) {
            for (StoreType type : values()) {
                if (type.typeNum == typeNum) {
                    return type;
                }
            }
            return UNKNOWN;
        }
    }

    private String aliasName;
    private String title;
    private String imageUrl;
    /**
     * Kept as the raw int; pass it to StoreType.valuesOf to get the constant.
     */
    private int type;
    private Store store;
    private String url;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
