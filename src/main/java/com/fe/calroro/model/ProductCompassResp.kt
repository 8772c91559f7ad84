/*
 * Carries AiProduct results and keyword strings; either list may be null.
 */
package com.fe.calroro.model

data class ProductCompassResp(
    val products: List<AiProduct>?,
    val keywords: List<String>?
)
