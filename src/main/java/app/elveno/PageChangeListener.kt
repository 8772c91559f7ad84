/*
 * Keeps a BannerViewHolder's dot indicator in step with the selected page and reports each
 * selection as a scroll event, flagged when the last of the adapter's items is reached.
 */
package app.elveno

import androidx.viewpager2.widget.ViewPager2
import com.fe.calroro.util.TrackingEvents
import com.calroro.mobileapp.R

class PageChangeListener internal constructor(private val owner: BannerViewHolder) : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            owner.dotsViewHolder.setSelectedDot(position)
            // The number in the string is 1-based, so position 0 formats with 1; a null context
            // skips tracking.
            val screenName = owner.context?.getString(R.string.shortcut_scroll, position + 1)
            if (!screenName.isNullOrEmpty()) {
                // 檢查用戶是否已經滑到列表尾端
                val isLastItem:Boolean = owner.adapter.items.size == ( position + 1)
                TrackingEvents.trackScroll(screenName, null, isLastItem)
            }
        }
    }
