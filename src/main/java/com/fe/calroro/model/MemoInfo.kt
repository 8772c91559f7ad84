/*
 * Serializable memo record whose fields are all nullable; Gson maps pid to the JSON key productid.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class MemoInfo(
    @SerializedName("productid")
    val pid: String?,
    val sn: String?,
    val barcode: String?,
    val period: String?,
    val comment: String?
) : Serializable
