/*
 * ThemeVO describes one store theme: its id, name, title, colour, image URLs, link and banner
 * items, mapped from JSON keys by @SerializedName. Most fields have a getter and a setter. banners
 * has only a getter, so it is filled only when the object is deserialized. getExpression turns
 * part of these fields into readable text.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ThemeVO implements Serializable {

    @SerializedName("sid")
    private int sid;

    @SerializedName("name")
    private String name;

    /**
     * The JSON key "title" fills storeTitle, and "color" below fills themeColor, so the field
     * names differ from the wire names.
     */
    @SerializedName("title")
    private String storeTitle;

    @SerializedName("color")
    private String themeColor;

    /**
     * Each image field reads the "...X2" variant of its key. A key missing from the JSON leaves
     * the field null.
     */
    @SerializedName("logoImgX2")
    private String logoIconUrl;

    @SerializedName("circleImgX2")
    private String circleIconUrl;

    @SerializedName("squareImgX2")
    private String squareIconUrl;

    @SerializedName("selectorImgX2")
    private String selectorImgUrl;

    @SerializedName("url")
    private String url;

    @SerializedName("items")
    private List<CmsItemVO> banners;

    private int circleDrawable;

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getCircleDrawable() {
        return circleDrawable;
    }

    public void setCircleDrawable(int circleDrawable) {
        this.circleDrawable = circleDrawable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStoreTitle() {
        return storeTitle;
    }

    public void setStoreTitle(String storeTitle) {
        this.storeTitle = storeTitle;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getCircleIconUrl() {
        return circleIconUrl;
    }

    public void setCircleIconUrl(String circleIconUrl) {
        this.circleIconUrl = circleIconUrl;
    }

    public String getSquareIconUrl() {
        return squareIconUrl;
    }

    public void setSquareIconUrl(String squareIconUrl) {
        this.squareIconUrl = squareIconUrl;
    }

    public String getLogoIconUrl() {
        return logoIconUrl;
    }

    public void setLogoIconUrl(String logoIconUrl) {
        this.logoIconUrl = logoIconUrl;
    }

    public String getSelectorImgUrl() {
        return selectorImgUrl;
    }

    public void setSelectorImgUrl(String selectorImgUrl) {
        this.selectorImgUrl = selectorImgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<CmsItemVO> getBanners() {
        return banners;
    }

    /**
     * Builds one labelled line per field, each ending in "\n". StringBuilder appends a null field
     * as the text "null", so a theme with no title gives "Store:null". The selector image, url and
     * banners are left out of this text.
     */
    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        try {
            builder.append("Store:").append(getStoreTitle()).append("\n");
            builder.append(" sid:").append(getSid()).append("\n");
            builder.append(" theme color:").append(getThemeColor()).append("\n");
            builder.append(" logo name:").append(getName()).append("\n");
            builder.append(" logo Url:").append(getLogoIconUrl()).append("\n");
            builder.append(" circle logo Url:").append(getCircleIconUrl()).append("\n");
            builder.append(" square logo Url:").append(getSquareIconUrl()).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
