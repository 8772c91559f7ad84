/*
 * Pairs one CartDetail with the list of PurchaseProduct entries read from the cartDetail and
 * products keys. Either one stays null when its key is absent, and the setters replace the held
 * references.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckCart implements Serializable{

    private static final long serialVersionUID = -5555112378445173142L;

    @SerializedName("cartDetail")
    private CartDetail cartDetail;

    @SerializedName("products")
    private ArrayList<PurchaseProduct> purchaseProducts;

    public CartDetail getCartDetail() {
        return cartDetail;
    }

    public void setCartDetail(CartDetail cartDetail) {
        this.cartDetail = cartDetail;
    }

    public ArrayList<PurchaseProduct> getPurchaseProducts() {
        return purchaseProducts;
    }

    public void setPurchaseProducts(ArrayList<PurchaseProduct> purchaseProducts) {
        this.purchaseProducts = purchaseProducts;
    }
}
