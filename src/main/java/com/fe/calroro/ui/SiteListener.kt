/*
 * Handles taps in the personal site list. A chosen site opens its site home page with the site id
 * and the tap type. Clearing opens the full site list in "COUNTER_LIST" mode.
 */
package com.fe.calroro.ui

import android.content.Intent
import com.fe.calroro.contract.SiteHomeActivityContract
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.adapter.PersonalBSiteAdapter

class SiteListener(private val activity: HomePageActivity) : PersonalBSiteAdapter.BSiteClickListener {
    override fun onBSiteSelected(site: BSite?, type: String?) {
        site?.let {
            // Only siteId is copied into a new BSite, so other fields of the tapped site are not
            // passed on. A null site does nothing.
            val intent = Intent(activity, SiteHomePageActivity::class.java)
            intent.putExtra(
                "input",
                SiteHomeActivityContract.SiteHomeActivityContractInput(
                    BSite(it.siteId),
                    type
                )
            )
            activity.startActivity(intent)
        }
    }

    override fun onCleared() {
        activity.homeLauncherForActivity.launchBSiteList("COUNTER_LIST")
    }
}
