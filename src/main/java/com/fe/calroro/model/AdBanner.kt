/*
 * Serializable banner record of a type, an image URL and a redirect URL, all nullable.
 */
package com.fe.calroro.model

import java.io.Serializable

data class AdBanner(
    val type: String?,
    val imgUrl: String?,
    val redirectUrl: String?) : Serializable
