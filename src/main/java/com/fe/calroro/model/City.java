/*
 * Holds one city of the address list with its id, name and the counties in it.
 */
package com.fe.calroro.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One city of the address list (address.json) with its counties.
 */
public class City implements Serializable {

    private int id;
    private String name;
    /**
     * Starts as an empty list. getCounties returns this same list, so a caller that adds to it
     * changes the city itself.
     */
    private ArrayList<County> counties = new ArrayList<>();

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

    public ArrayList<County> getCounties() {
        return counties;
    }
}
