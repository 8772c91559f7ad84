/*
 * Discount ad fields, all nullable without defaults, so every argument must be passed; not
 * Serializable.
 */
package com.fe.calroro.model

data class PersonalDiscountAd(
    val title: String?,
    val pageId: String?,
    val productName: String?,
    val url: String?,
    val img: String?,
    val content: CampaignTicketTitle?,
    val subContent: CampaignTicketTitle?
)
