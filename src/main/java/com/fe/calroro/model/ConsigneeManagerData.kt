/*
 * Holds a token, an environment, a page flag and an optional selected id that Gson maps from
 * onSelectedId.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class ConsigneeManagerData(
    val token: String,
    val environment: String,
    @SerializedName("onSelectedId")
    val selectedId: String?,
    val managerPage: Boolean
)
