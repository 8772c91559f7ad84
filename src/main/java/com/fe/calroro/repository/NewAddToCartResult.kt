/*
 * Posts a NewAddToCartBody to addToCart for the given cart, and a null service yields null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.NewAddToCartBody

suspend fun ShopApiService?.newAddToCartResult(cart: String, body: NewAddToCartBody): AiResponse<String>? {
    return this?.addToCart(cart,body)
}
