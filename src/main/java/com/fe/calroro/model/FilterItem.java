/*
 * Holds one category filter of a product list: its id, name, level and the count of products under
 * it. The fields have no JSON names and are filled through the setters.
 */
package com.fe.calroro.model;

/**
 * A category filter of a product list: id, name, level and product count.
 */
public class FilterItem implements java.io.Serializable {

    private String id;
    private String name;
    private int level;
    private int count;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
