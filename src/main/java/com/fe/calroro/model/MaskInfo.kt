/*
 * Groups nullable masked contact fields and implements Serializable so instances can go through
 * Java serialization.
 */
package com.fe.calroro.model

import java.io.Serializable

data class MaskInfo(
    val maskName: String?,
    val maskAddress: String?,
    val maskMobile: String?,
    val maskPhone: String?,
    val maskEmail: String?
): Serializable
