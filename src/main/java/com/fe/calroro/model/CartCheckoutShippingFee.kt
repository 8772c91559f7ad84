/*
 * Carries a shipping fee amount together with the identifiers it applies to; every field is
 * mutable and may stay null.
 */
package com.fe.calroro.model

data class CartCheckoutShippingFee(var amount: Int? = null,
                                   var shipmentPreserve: String? = null,
                                   var sizeId: String? = null,
                                   var pageId: String? = null,
                                   var supplierId: String? = null)
