/*
 * Pairs a product name with its quantity, and either one may be null.
 */
package com.fe.calroro.model

data class PackageItem(
    val productName: String?,
    val quantity: Int?
)
