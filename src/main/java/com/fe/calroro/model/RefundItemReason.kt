/*
 * Gson reads the JSON keys value and displayValue into id and titleName.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class RefundItemReason(
    @SerializedName("value")
    val id: String?,
    @SerializedName("displayValue")
    val titleName: String?
)
