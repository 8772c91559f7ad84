/*
 * Gson model of a store list response: the JSON "stores" array becomes a list of Stores. Each
 * store carries an id, a display name, a url, default and exclusion flags and its own list of
 * categories.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CategoryResult;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoresData extends BaseModel{
    @SerializedName("stores")
    private List<Stores> storesList;

    public List<Stores> getStoresList() {
        return storesList;
    }

    public static class Stores implements Serializable{
        @SerializedName("sid")
        private long sid;
        @SerializedName("name")
        private String storeName;
        @SerializedName("url")
        private String url;
        @SerializedName("isDefault")
        private boolean isDefault;
        @SerializedName("isExclusion")
        private boolean isExclusion;
        @SerializedName("categories")
        private List<CategoryResult.CategoryData.Category> categoryList;

        /**
         * The only setter, so the default flag is the one field callers can change after Gson
         * fills the object.
         */
        public void setDefault(boolean val){
            isDefault = val;
        }

        public long getSid() {
            return sid;
        }

        public boolean isDefault() {
            return isDefault;
        }

        /**
         * Reads the JSON "isExclusion" value, exposed under a different getter name.
         */
        public boolean isExclusive() {
            return isExclusion;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getUrl() {
            return url;
        }

        public List<CategoryResult.CategoryData.Category> getCategoryList() {
            return categoryList;
        }
    }
}
