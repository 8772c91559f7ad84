/*
 * Gson-mapped promotion payload carrying a channel id, integer dealAmount and userFcoin values, an
 * optional PromotionItems list and two string id lists.
 */
package com.fe.calroro.api.data

import com.google.gson.annotations.SerializedName

data class PromotionFcionVO(
    @SerializedName("channelId7")
    val channelId7: String?,
    @SerializedName("dealAmount")
    val dealAmount: Int,
    @SerializedName("userFcoin")
    val userFcoin: Int,
    val items: List<PromotionItems>?,
    @SerializedName("pidAndSidList")
    val pidAndSidList: List<String>,
    @SerializedName("itemIdList")
    val itemIdList: List<String>
)
