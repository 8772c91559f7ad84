/*
 * Pairs a brand name with its AiProduct list, and both may be null.
 */
package com.fe.calroro.model

data class SuperBrand(
    val brand: String?,
    val products: List<AiProduct>?
)
