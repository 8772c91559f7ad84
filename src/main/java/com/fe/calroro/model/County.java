/*
 * Holds one county (district) of a city: its id, its name and its postal code.
 */
package com.fe.calroro.model;

import java.io.Serializable;

/**
 * One county (district) of a city, with its postal code.
 */
public class County implements Serializable {

    private int id;
    private String name;
    /**
     * Kept as a String, so a postal code with leading zeros keeps them.
     */
    private String zip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }
}
