/*
 * Pairs a required environment string with an optional Apple callback value.
 */
package com.fe.calroro.model

data class LoginAppleCallback(
    val environment: String,
    val appleCallback:String?
)
