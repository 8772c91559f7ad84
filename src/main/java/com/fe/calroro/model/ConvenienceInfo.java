/*
 * Holds one convenience store found by region. Gson reads its id, name, address and phone under
 * the keys storeId, storeName, storeAddress and storePhone.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * A convenience store found by region: id, name, address and phone.
 */
public class ConvenienceInfo implements java.io.Serializable {

    /**
     * Has no SerializedName, so Gson matches it only to a "_ID" key; otherwise set_ID fills it.
     */
    private long _ID;
    @SerializedName("storeId")
    private String storeId;

    @SerializedName("storeName")
    private String storeName;

    @SerializedName("storeAddress")
    private String storeAddress;

    @SerializedName("storePhone")
    private String storePhone;


    public void set_ID(long _ID) {
        this._ID = _ID;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public String getStorePhone() {
        return storePhone;
    }
}
