/*
 * Shows a pager of HomeChannel pages with dot indicators in one list row, and hides the row when
 * the bound Bundle has no channels under the "data" key. Binding runs in two passes: updateAdapter
 * first gives the adapter only the channel with the most cms items, then a posted syncPagerSize
 * fixes the pager's size to the first child measured from that channel and swaps in the full list.
 * The page callback is registered only at that point and removed when the row is recycled.
 * EditChatListener events from the adapter are relayed to the listener given to the constructor.
 */
package app.elveno

import android.os.Bundle
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.fe.calroro.model.HomeChannel
import com.fe.calroro.ui.adapter.CheckoutItemViewHolder
import com.fe.calroro.ui.adapter.HomeChannelAdapter
import com.fe.calroro.ui.viewholder.PagerIndicatorViewHolder
import com.calroro.mobileapp.R

class BannerViewHolder(
    view: View?,
    listener: View.OnClickListener?,
    editChatListener: EditChatListener
) : CheckoutItemViewHolder(view, listener) {
    interface EditChatListener {
        fun onEditChat(link: String?)
    }

    private lateinit var viewPager2: ViewPager2
    internal lateinit var adapter: HomeChannelAdapter
    internal lateinit var dotsViewHolder: PagerIndicatorViewHolder
    /**
     * One callback instance per holder, so it can be removed and added again without stacking
     * duplicates.
     */
    private val pageChangeListener = PageChangeListener(this)
    private var editChatListener: EditChatListener? = editChatListener

    override fun bind(data: Any?) {
        this.bindExtras(data as Bundle?)
    }

    override fun initViews() {
        viewPager2 = itemView.findViewById(R.id.view_pager2)

        // ViewPager2 keeps its pages in an inner RecyclerView child, which this finds to turn off
        // its nested scrolling.
        viewPager2.children.find { it is RecyclerView }
            ?.let {
                if(it is RecyclerView) {
                    it.isNestedScrollingEnabled = false
                }
            }


        adapter = HomeChannelAdapter(listener)
        adapter.setClickListener(object: EditChatListener {
            override fun onEditChat(link: String?) {
                this@BannerViewHolder.editChatListener?.onEditChat(link)
            }
        })
        dotsViewHolder = PagerIndicatorViewHolder(itemView)
        viewPager2.adapter = adapter
    }

    fun clearAdapter() {
        adapter.release()
    }

    override fun onViewRecycled() {
        super.onViewRecycled()
        viewPager2.unregisterOnPageChangeCallback(pageChangeListener)
    }

    override fun bindExtras(extras: Bundle?) {
        super.bindExtras(extras)
        // Entries that are not HomeChannel are dropped; a missing key or a value that isn't a List
        // gives null, and the row is hidden.
        val data = (extras?.getSerializable("data") as? List<*>)?.filterIsInstance<HomeChannel>()
        val valid = data?.isNotEmpty() == true
        val visibility = if (valid) View.VISIBLE else View.GONE
        var itemSize = 0
        if (valid) {
            itemSize = data?.size ?: 0
            updateAdapter(data)
            // Dots are rebuilt and reset to the first page on every bind that has data.
            dotsViewHolder.bindCount(itemSize)
            dotsViewHolder.setSelectedDot(0)
        }

        itemView.visibility = visibility

    }


    private fun updateAdapter(data: List<HomeChannel>?) {
        if (!data.isNullOrEmpty()) {
            var findIndex = 0
            var findSize = 0

            // Find the HomeChannel with the most items in its cmsItemVOList
            for (index in data.indices) {
                val cmsItems = data.get(index).cmsItemVOList
                val count = if (cmsItems.isNullOrEmpty()) 0 else cmsItems.size
                // Strict less-than keeps the first channel on ties, so counts 2, 5, 5 pick index
                // 1; when every list is empty, index 0 is used.
                if (findSize < count) {
                    findIndex = index
                    findSize = count
                }
            }

            // Show only the largest channel first so the pager can be measured
            adapter.setItems(listOf(data.get(findIndex)))
            // Posted so the pager has laid out that single page before its size is read.
            viewPager2.post {
                syncPagerSize(data!!)
            }
        }
    }

    private fun syncPagerSize(data: List<HomeChannel>) {
        val firstChild = viewPager2.getChildAt(0)
        val lp = viewPager2.layoutParams
        // Pins the pager to the largest page's measured size, so channels with fewer items keep
        // the same height.
        lp.height = firstChild.height
        lp.width = firstChild.width
        viewPager2.layoutParams = lp

        // Assign real data to adapter
        adapter.setItems(data)
        // Removing first means a rebind leaves the callback registered only once.
        viewPager2.unregisterOnPageChangeCallback(pageChangeListener)
        viewPager2.registerOnPageChangeCallback(pageChangeListener)
    }
}
