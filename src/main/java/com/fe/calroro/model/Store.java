package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The store object of a NORMAL category tooth item, with its category tiers.
 */
public class Store implements Serializable {

    @SerializedName("tier")
    private List<CategoryTier> tier;

    public List<CategoryTier> getTier() {
        return tier;
    }
}
