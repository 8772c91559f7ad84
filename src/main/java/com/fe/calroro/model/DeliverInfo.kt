/*
 * Gson-mapped, Serializable delivery choice made of a type, cart type id and display name, with
 * preset instances in the companion.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DeliverInfo (
    @SerializedName(value = "deliveryType") val deliveryType: Type?,
    @SerializedName(value = "cartTypeId") val cartTypeId: Int?,
    @SerializedName(value = "deliveryName") var deliveryName: String?
) : Serializable {

    /**
     * Each preset builds a new instance; toTicket shares HOME and cart type id 1 with toHome and
     * differs only in deliveryName.
     */
    companion object {
        /**
         * 宅配
         */
        fun toHome() = DeliverInfo(Type.HOME, 1, "宅配")

        /**
         * 超商取貨
         */
        fun toStoreDelivery() = DeliverInfo(Type.STORE, 2, "超商取貨")

        /**
         * 電子票券
         */
        fun toTicket() = DeliverInfo(Type.HOME, 1, "電子票券")
    }

    enum class Type {
        HOME, STORE, EXPRESS, FET, DE
    }

}
