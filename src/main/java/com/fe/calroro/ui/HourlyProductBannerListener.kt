/*
 * Opens the flash sale for the product behind a tapped hourly-product banner, passing its pid.
 * Banners without an hourly product, or whose hourly product has no product, are ignored.
 */
package com.fe.calroro.ui

import com.fe.calroro.model.BannerViewItem
import com.fe.calroro.ui.viewholder.BannerView

class HourlyProductBannerListener(private val activity: HomePageActivity) : BannerView.BannerListener {
    override fun onBannerClick(data: BannerViewItem) {
        val product = data.hourlyProduct?.product ?: return

        activity.homeLauncherForActivity.launchFlashSale(product.pid)
    }
}
