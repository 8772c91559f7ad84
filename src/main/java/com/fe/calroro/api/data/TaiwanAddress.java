/*
 * Gson model of a Taiwanese address with a street part, numeric city and county codes, a full
 * address string and a zip code. The setters return this so an address can be built in one chained
 * expression, e.g. new TaiwanAddress().setZip(z).setCity(c).
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TaiwanAddress implements Serializable{

    @SerializedName("addr")
    private String addr;
    /**
     * City and county are primitive ints, so a key missing from the JSON leaves them at 0.
     */
    @SerializedName("city")
    private int city;
    @SerializedName("county")
    private int county;
    @SerializedName("full_addr")
    private String full_addr;
    @SerializedName("zip")
    private String zip;

    public String getZip() {
        return zip;
    }

    public int getCity() {
        return city;
    }

    public int getCounty() {
        return county;
    }

    public String getFullAddr() {
        return full_addr;
    }

    public String getAddress(){
        return addr;
    }

    public TaiwanAddress setZip(String val){
        zip = val;
        return this;
    }

    public TaiwanAddress setCity(int val){
        city = val;
        return this;
    }

    public TaiwanAddress setCounty(int val){
        county = val;
        return this;
    }

    /**
     * Writes the full_addr field that getFullAddr reads back.
     */
    public TaiwanAddress setFull_addr(String val){
        full_addr = val;
        return this;
    }

    public TaiwanAddress setAddress(String val){
        addr = val;
        return this;
    }
}
