/*
 * Holds nullable device id, platform, app version and attestation timestamp fields.
 */
package com.fe.calroro.model

data class DeviceJwtPingData (
    val deviceId: String?,
    val platform: String?,
    val appVersion: String?,
    val attestAt: Long?
)
