/*
 * Holds one address; city and county each appear as an Int and as a name.
 */
package com.fe.calroro.model

data class ConsigneeAddressInfo(
    val zip: String?,
    val fullAddress: String?,
    val addr: String?,
    val cityName: String?,
    val city: Int?,
    val countyName: String?,
    val county: Int?
)
