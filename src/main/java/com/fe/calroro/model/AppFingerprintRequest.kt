/*
 * Describes device traits for a request, with each SerializedName key fixed to match its property
 * name when Gson serializes it.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

/**
 * appFirstInstallTime is the only field with a default (null); every other field must be supplied.
 */
data class AppFingerprintRequest(
    @SerializedName("userAgent") val userAgent: String,
    @SerializedName("language") val language: String,
    @SerializedName("screenWidth") val screenWidth: Int,
    @SerializedName("screenHeight") val screenHeight: Int,
    @SerializedName("devicePixelRatio") val devicePixelRatio: Double,
    @SerializedName("timezone") val timezone: String,
    @SerializedName("timestamp") val timestamp: Long,
    @SerializedName("appFirstInstallTime") val appFirstInstallTime: Long? = null
)
