/*
 * Gson-mapped convenience store pickup entry, with helpers that turn its string and integer flags
 * into booleans.
 */
package com.fe.calroro.api.data

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CvsInfo : Serializable {

    companion object {
        /**
         * storeType keeps this value when the JSON has no storeType.
         */
        const val unknown = -1
        const val store_type_seven = 1
        const val store_type_family = 2
        const val cvs_service_type = 1
    }

    @SerializedName("name")
    var consigneeName: String? = null

    @SerializedName("email")
    var email: String? = null

    @SerializedName("isDefault")
    var isDefault: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("storeAddress")
    var storeAddress: String? = null

    @SerializedName("storeId")
    var storeId: String? = null

    @SerializedName("storeName")
    var storeName: String? = null

    @SerializedName("storeSeq")
    var storeSeq: String? = null

    @SerializedName("storeType")
    var storeType: Int = unknown // 1:7-11, 2:全家

    @SerializedName("isEffect")
    var storeStatus: Int? = null

    /**
     * Skipped by both Gson and Java serialization, so it comes back as false after a round trip.
     */
    @Transient
    var isSave:Boolean = false

    fun isCvsDefault():Boolean = "Y".equals(isDefault, ignoreCase = true)
    /**
     * Only exactly 1 counts as valid, and null or any other value gives false.
     */
    fun isCvsValid():Boolean = storeStatus?.let{1 == it} ?: false
}
