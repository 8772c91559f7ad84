package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member's phone entry: its type (a PHONE_TYPE name), number and the attribute that says when it
 * may be called. Consignee matches its phone entries' "type" against the PHONE_TYPE names.
 */
public class Phone implements Serializable {

    public enum PHONE_TYPE {
        MOBILE, TELEPHONE
    }

    public enum PhoneAttribute {
        ANYTIME
    }

    @SerializedName("attribute")
    private String attribute;
    @SerializedName("number")
    private String number;
    @SerializedName("type")
    private String type;

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
