/*
 * Maps one coin history record from JSON, reading the cdate key into createDate.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class FCoinHistoryVO(
    val userId: Int?,
    @SerializedName("cdate")
    val createDate: String?,
    val amount: Int?,
    val remark: String?,
    val description: String?,
    val item: String?,
    val effectEndDate: String?,
    val isLimit: String?,
    val projectType: String?
) {
    /**
     * Recomputed from amount on every read, and left out of equals and copy.
     */
    val amountType: FCoinAmountType
        get() = FCoinAmountType.toFCoinAmountType(amount)
}
