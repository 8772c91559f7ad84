/*
 * Carries one promotion's id, slogan, products, product ids, keywords and image strings as a
 * Parcelable value; every field may be null.
 */
package com.fe.calroro.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiInstantEvent(
    val promoId: String?,
    val promoSlogan: String?,
    val mainProducts: List<AiProduct>?,
    val pids: List<String>?,
    val keywords: List<String>?,
    val banner: String?,
    val thumbnail: String?
) : Parcelable
