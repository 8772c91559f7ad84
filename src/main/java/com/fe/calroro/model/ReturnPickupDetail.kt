/*
 * Holds the name, phone, zipcode and address for a return pickup, all nullable.
 */
package com.fe.calroro.model

data class ReturnPickupDetail(
    val name: String?,
    val phone: String?,
    val zipcode: String?,
    val address: String?
)
