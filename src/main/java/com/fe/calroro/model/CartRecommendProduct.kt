package com.fe.calroro.model

/**
 * Cart load recommend product.
 */

data class CartRecommendProduct(val product: List<AiProduct>?)
