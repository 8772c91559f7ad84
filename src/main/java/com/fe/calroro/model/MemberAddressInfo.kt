/*
 * Holds a mutable address with zip code, city and county ids and names, and full and partial
 * address strings.
 */
package com.fe.calroro.model

data class MemberAddressInfo(
    var zipCode: String?,
    var cityId: Int?,
    var cityName: String?,
    var countyId: Int?,
    var countyName: String?,
    var fullAddress: String?,
    var partialAddress: String?
)
