package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * A category of customer question: its name and code.
 */
public class ProblemCategory implements java.io.Serializable {

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;


    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
