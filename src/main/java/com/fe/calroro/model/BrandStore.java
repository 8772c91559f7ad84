/*
 * Holds one store's brand list with its store id and image, read by Gson from the "sid",
 * "image_url" and "brands" keys. The element type T is set by the caller's Gson type.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A store's brand list with its image.
 */
public class BrandStore<T> extends BaseModel {

    @SerializedName("sid")
    private int sid;

    @SerializedName("image_url")
    private String imageUrl;

    /**
     * There is no initializer, so this stays null when the reply has no "brands" key.
     */
    @SerializedName("brands")
    private List<T> brands;


    public int getSid() {
        return sid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<T> getBrands() {
        return brands;
    }
}
