/*
 * Wraps claimed campaign ids, a list of BestDiscountBody entries and a siteId.
 */
package com.fe.calroro.model

data class BestDiscountBodyVO(
        val claimedCampaignIds:  List<String>?,
        val requestParams: List<BestDiscountBody>?,
        val siteId: String?
)
