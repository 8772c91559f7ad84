/*
 * Holds the result of a cart checkout, including order timing, transfer details, payment page data
 * and third-party status, and can render itself as JSON.
 */
package com.fe.calroro.model

import com.fe.calroro.helper.GsonHolder
import java.io.Serializable

/**
 * Every property has a default, so callers set only what applies; payType stores
 * CheckoutResultPayType.Unknown's ordinal, so reordering that enum changes stored meanings.
 */
data class CartCheckoutResult(var orderTime: String? = null,
                              val deadLine: String? = null,
                              val atmAccNum: String? = null,
                              val bankCode: String? = null,
                              val bankName: String? = null,
                              var dealId: String? = null,
                              val paymentHtml: String? = null,
                              var paymentUrl: String? = null,
                              var phoneInsurable: Int? = null,
                              var autoLinePayUsing: Boolean? = false,
                              var thirdPartyPayStatus: Int? = 0,
                              var thirdErrorMessage: String? = null,
                              var payType: Int? = CheckoutResultPayType.Unknown.ordinal,
                              var paymentType: String? = null,
                              var payAmount: Int? = 0) : Serializable {

    /**
     * Rebuilt from current values on each read; it has no backing field, so it is not itself in
     * the JSON.
     */
    val expression: String
        get() = GsonHolder.gson.toJson(this)
}
