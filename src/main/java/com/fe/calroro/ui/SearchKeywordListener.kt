/*
 * Passes the text from the banner's chat edit field straight to the launcher as a product list tag
 * search, including null.
 */
package com.fe.calroro.ui

import app.elveno.BannerViewHolder

class SearchKeywordListener(private val activity: HomePageActivity) : BannerViewHolder.EditChatListener {
    override fun onEditChat(message: String?) {
        activity.homeLauncherForActivity.launchProductListByTag(message)
    }
}
