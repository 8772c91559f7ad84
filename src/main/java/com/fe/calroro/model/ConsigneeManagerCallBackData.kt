/*
 * Carries a consignee's contact, address, city, district and zip fields, each nullable, as one
 * immutable value.
 */
package com.fe.calroro.model

data class ConsigneeManagerCallBackData(
    val id: String?,
    val name: String?,
    val phone: String?,
    val cellPhone: String?,
    val address: String?,
    val email: String?,
    val cityName: String?,
    val cityCode: Long?,
    val districtName: String?,
    val districtCode: Long?,
    val zip: String?
)
