/*
 * Pairs an optional ProductAdditionItem (v2) with an optional ProductVariant (v3), both null by
 * default.
 */
package com.fe.calroro.model

data class ProductAdditionVO(val v2: ProductAdditionItem? = null, val v3: ProductVariant? = null)
