/*
 * Suggestion holds one suggested keyword, read from the JSON key "name", together with its count.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Suggestion implements Serializable {


    private static final long serialVersionUID = -1310536523617996916L;

    @SerializedName("name")
    private String keyword;

    /**
     * The count is kept as the raw string, not parsed as a number.
     */
    @SerializedName("count")
    private String count;


    public String getKeyword() {
        return keyword;
    }

    public String getCount() {
        return count;
    }
}
