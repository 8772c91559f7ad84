/*
 * Data holder for a nullable list of campaign id strings.
 */
package com.fe.calroro.model

data class CampaignListInfoBody(
    val campaignIds: List<String>?
)
