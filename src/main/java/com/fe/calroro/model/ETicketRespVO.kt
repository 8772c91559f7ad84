/*
 * Wraps a page of ETicketResp items with paging flags and page-wide display settings.
 */
package com.fe.calroro.model

data class ETicketRespVO(
    val currentPage: Int?,
    val hasMore: Boolean?,
    val digitalTickets: List<ETicketResp>?,
    val campaignUrl: String?,
    val storeWording: String?,
    val notice: String?,
    val screenshotAvailable: Boolean?,
    val hideSeeAllTicketBtn: Boolean?
)
