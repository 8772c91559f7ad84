/*
 * Gives a product tag's label and colour, and Gson reads the colour from the color_hex key.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class TagInfo(
    val name: String?,

    @SerializedName("color_hex")
    val color: String?
)
