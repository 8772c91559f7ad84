/*
 * Pairs each checkout discount kind with a fixed numeric string key.
 */
package com.fe.calroro.model.datatype

enum class CheckoutProductDiscountKey(val key: String) {
    COUPON("1"),
    DISCOUNT_CODE("8"),
    PROMOTION_DISCOUNT("10"),
    AI_DISCOUNT("11")
}
