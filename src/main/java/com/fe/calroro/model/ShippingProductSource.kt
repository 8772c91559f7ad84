/*
 * Enumerates two product sources; ShippingFeeRuleInfo keeps productSource as a plain String.
 */
package com.fe.calroro.model

enum class ShippingProductSource {
    REDIRECT_URL,
    SUPPLIER_CONFIG
}
