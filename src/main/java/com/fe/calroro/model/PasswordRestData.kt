/*
 * Pairs an environment string with a token, and neither may be null.
 */
package com.fe.calroro.model

data class PasswordRestData(
    val environment: String,
    val token:String
)
