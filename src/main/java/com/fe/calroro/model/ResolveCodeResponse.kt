/*
 * Gson annotations map the JSON keys token, memberId, accountNotice and originalUrl onto
 * same-named nullable fields.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class ResolveCodeResponse(
    @SerializedName("token")
    val token: String?,
    @SerializedName("memberId")
    val memberId: String?,
    @SerializedName("accountNotice")
    val accountNotice: String?,
    @SerializedName("originalUrl")
    val originalUrl: String?
)
