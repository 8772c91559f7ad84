/*
 * Carries a discount code, lists of pids and specids, a cart type and a device as one Gson-mapped
 * object, each stored under the JSON key held in its FIELD_* constant. toString turns it into JSON
 * with a default Gson, which writes the lists as arrays and leaves out null fields. Accessor names
 * do not all follow one pattern: setPid takes a whole list, and the device getter is getmDevice.
 */
package com.fe.calroro.model2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DiscountCodeParams implements Serializable {
    /**
     * Public, so other code can use the same JSON keys that the annotations below use.
     */
    public static final String FIELD_DISCOUNTCODE = "discountcode";
    public static final String FIELD_PIDS = "pids";
    public static final String FIELD_SPECIDS = "specids";
    public static final String FIELD_CART_TYPE = "cartType";
    public static final String FIELD_DEVICE = "device";

    /**
     * A fixed UID keeps Java-serialized instances readable after changes to the class that leave
     * this value unchanged.
     */
    private static final long serialVersionUID = -7775072931961872891L;

    @SerializedName(FIELD_DISCOUNTCODE)
    private String mDiscountcode;
    public void setDiscountCode(String code) { mDiscountcode = code; }
    public String getDiscountCode() { return mDiscountcode; }

    @SerializedName(FIELD_PIDS)
    private List<String> mPids;
    public void setPid(List<String> pid) { mPids = pid; }
    public List<String> getPid() { return mPids; }

    @SerializedName(FIELD_SPECIDS)
    private List<String> mSpecids;
    public void setSpecId(List<String> specid) { mSpecids = specid; }
    public List<String> getSpecid() { return mSpecids; }

    @SerializedName(FIELD_CART_TYPE)
    private String mCartType;
    public void setCartType(String type) { mCartType = type; }
    public String getCartType() { return mCartType; }

    @SerializedName(FIELD_DEVICE)
    private String mDevice;

    public String getmDevice() {
        return mDevice;
    }

    public void setDevice(String mDevice) {
        this.mDevice = mDevice;
    }

    /**
     * A fresh default Gson skips nulls; for example, with only the discount code set to ABC the
     * output is {"discountcode":"ABC"}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
