package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of a search result's "filter" list: a store (sid) or category (cid) with its name and
 * hit count.
 */
public class SearchFilterItem implements Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("count")
    private int count;

    @SerializedName("sid")
    private int sid;

    @SerializedName("cid")
    private int cid;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getSid() {
        return sid;
    }

    public int getCid() {
        return cid;
    }
}
