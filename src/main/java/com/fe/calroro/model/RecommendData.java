/*
 * Holds a recommendation response mapped by Gson: a time_spent string and a list of HomeTemplate
 * entries from the recommends key, read and replaced through plain accessors.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RecommendData implements Serializable {

    @SerializedName("time_spent")
    private String mTimeSpent;

    @SerializedName("recommends")
    private List<HomeTemplate> mRecommends;

    public String getTimeSpent() {
        return mTimeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.mTimeSpent = timeSpent;
    }

    /**
     * Returns the list mapped from recommends. It is null when the key is absent, since the field
     * has no initializer.
     */
    public List<HomeTemplate> getProducts() {
        return mRecommends;
    }

    public void setProducts(List<HomeTemplate> products) {
        this.mRecommends = products;
    }
}
