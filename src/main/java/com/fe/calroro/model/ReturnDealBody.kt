/*
 * Groups the nullable fields of a deal return request: the products, return type, refund, pickup
 * and unsubscribe details.
 */
package com.fe.calroro.model

data class ReturnDealBody(
    val dealId: String?,
    val memberId: String?,
    val productData: List<ReturnProduct>?,
    val returnType: String?,
    val refundData: RefundDetail?,
    val sameAsReceiver: String?,
    val createFrom: String?,
    val returnPickupData: ReturnPickupDetail?,
    val unsubscribeReason: String?,
    val unsubscribeDesc: String?
)
