/*
 * Routes campaign adapter events to the product activity. Discount-code and campaign taps either
 * post a code or claim the campaign through the activity's view model, or they send a logged-out
 * user to login. URL taps open a web page.
 */
package com.fe.calroro.ui.activity

import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.ui.adapter.CampaignAdapter2

/**
 * 優惠詳情 Adapter Event Listener
 */
internal class CampaignDiscountListener(
    private val activity: ProductActivity
) : CampaignAdapter2.CampaignListener {

    override fun onDiscountCodeApply(discountCode: String, campaign: CampaignInfo) {
        // Only logged-in users get the code posted; others are asked to log in and the code is
        // dropped.
        if (activity.getUserStateForView().isLoggedIn()) {
            activity.onDataLoaded()
            activity.getViewModel().postMemberDiscountCode(discountCode, null)
        } else {
            activity.requestLogin()
        }
    }

    override fun onCampaignClick(campaign: CampaignInfo, productDetail: CampaignInfo?) {
        if (activity.getUserStateForView().isLoggedIn()) {
            activity.onDataLoaded()
            // For a "DISCOUNT_CODE" campaign with no ticket or no code, the ?. chain skips the
            // post, so the tap does nothing. Every other type is claimed, with false as the third
            // argument.
            if (campaign.type == "DISCOUNT_CODE") {
                campaign.ticket?.discountCode?.let {
                    activity.getViewModel().postMemberDiscountCode(it, productDetail)
                }
            } else {
                activity.getViewModel().claimCampaign(campaign, productDetail, false)
            }
        } else {
            activity.requestLogin()
        }
    }

    override fun onUrlClick(url: String) {
        activity.openWebPage(url)
    }

    override fun onRetry() {}
}
