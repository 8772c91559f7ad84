/*
 * Pairs a nullable member id with a nullable, mutable list of campaign ids.
 */
package com.fe.calroro.model

data class DrawCampaignBody (
    val memberId: String?,
    val campaignIds: MutableList<String>?
)
