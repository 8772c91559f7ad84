/*
 * Holds one store category with a list of tier entries of a type chosen by the caller, plus store,
 * category and scid ids and a cart flag. Ids default to -1, name to an empty string and tier to an
 * empty list until Gson or a setter replaces them.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StoreCategory<T> implements Serializable {

    private static final long serialVersionUID = -8929144697565342003L;

    @SerializedName("sid")
    private int sid = -1;

    @SerializedName("cid")
    private int cid = -1;

    @SerializedName("cart")
    private boolean cart = false;

    @SerializedName("name")
    private String name = "";

    @SerializedName("tier")
    private List<T> tier = new ArrayList<>();

    @SerializedName("scid")
    private int scid = -1;

    public int getScid() {
        return scid;
    }
    public void setScid(int scid) {
        this.scid = scid;
    }
    public int getSid() {
        return sid;
    }

    public boolean isCart() {
        return cart;
    }

    public void setCart(boolean cart) {
        this.cart = cart;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<T> getTier() {
        return tier;
    }

    public void setTier(List<T> tier) {
        this.tier = tier;
    }

    /**
     * These tier helpers go through getTier, so after setTier(null) they throw
     * NullPointerException; getTier(int) throws IndexOutOfBoundsException outside 0 to getCount()
     * - 1.
     */
    public void addTier(T categoryTierDetailVO) {
        getTier().add(categoryTierDetailVO);
    }

    public T getTier(int position) {
        return getTier().get(position);
    }

    public int getCount() {
        return getTier().size();
    }
}
