/*
 * Stores is a model that holds an ordered list of store entries and the purchase limit info that
 * came with them. Callers add, count and read entries by position. The list starts empty, so
 * counting and adding work before anything is set.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Stores extends BaseModel implements Serializable {
    private static final long serialVersionUID = -3705715167223647134L;

    private List<StoresList<?>> storeList = new ArrayList<>();

    @SerializedName("purchaseLimitInfo")
    private PurchaseLimitInfo purchaseLimitInfo;

    public List<StoresList<?>> getStoreList() {
        return this.storeList;
    }

    public void setStoreList(List<StoresList<?>> list) {
        this.storeList = list;
    }

    public void addStoreList(StoresList<?> list) {
        getStoreList().add(list);
    }

    /**
     * Returns null when the index is past the end. With 3 entries, index 3 gives null, but index
     * -1 still reaches List.get and throws IndexOutOfBoundsException.
     */
    public StoresList<?> getStoreList(int index) {
        if (index < getCount()) {
            return getStoreList().get(index);
        } else {
            return null;
        }
    }

    public int getCount() {
        return getStoreList().size();
    }

    public PurchaseLimitInfo getPurchaseLimitInfo() {
        return purchaseLimitInfo;
    }

    public void setPurchaseLimitInfo(PurchaseLimitInfo purchaseLimitInfo) {
        this.purchaseLimitInfo = purchaseLimitInfo;
    }

}
