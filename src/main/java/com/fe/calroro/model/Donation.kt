/*
 * Carries a donation unit's id and name; the companion's string constants equal the JSON keys, and
 * serialVersionUID pins the Java serialization identity.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Donation : Serializable {

    companion object {
        private const val serialVersionUID = -8978019579030224338L
        const val donateId = "donateId" //	捐款單位代碼
        const val name = "name" //	捐款單位代碼名稱
    }

    // 	捐款單位代碼
    @SerializedName(value = "donateId")
    var donateId: Int = 0

    // 	捐款單位代碼名稱
    var name: String? = null
}
