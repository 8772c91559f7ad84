/*
 * Describes a payment option that Gson maps from the payType and storeTypeId keys. Period, rate
 * and bank are transient fields, so Gson and Java serialization both skip them.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PayInfo(
    @SerializedName("payType")
    val paymentType: PaymentInfoItem.PaymentType?,
    @SerializedName("storeTypeId")
    val storeTypeList: List<Int>?,
    @Transient
    var period: Int?,
    @Transient
    var rate: Double?,
    @Transient
    var bank: List<String>? = null
): Serializable
