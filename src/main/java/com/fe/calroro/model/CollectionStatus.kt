/*
 * Collection state of one item, keyed by pid and mapped through Gson.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

/**
 * The false default applies only when Kotlin code omits the argument.
 */
data class CollectionStatus(
    @SerializedName(value="isCollected") val isCollected: Boolean?=false,
    @SerializedName(value="pid") val pid: String?,
)
