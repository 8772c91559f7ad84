/*
 * Request item carrying a product id, category id, optional parent product id and optional combo
 * group type, filled either by Gson through the no-arg constructor or from the string extras of an
 * Android Bundle.
 */
package com.fe.calroro.api.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ProductDetailBatchRequest {

    @SerializedName("pid")
    int pid;

    @SerializedName("cid")
    int cid;

    @SerializedName("parentPid")
    int parentPid;

    @SerializedName("comboGroupType")
    String comboGroupType;

    public ProductDetailBatchRequest() {}

    /**
     * pid and cid are required: a missing or non-numeric extra makes Integer.valueOf throw
     * NumberFormatException.
     */
    public ProductDetailBatchRequest(Bundle bundle) {
        String productId = bundle.getString("pid");
        String categoryId = bundle.getString("cid");
        String parentProductId = bundle.getString("parentPid", "");
        String comboType = bundle.getString("comboGroupType");

        this.pid = Integer.valueOf(productId);
        this.cid = Integer.valueOf(categoryId);

        // An empty or absent parentPid leaves the field at 0, which the response subclass reads as
        // no parent.
        if (!TextUtils.isEmpty(parentProductId))
            this.parentPid = Integer.valueOf(parentProductId);

        // An empty combo type leaves the field null rather than "".
        if (!TextUtils.isEmpty(comboType))
            this.comboGroupType = comboType;
    }

    public int getPid() {
        return pid;
    }

    public int getCid() {
        return cid;
    }

    public int getParentPid() {
        return parentPid;
    }

    public String getComboGroupType() {
        return comboGroupType;
    }
}
