/*
 * A Gson-filled super-store reply whose layout entries are of type T. Gson only knows T when the
 * caller parses with the full generic type. Only imageUrl has a setter, so it can be replaced
 * after parsing. Absent keys leave fields null or 0.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A super store: id, name, image and its page layout.
 */
public class SuperStore<T> extends BaseModel {

    @SerializedName("sid")
    private int sid;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("layout")
    private List<T> layout;


    public int getSid() {
        return sid;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<T> getLayout() {
        return layout;
    }
}
