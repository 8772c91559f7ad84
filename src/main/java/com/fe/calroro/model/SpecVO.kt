/*
 * Holds a chosen spec id, its detail text and a nullable quantity that defaults to 0; Java
 * Serializable.
 */
package com.fe.calroro.model

import java.io.Serializable

data class SpecVO(
    val id: String,
    val quantity: Int? = 0,
    val specDetail: String?,
) : Serializable
