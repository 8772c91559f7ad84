/*
 * Extends the shared cart model with a cart id for delete requests, serialised under "cartid";
 * setCartId returns this for chaining.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model2.ShoppingCart;
import com.google.gson.annotations.SerializedName;

public class ShoppingCartDeleteRequest extends ShoppingCart{
    public static final String CART_ID = "cartid";

    @SerializedName(CART_ID)
    private String cartId;

    public ShoppingCartDeleteRequest setCartId(String cartId) {
        this.cartId = cartId;
        return this;
    }

    public String getCartId() {
        return cartId;
    }

    /**
     * Joins nine values, cart type first and then the cart id, each followed by a newline,
     * including the last. Null values appear as the text "null".
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();
        sb.append(getCartType()).append("\n");
        sb.append(getCartId()).append("\n");
        sb.append(getMid()).append("\n");
        sb.append(getCid()).append("\n");
        sb.append(getPid()).append("\n");
        sb.append(getPtype()).append("\n");
        sb.append(getQty()).append("\n");
        sb.append(getPqty()).append("\n");
        sb.append(getSpecid()).append("\n");

        return sb.toString();
    }
}
