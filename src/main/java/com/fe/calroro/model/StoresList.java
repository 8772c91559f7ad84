package com.fe.calroro.model;

/**
 * A store (or brand group) with its entries: name, image, store id and whether it has a cart.
 */
public class StoresList<E> extends ApiList<E> {
    private String name;
    private String imgUrl;
    private int sid;
    private boolean cart;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public void setCart(boolean cart) {
        this.cart = cart;
    }
}
