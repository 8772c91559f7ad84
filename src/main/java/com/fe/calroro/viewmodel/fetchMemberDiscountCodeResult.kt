/*
 * Submits a member discount code to the campaign repository and returns its response unchanged.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.CampaignDiscountCodeResp

internal suspend fun ProductActivityViewModel.fetchMemberDiscountCodeResult(discountCode: String): CampaignDiscountCodeResp? {
    return campaignRepo.postMemberDiscountCode(discountCode)
}
