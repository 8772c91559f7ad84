/*
 * Holds a non-null variant list with a nullable overall sold-out flag.
 */
package com.fe.calroro.model

data class ProductVariantList(
    val isSoldOut: Boolean?,
    val variants: List<ProductVariant>
)
