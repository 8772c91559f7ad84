package com.fe.calroro.model;

/**
 * A brand of a store: id, name and image.
 */
public class Brand implements java.io.Serializable {

    private long sid;
    private String name;
    private String imageUrl;

    public long getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
