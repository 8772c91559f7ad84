/*
 * Lists the four kinds of rows a shopping cart list can show.
 */
package com.fe.calroro.model

enum class ShoppingCartViewType {
    CART_TITLE,
    CART_PRODUCT,
    PRODUCT_SHIPPING_FEE,
    CART_BOTTOM
}
