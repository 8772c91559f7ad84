/*
 * Lists the four sale states a product can be in.
 */
package com.fe.calroro.model

enum class ProductStatusType {
    NOT_ON_SALE,
    NO_PRICE,
    SOLD_OUT,
    ON_SALE
}
