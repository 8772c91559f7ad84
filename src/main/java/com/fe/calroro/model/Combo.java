package com.fe.calroro.model;

import java.io.Serializable;

/**
 * One combo group of a product: the group type (its combo tag), the group's name, the parent
 * product id and how many items the group takes.
 */
public class Combo implements Serializable {

    private String name;
    private String parentId;
    private String group;
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public int getCount() {
        return count;
    }
}
