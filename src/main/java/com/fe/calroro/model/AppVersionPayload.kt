/*
 * Pairs a notification id with an Android version entry; both are nullable.
 */
package com.fe.calroro.model

data class AppVersionPayload (

    val notificationId: String?,
    val androidVersion: AppVersionVO?

)
