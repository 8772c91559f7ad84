/*
 * Body for one cart item; quantity is 1 unless another value, even null, is passed.
 */
package com.fe.calroro.model

data class CartItemBody(val quantity: Int? = 1,
                        val pageId: String?)
