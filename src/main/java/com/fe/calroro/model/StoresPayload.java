/*
 * Gson fills this reply from the JSON keys named on each field. There are no setters, so the class
 * is only read after parsing. A key missing from the reply leaves its field null, so callers must
 * check every getter, the lists above all.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * The stores reply: the store list, the root store with its categories, and the brand classification.
 */
public class StoresPayload implements java.io.Serializable {

    @SerializedName("stores")
    private List<StoreVO> stores;

    @SerializedName("store")
    private StoreVO store;

    /**
     * The categories use the nested CategoryResult.CategoryData.Category type, not a type of this
     * package.
     */
    @SerializedName("categoryList")
    private List<CategoryResult.CategoryData.Category> categoryList;

    @SerializedName("classifyBrandCategory")
    private CategoryVO classifyBrandCategory;

    @SerializedName("classifyBrandStore")
    private StoreVO classifyBrandStore;


    public List<StoreVO> getStores() {
        return stores;
    }

    public StoreVO getStore() {
        return store;
    }

    public List<CategoryResult.CategoryData.Category> getCategoryList() {
        return categoryList;
    }

    public CategoryVO getClassifyBrandCategory() {
        return classifyBrandCategory;
    }

    public StoreVO getClassifyBrandStore() {
        return classifyBrandStore;
    }
}
