/*
 * Routes taps on the home page's AI instant event list. A product tap goes to the host activity's
 * product helper. An event tap opens the campaign page with the event wrapped in an input object.
 * The "more" action opens the full event list. No state is kept between calls.
 */
package com.fe.calroro.ui

import android.content.Intent
import com.fe.calroro.contract.CampaignActivityInput
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.AiProduct
import com.fe.calroro.ui.activity.CampaignPageActivity
import com.fe.calroro.ui.adapter.AiInstantEventAdapter

class AiInstantEventListener(private val activity: HomePageActivity) : AiInstantEventAdapter.Listener {
    override fun onProductClick(product: AiProduct) {
        // Only the pid, URL, name, image and price-compare flag are filled in, and every other
        // argument is null.
        activity.productHelperForActivity.startProductView(
            product.pid,
            product.url,
            null,
            null,
            null,
            product.name,
            product.imageUrl,
            product.doComparePrice,
            null
        )
    }

    override fun onEventClick(event: AiInstantEvent) {
        event?.let {
            val intent = Intent(activity, CampaignPageActivity::class.java)
            // The campaign page reads the event from the "input" extra as a CampaignActivityInput
            // with only aiEvent set.
            intent.putExtra(
                "input",
                CampaignActivityInput(
                    aiEvent = it
                )
            )
            activity.startActivity(intent)
        }
    }

    override fun onMoreClick() {
        val intent = Intent(activity, AiEventListPageActivity::class.java)
        activity.startActivity(intent)
    }
}
