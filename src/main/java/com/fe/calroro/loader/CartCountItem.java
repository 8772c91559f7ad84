/*
 * Pairs a cart mode and a list position with a ShoppingCartCount source that is attached later and
 * queried for this mode's count.
 */
package com.fe.calroro.loader;

import com.fe.calroro.api.data.ShoppingCartCount;

public class CartCountItem {
    private int position;
    private String cartMode;

    private ShoppingCartCount cartCountSource;

    public CartCountItem(String cartMode, int position) {
        this.position = position;
        this.cartMode = cartMode;
    }

    public int getPosition() {
        return position;
    }

    public String getCartMode() {
        return cartMode;
    }

    public void setCartCountSource(ShoppingCartCount cartCountSource) {
        this.cartCountSource = cartCountSource;
    }

    /**
     * Returns 0 until a non-null source is set; after that each call looks the count up again by
     * cartMode, so a replaced source takes effect at once.
     */
    public int getCartCount() {
        int result = 0;
        if(cartCountSource != null) {
            result = cartCountSource.getCartCountByCartMode(cartMode);
        }
        return result;
    }
}
