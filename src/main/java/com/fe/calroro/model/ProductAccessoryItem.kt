/*
 * Describes one gift item; qty and quota default 0, isSoldOut defaults true.
 */
package com.fe.calroro.model

data class ProductAccessoryItem(
    val aid: String?,
    val name: String?,
    val description: String?,
    val qty: Int? = 0,
    val quota: Int? = 0,
    val images: List<String>?,
    val isSoldOut: Boolean? = true
)
