/*
 * Serializable record of a period number, an amount and two optional titles.
 */
package com.fe.calroro.model

import java.io.Serializable

data class ActivePeriod(
    val period: Int,
    val amount: Int,
    val content: CampaignTicketTitle?,
    val subContent: CampaignTicketTitle?
) : Serializable
