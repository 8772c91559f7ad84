/*
 * Handles scrolling on the home page list. It enables pull-to-refresh only at the top of the list.
 * It shows or hides the tab bar around the hot recommendation section. It also posts the channel
 * of the first visible item as the current keyword. It reads the activity's layout manager, view
 * model and adapter.
 */
package com.fe.calroro.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.model.AiProduct
import util.DimenUtils

class HomePageScrollListener(private val activity: HomePageActivity) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        activity.vb.apply {
            val verticalOffset = activity.gridLayoutManager.findFirstCompletelyVisibleItemPosition()
            // Refresh stays enabled only while item 0 is fully visible.
            swipeContainer.isEnabled = (verticalOffset == 0)
            val firstPosition = activity.gridLayoutManager.findFirstVisibleItemPosition()
            // Show the tab bar while the hot recommendation section is scrolled under the top
            activity.viewModel.hotRecommendationIndex?.let { hotRecommendationIndex ->
                if (firstPosition > hotRecommendationIndex - 1 && firstPosition < hotRecommendationIndex + (activity.viewModel.currentTabIndex - 1)) {
                    // Example range: with index 10 and currentTabIndex 4, first positions 10 to 12
                    // pass. If the section's view is laid out, the bar shows only once its top
                    // rises above the 60dp bar plus the status bar; if it is not laid out, the bar
                    // shows at once.
                    activity.gridLayoutManager.findViewByPosition(hotRecommendationIndex)?.let {
                        val position = activity.getLocationInWindow(it)
                        val top = position[1] - DimenUtils.dp(60) - activity.getStatusBarHeightForActivity()
                        if (top < 0) activity.setTabBarVisible(true)
                    } ?: activity.setTabBarVisible(true)
                } else activity.setTabBarVisible(false)
            }

            // A position of -1 means there is no visible item, so the adapter is not read.
            if (!activity.isFromTabClick && firstPosition > -1) {
                when {
                    (activity.adapter.getItem(firstPosition) as Bundle?)?.getSerializable("data") is AiProduct -> {
                        (activity.adapter.getItem(firstPosition) as Bundle?)?.getSerializable("data")?.let { product ->
                            activity.viewModel.postKeyword((product as AiProduct).channelType)
                        }
                    }

                    (activity.adapter.getItem(firstPosition) as Bundle?)?.getSerializable("data") is ElveNoRecommendationHeader -> {
                        (activity.adapter.getItem(firstPosition) as Bundle?)?.getSerializable("data")?.let { header ->
                            activity.viewModel.postKeyword((header as ElveNoRecommendationHeader).products?.get(0)?.channelType)
                        }
                    }
                }
            }
            // This is cleared on every scroll event, so a tab click skips the keyword update for
            // the next callback only.
            activity.isFromTabClick = false
        }
    }
}
