/*
 * Holds one address as Gson reads it from or writes it to JSON, pairing numeric city and county
 * codes with their display names, a free-text line and a zip code. Gson fills and reads the
 * private fields directly through their @SerializedName keys, so the getters and setters are plain
 * accessors for the rest of the program. Implementing Serializable also lets an instance pass
 * whole through Java serialization.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressDetail implements Serializable {
    /**
     * Kept fixed so Java-serialized instances stay readable while the field set is unchanged.
     */
    private static final long serialVersionUID = -2331873170775521941L;

    /**
     * JSON keys; each constant is used by exactly one field annotation below.
     */
    private static final String FIELD_CITY = "city";
    private static final String FIELD_TEXT = "text";
    private static final String FIELD_COUNTY_NAME = "county_name";
    private static final String FIELD_COUNTY = "county";
    private static final String FIELD_CITY_NAME = "city_name";
    private static final String FIELD_ZIP = "zip";

    public void setCity(int city)
    {
        this.mCity = city;
    }

    public int getCity()
    {
        return this.mCity;
    }

    public void setText(String text)
    {
        this.mText = text;
    }

    public String getText()
    {
        return this.mText;
    }

    public void setCountyName(String countyName)
    {
        this.mCountyName = countyName;
    }

    public String getCountyName()
    {
        return this.mCountyName;
    }

    public void setCounty(int county)
    {
        this.mCounty = county;
    }

    public int getCounty()
    {
        return this.mCounty;
    }

    public void setCityName(String cityName)
    {
        this.mCityName = cityName;
    }

    public String getCityName()
    {
        return this.mCityName;
    }

    public void setZip(String zip)
    {
        this.mZip = zip;
    }

    public String getZip()
    {
        return this.mZip;
    }

    /**
     * Numeric city code, left at 0 when the key is absent; city_name carries the readable name.
     */
    @SerializedName(FIELD_CITY)
    private int mCity;

    @SerializedName(FIELD_TEXT)
    private String mText;

    @SerializedName(FIELD_COUNTY_NAME)
    private String mCountyName;

    @SerializedName(FIELD_COUNTY)
    private int mCounty;

    @SerializedName(FIELD_CITY_NAME)
    private String mCityName;

    @SerializedName(FIELD_ZIP)
    private String mZip;
}
