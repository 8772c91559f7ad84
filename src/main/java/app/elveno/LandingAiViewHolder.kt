/*
 * Binds a Bundle by first passing it to the parent's bindExtras. When the bundle has a "title" and
 * the host Activity is a HomePageActivity whose fragment tagged "landing_ai" implements
 * AiLandingPage, it passes the optional channel type, then the title, to that fragment and asks it
 * to reload.
 */
package app.elveno

import android.app.Activity
import android.content.ContextWrapper
import android.os.Bundle
import app.binding.LandingAiContainerBinding
import com.fe.calroro.ui.HomePageActivity
import com.fe.calroro.ui.adapter.CheckoutItemViewHolder

class LandingAiViewHolder(vb: LandingAiContainerBinding) : CheckoutItemViewHolder(vb.getRoot()) {
    interface AiLandingPage {
        fun setTitle(title: String?)
        fun reload()
        fun setChannelType(type: String?)
    }

    /**
     * Walks down the ContextWrapper chain until it reaches an Activity, or returns null.
     */
    private fun getActivity(): Activity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) return context
            context = context.baseContext
        }
        return null
    }

    override fun bind(data: Any?) {
        bindExtras(data as Bundle?)
    }

    override fun bindViews() {}
    override fun bindExtras(bundle: Bundle?) {
        super.bindExtras(bundle)
        if (null != bundle) {
            val title = bundle.getString("title")
            if (null != title) {
                val activity = getActivity()
                val landingPage = if (activity is HomePageActivity)
                    activity
                        .supportFragmentManager
                        .findFragmentByTag("landing_ai") as? LandingAiViewHolder.AiLandingPage
                else
                    null
                if (null != landingPage) {
                    val channelType = bundle.getString("channelType")
                    if (null != channelType) {
                        // The channel type and title are set before reload, so the reload uses
                        // them; a missing channelType leaves the fragment's current value.
                        landingPage.setChannelType(channelType)
                    }
                    landingPage.setTitle(title)
                    landingPage.reload()
                }
            }
        }
    }
}
