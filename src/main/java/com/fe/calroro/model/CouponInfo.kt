/*
 * Describes a coupon: its title, product, discount lines, end time, link and validity status.
 */
package com.fe.calroro.model

data class CouponInfo(
    val title: String?,

    val pageId: String?,

    val prodName: String?,

    val discountDesc: List<CampaignTicketTitle>?,

    val endAt: String?,

    val url: String?,

    val valid: Boolean?,
    val couponStatusTitle: String?
)
