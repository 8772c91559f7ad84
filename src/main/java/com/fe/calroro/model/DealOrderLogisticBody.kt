package com.fe.calroro.model

/**
 * Only siteId and dealId must be given; the five other fields default to null when omitted.
 */
data class DealOrderLogisticBody(val siteId: String?, val dealId: String?, val orderId: String? = null, val addrId: String? = null, val shipId: String? = null, val shipmentNo: String? = null, val logisticName: String? = null)
