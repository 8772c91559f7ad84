package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One category tier of a brand in the store directory: its store and category ids, name, icon and
 * whether it has a cart.
 */
public class BrandsData implements Serializable {

    @SerializedName("sid")
    private int sid = -1;

    @SerializedName("cid")
    private int cid = -1;

    @SerializedName("name")
    private String name;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("cart")
    private boolean cart;

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCart(boolean cart) {
        this.cart = cart;
    }
}
