/*
 * YSDTHotKeywordsVO holds a list of keyword strings and a long value, read from "last_timestamp".
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class YSDTHotKeywordsVO extends BaseModel implements Serializable {

    @SerializedName("last_timestamp")
    private long last_timestamp;

    @SerializedName("keywords")
    private List<String> keywords;

    /**
     * Returns 0 when the JSON had no "last_timestamp" key.
     */
    public long getTimeStamp() {
        return last_timestamp;
    }

    public List<String> getKeywords() {
        return keywords;
    }
}
