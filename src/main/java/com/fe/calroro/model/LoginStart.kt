/*
 * Carries a required environment string and an optional site id, which defaults to null.
 */
package com.fe.calroro.model

data class LoginStart(
    val environment: String,
    val siteId: String? = null
)
