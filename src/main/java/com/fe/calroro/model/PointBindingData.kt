/*
 * Pairs an environment string with a token string, both required, non-null.
 */
package com.fe.calroro.model

data class PointBindingData(val environment: String, val token: String)
