/*
 * Login response read through Gson's JSON keys, carrying a token and member id; the three auth-key
 * enrollment fields are null when the response leaves them out.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class LoginProcessorResp(
    @SerializedName("front_api_token") val token: String?,
    @SerializedName("member_id") val memberId: String?,
    @SerializedName("auth_key_enroll_ticket") val authKeyEnrollTicket: String? = null,
    @SerializedName("auth_key_enroll_challenge") val authKeyEnrollChallenge: String? = null,
    @SerializedName("auth_key_enroll_expires_in") val authKeyEnrollExpiresIn: Long? = null
)
