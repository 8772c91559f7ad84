/*
 * Opens a home banner's action URL through the host activity when the banner is tapped. Banners
 * whose action URL is null or empty are ignored.
 */
package com.fe.calroro.ui

import com.fe.calroro.model.BannerViewItem
import com.fe.calroro.ui.viewholder.BannerView

class BannerActionListener(private val activity: HomePageActivity) : BannerView.BannerListener {
    override fun onBannerClick(data: BannerViewItem) {
        data.actionUrl?.let {
            if (it.isNotEmpty()) {
                activity.openUrlFromHome(it)
            }
        }
    }
}
