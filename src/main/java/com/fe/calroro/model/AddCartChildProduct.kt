/*
 * Holds one cart child product: identifiers, quantity and level are fixed, while name, image and
 * specs can be reassigned.
 */
package com.fe.calroro.model

data class AddCartChildProduct(
    val pid: String?,
    val sku: String?,
    val quantity: Int?,
    val productLevel: Boolean?,
    var prdName: String?,
    var imageUrl: String?,
    var spec1: String? = null,
    var spec2: String? = null
)
