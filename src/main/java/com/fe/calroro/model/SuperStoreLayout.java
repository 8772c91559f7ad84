package com.fe.calroro.model;

/**
 * An entry of a super-store page: store id, name, image and the side it is laid out on.
 */
public class SuperStoreLayout implements java.io.Serializable {

    public enum Locator {
        LEFT,
        RIGHT
    }

    private int sid;
    private String name;
    private String imageUrl;
    private Locator locator;

    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Locator getLocator() {
        return locator;
    }
}
