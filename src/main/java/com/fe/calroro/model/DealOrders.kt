/*
 * Carries one deal's page, product, promotion, line-item and shipping data, and renders itself as
 * JSON.
 */
package com.fe.calroro.model

import com.fe.calroro.helper.GsonHolder

/**
 * Only campaigns lacks a default, so callers must always pass it, even as null; the var fields may
 * change after construction.
 */
data class DealOrders(val pageId:String? = null,
                      val pageProductName:String? = null,
                      val npid:String? = null,
                      val pageType:String? = null,
                      val mainOrderItemId:String? = null,
                      val mainProductId:String? = null,
                      val promotionId:String? = null,
                      val orderLineItems: List<OrderLineItems>? = null,
                      val shippingFee: Int? = null,
                      var priorityDisplay: Boolean= false,
                      val soldOut: Boolean?= false,
                      val campaigns: Campaign?,
                      var adapterCartType: String? = null,
                      var orderId: String? = null,
                      var shippingFeeId:String?=null,
                      var shippingFeeRule: ShippingFeeRuleInfo? = null,
                      var mainProductQuantity : Int? = null
                      ) {
    /**
     * Reserialized on each read; having no backing field, it never appears in its own JSON.
     */
    val expression: String
        get() = GsonHolder.getGson().toJson(this)

}
