/*
 * A keyword id and its text, both nullable, usable as Parcelable or Serializable.
 */
package com.fe.calroro.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.io.Serializable

@Parcelize
data class AiKeyword(val kid: String?,
                     @SerializedName("kcontent")
                     val content: String?) : Parcelable, Serializable
