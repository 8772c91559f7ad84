package com.fe.calroro.model

/**
 * Holds three nullable ids, for the deal, order and size, compared by value.
 */
data class DealOrderArrivalBody(val dealId: String?, val orderId: String?, val sizeId: String?)
