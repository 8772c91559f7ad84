/*
 * Bundles a supplier id, preserve value and shipping way with lists of DealOrders and
 * ShippingFeeRuleInfo; all fields are read-only and default to null or false.
 */
package com.fe.calroro.model

data class ShippingGroup(val supplierId: String? = null,
                         val preserve: String? = null,
                         val shippingWay: String? = null,
                         val showShipTogetherTag: Boolean? = false,
                         val orders: List<DealOrders>? = null,
                         val shippingFeeData: List<ShippingFeeRuleInfo>? = null,
                         val showMeetThresholdFeature: Boolean? = false)
