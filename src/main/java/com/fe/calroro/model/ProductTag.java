/*
 * Reads one product tag from JSON: an id, a name and three color strings for border, background
 * and text. getExpression joins all five into newline-separated text. The Type @IntDef lists int
 * constants from -1 to 9 for lint checks on annotated values.
 */
package com.fe.calroro.model;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ProductTag implements Serializable {

    @SerializedName(value = "id")
    private int id = -1;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "borderColor")
    private String borderColor;

    @SerializedName(value = "backgroundColor")
    private String backgroundColor;

    @SerializedName(value = "textColor")
    private String textColor;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getBorderColor() {
        return borderColor;
    }

    /**
     * A tag with id 6, name Sale and null colors gives
     * "id:6\nname:Sale\nborderColor:null\nbackgroundColor:null\ntextColor:null\n", since string
     * concatenation prints null as null.
     */
    public String getExpression() {
        return "id:" + getId() + "\nname:" + getName() + "\nborderColor:" + getBorderColor()
                + "\nbackgroundColor:" + getBackgroundColor() + "\ntextColor:" + getTextColor() + "\n";
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    /**
     * SOURCE retention keeps this annotation out of compiled classes, so it serves only lint and
     * the compiler.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef(value = {Type.INVALID, Type.FAST_DELIVER,Type.AMART ,Type.SOGO, Type.FAR_EASTERN, Type.CITY_SUPER,
            Type.COUPON, Type.CLICK_TO_DISCOUNT, Type.PROMOTION, Type.BUY_TO_DISCOUNT, Type.FAST_DELIVER_24H})
    public @interface Type {
        int INVALID = -1;
        int FAST_DELIVER =0;
        int AMART = 1;
        int SOGO = 2;
        int FAR_EASTERN = 3;
        int CITY_SUPER = 4;
        int COUPON = 5;
        int CLICK_TO_DISCOUNT = 6;
        int PROMOTION = 7;
        int BUY_TO_DISCOUNT = 8;
        int FAST_DELIVER_24H = 9;
    }
}
