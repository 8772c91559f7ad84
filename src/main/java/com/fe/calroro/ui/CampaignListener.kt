/*
 * Handles actions from the home campaign list. Non-empty URLs are opened through the host
 * activity. A retry opens the draw campaign list screen for non-personal campaigns.
 */
package com.fe.calroro.ui

import android.content.Intent
import com.fe.calroro.contract.DrawCampaignListActivityInput
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.ui.adapter.CampaignAdapter2

class CampaignListener(private val activity: HomePageActivity) : CampaignAdapter2.CampaignListener {
    override fun onUrlClick(url: String) {
        if (url.isNotEmpty()) {
            activity.openUrlFromHome(url)
        }
    }

    override fun onCampaignClick(campaign: CampaignInfo, info: CampaignInfo?) {

    }

    override fun onDiscountCodeApply(discountCode: String, campaign: CampaignInfo) {
    }

    /**
     * Retry does not reload in place. It starts DrawCampaignListActivity with isPersonal set to
     * false under the "input" extra.
     */
    override fun onRetry() {
        val intent = Intent(activity, DrawCampaignListActivity::class.java)
        intent.putExtra(
            "input",
            DrawCampaignListActivityInput(isPersonal = false)
        )
        activity.startActivity(intent)
    }
}
