/*
 * Serializable Gson discount record whose JSON keys match its field names.
 */
package com.fe.calroro.api.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductAiDiscountInfoVO : Serializable {

    /**
     * Starts at 0 but is nullable, so a JSON null clears it.
     */
    @SerializedName("discount")
    var discount: Int? = 0

    @SerializedName("channel_Id3")
    var channel_Id3: String? = null

    @SerializedName("AI_HS")
    var AI_HS: String? = null

    fun getExpression(){
    }
}
