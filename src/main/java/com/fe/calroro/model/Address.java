/*
 * Holds a postal address parsed from JSON, where each field accepts two key spellings, such as
 * "city" or "cityId". The name and text getters turn null into "", so getFullAddress joins city
 * name, county name and text with no separators and no "null". For example, cityName "A",
 * countyName null and text "B" give "AB".
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable {

    private static final long serialVersionUID = 7759032713213722040L;

    /**
     * Gson reads either the value key or the alternate key, and writes only the value key.
     */
    @SerializedName(alternate = {"cityId"}, value = "city") private long city; // 縣市
    @SerializedName(alternate = {"countyId"}, value = "county") private long county; // 區域
    @SerializedName(alternate = {"cityName"}, value = "city_name") private String cityName;
    @SerializedName(alternate = {"countyName"}, value = "county_name") private String countyName;
    @SerializedName(alternate = {"address"}, value = "text") private String text;
    /**
     * Starts as "" for instances made through the constructor. Unlike the name getters, getZip
     * returns whatever is stored, including null.
     */
    @SerializedName(value = "zip") private String zip = "";

    public long getCity() {
        return city;
    }

    public void setCity(long city) {
        this.city = city;
    }

    public long getCounty() {
        return county;
    }

    public void setCounty(long county) {
        this.county = county;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountyName() {
        return countyName == null ? "" : countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getText() {
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFullAddress() {
        return getCityName() + getCountyName() + getText();
    }

    public String getZip() { return zip; }

    public void setZip(String zip) { this.zip = zip; }
}
