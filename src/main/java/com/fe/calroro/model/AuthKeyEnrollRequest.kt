/*
 * Gson request body that enrolls a public key against a ticket, sending the Android certificate
 * chain and a platform defaulting to ANDROID.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class AuthKeyEnrollRequest(
    @SerializedName("ticket") val ticket: String,
    @SerializedName("platform") val platform: String = "ANDROID",
    @SerializedName("publicKey") val publicKey: String,
    @SerializedName("androidCertChain") val androidCertChain: List<String>
)
