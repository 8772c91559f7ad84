/*
 * Maps a fingerprint match result from JSON, with its match flag, score, message, token, member id
 * and an optional clipboard dialog.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class FingerprintMatchResponse(
    @SerializedName("matched")
    val matched: Boolean?,
    @SerializedName("score")
    val score: Int?,
    @SerializedName("originalUrl")
    var originalUrl: String?,
    // 提示訊息
    @SerializedName("message")
    val message: String?,
    @SerializedName("token")
    val token: String?,
    @SerializedName("memberId")
    val memberId: String?,
    @SerializedName("clipboardDialog")
    val clipboardDialog: ClipboardDialog?
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString ignore it; it
     * starts as null.
     */
    var accountNotice: String? = null
}
