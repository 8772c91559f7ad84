/*
 * Opens a tapped banner's URL from the home page and then logs a "click_banner" tracking event. A
 * null URL skips both steps.
 */
package com.fe.calroro.ui

import app.elveno.BannerHolder
import com.fe.calroro.util.TrackingEvents

class BannerClickListener(private val activity: HomePageActivity) : BannerHolder.BannerListener {
    override fun onBannerUrlClick(url: String?) {
        url?.let {
            activity.openUrlFromHome(it)
            TrackingEvents.trackClickEvent("click_banner", "sb1")
        }
    }
}
