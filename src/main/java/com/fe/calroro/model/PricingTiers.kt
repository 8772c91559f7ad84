/*
 * Groups optional campaign and page ids with nullable tier rows, serializable.
 */
package com.fe.calroro.model

import java.io.Serializable

data class PricingTiers(
    val campaignId: String? = null,
    val pageId: String? = null,
    val rows: List<PricingTierRow>? = null
) : Serializable
