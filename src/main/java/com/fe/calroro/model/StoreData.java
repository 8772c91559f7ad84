/*
 * Holds one store or category node as parsed by Gson: ids for store, category, parent and special
 * entry, a name, cart, promotion and virtual-category flags, and the cart detail. Every field has
 * a default, with -1 for the ids, so a missing JSON key leaves a known value rather than zero or
 * null.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreData implements Serializable {

    private static final long serialVersionUID = 9088868390761689202L;

    @SerializedName("sid")
    private int sid = -1;

    @SerializedName("cid")
    private int cid = -1;

    @SerializedName("parent_id")
    private int parentId = -1;

    @SerializedName("name")
    private String name = "";

    @SerializedName("cart")
    private boolean cart = false;

    @SerializedName("promotion")
    private boolean promotion = false;

    /**
     * Starts as a new CartDetail, so getCartDetail returns an object when the JSON has no detail
     * key.
     */
    @SerializedName("detail")
    private CartDetail cartDetail = new CartDetail();

    @SerializedName("special_id")
    private int specialId = -1;

    @SerializedName("virtual_category")
    private boolean virtualCategory = false;

    private int scid = -1;

    public CartDetail getCartDetail() {
        return cartDetail;
    }

    public int getScid() {
        return scid;
    }

    public void setScid(int scid) {
        this.scid = scid;
    }

    public boolean isPromotion() {
        return promotion;
    }

    public void setPromotion(boolean promotion) {
        this.promotion = promotion;
    }

    public void setCartDetail(CartDetail mDetail) {
        this.cartDetail = mDetail;
    }

    public boolean isCart() {
        return cart;
    }

    public void setCart(boolean cart) {
        this.cart = cart;
    }

    public int getSid() {
        return sid;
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

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public boolean isVirtualCategory() {
        return virtualCategory;
    }

    public void setVirtualCategory(boolean virtualCategory) {
        this.virtualCategory = virtualCategory;
    }
}
