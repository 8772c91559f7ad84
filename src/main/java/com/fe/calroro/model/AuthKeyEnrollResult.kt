/*
 * Gson response body for key enrollment; keyId is nullable, so an absent field reads as null.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class AuthKeyEnrollResult(
    @SerializedName("keyId") val keyId: String?
)
