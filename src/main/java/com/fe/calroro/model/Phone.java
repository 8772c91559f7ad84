package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A member's phone entry: its number, its type (a PHONE_TYPE name; Consignee matches its phone
 * entries' "type" against these names) and, for a landline, when it may be called.
 */
public class Phone implements Serializable {

    public enum PHONE_TYPE {
        MOBILE, TELEPHONE
    }

    public enum PhoneAttribute {
        ANYTIME
    }

    @SerializedName("number")
    private String number;
    @SerializedName("type")
    private String type;
    @SerializedName("attribute")
    private String attribute;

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

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }
}
