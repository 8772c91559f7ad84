/*
 * Opens a tapped site's redirect URL in the in-app web view, titled with the campaign page title
 * from resources. Sites without a redirect URL are ignored.
 */
package com.fe.calroro.ui

import android.content.Intent
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.adapter.SiteAdapter
import com.calroro.mobileapp.R

class SiteRedirectListener(private val activity: HomePageActivity) : SiteAdapter.SiteClickListener {
    override fun onSiteClick(site: BSite) {
        site.redirectUrl?.let {
            val intent = Intent(activity, WebviewActivity::class.java)
            // The title and URL travel as string extras under package-prefixed keys that the web
            // view screen reads.
            intent.putExtra("com.fe.calroro.pagename", activity.getString(R.string.page_title_campaign))
            intent.putExtra("com.fe.calroro.weburl", it)
            activity.startActivity(intent)
        }
    }
}
