/*
 * Gson-mapped response carrying a device JWT and its expiresIn value.
 */
package com.fe.calroro.helper

import com.google.gson.annotations.SerializedName

data class DeviceRegisterResponse(
  @SerializedName("deviceJwt") val deviceJwt: String,
  @SerializedName("expiresIn") val expiresIn: Long
)
