package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The reasons a member can choose for an order cancel or refund.
 */
public class Reasons implements Serializable {

    @SerializedName("reasons")
    private List<ValueMap> reasons;

    public List<ValueMap> getReasons() {
        return reasons;
    }
}
