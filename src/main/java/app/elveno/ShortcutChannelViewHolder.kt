/*
 * Shows a home channel's shortcut items in a five-column grid nested in this row, optionally
 * replacing some of them with one GPT entry twice as wide. initViews builds the inner adapter,
 * layout and spacing once. bindChannel then picks the item list, and the span lookup reads the
 * same two flags at layout time to widen the GPT cell. Adapter clicks are tagged with the row
 * position and passed to the base listener, and edit-chat events are relayed to shortcutListener.
 */
package app.elveno

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.CmsItemVO
import com.fe.calroro.model.HomeChannel
import com.fe.calroro.ui.adapter.CmsItemAdapter
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.calroro.mobileapp.R

class ShortcutChannelViewHolder(
    view: View,
    listener: View.OnClickListener
) : BaseViewHolder(view, listener) {

    /**
     * Stays -1 when bound through bind(HomeChannel), and that is the value clicks then report.
     */
    private var position = -1
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: CmsItemAdapter
    private var shortcutListener: BannerViewHolder.EditChatListener? = null

    /**
     * Read from EncryptedPrefs on every access, including each span lookup, so a changed
     * preference takes effect on the next layout pass.
     */
    private val isGptEnabled: Boolean
        get() = EncryptedPrefs.isGptEnabled()

    /**
     * Set on each non-empty bind; true only when the channel has at least ten items.
     */
    private var gptEnabled: Boolean = false

    /**
     * Keeps items 0..4 and 7..9 of the first ten and puts a GPT item between them;
     * lists shorter than ten give an empty result.
     */
    private fun insertGptItem(source: List<CmsItemVO?>?): List<CmsItemVO?> {
        val modified = mutableListOf<CmsItemVO?>()

        if (source != null && source.size >= 10) {
            modified.addAll(source.subList(0, 5))
            modified.add(
                CmsItemVO().apply {
                    channelType = "gpt"
                }
            )
            modified.addAll(source.subList(7, 10))
        }

        return modified
    }


    override fun initViews() {
        recyclerView = itemView.findViewById(R.id.shortcut_recycler_view)
        adapter = CmsItemAdapter()

        // The relay reads shortcutListener at call time, so setShortcutListener may be called
        // after initViews.
        adapter.setListener(object : BannerViewHolder.EditChatListener {
            override fun onEditChat(link: String?) {
                shortcutListener?.onEditChat(link)
            }
        })

        val layoutManager = GridLayoutManager(context, 5)
        setSpanSize(layoutManager)
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.addItemDecoration(
            GridSpaceItemDecoration(
                false,
                getVerticalSpace(),
                getHorizontalSpace()
            )
        )
        recyclerView.adapter = adapter
    }

    private fun setSpanSize(gridLayoutManager: GridLayoutManager) {
        gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example with both flags on: the list is items 0–4, then GPT, then items 7–9. Row
                // one holds five single cells, and row two holds GPT (two spans) plus three cells,
                // filling five columns. If the preference turns off after binding, the GPT cell
                // drops to one span until the next bind.
                return if (isGptEnabled && position == 5 && gptEnabled) 2 else 1
            }
        })
    }

    private fun getHorizontalSpace(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.shortcut_horizontal_space)
    }

    private fun getVerticalSpace(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.shortcut_vertical_space)
    }

    override fun bind(data: Any?) {
        bind(data as HomeChannel?)
    }

    /**
     * adapter is lateinit, so initViews must have run before this or refresh is called.
     */
    fun bindChannel(position: Int, channel: HomeChannel?) {
        this.position = position
        val itemList = channel?.cmsItemVOList
        // An empty or null list hides the whole row and leaves the adapter's previous items in
        // place.
        val isEmpty = itemList.isNullOrEmpty()

        val visibility = if (isEmpty) View.GONE else View.VISIBLE

        if (!isEmpty) {
            adapter.setClickListener(View.OnClickListener { onAdapterClick(it) })

            gptEnabled = (itemList?.size ?: 0) >= 10
            // Both the preference and the ten-item minimum must hold. A 12-item list with GPT on
            // loses items 5, 6, 10 and 11.
            val finalList = if (isGptEnabled && gptEnabled) {
                insertGptItem(itemList)
            } else {
                itemList
            }

            adapter.setItems(finalList)
        }

        itemView.visibility = visibility
    }

    fun bind(channel: HomeChannel?) {
        bindChannel(-1, channel)
    }

    fun refresh() {
        adapter.releaseGptViewHolder()
    }

    private fun onAdapterClick(v: View?) {
        // The row position rides on the clicked view under com.facebook.R.id.page for the listener
        // to read.
        v?.setTag(com.facebook.R.id.page, position)
        listener?.onClick(v)
    }

    fun getShortcutListener(): BannerViewHolder.EditChatListener? {
        return shortcutListener
    }

    fun setShortcutListener(shortcutListener: BannerViewHolder.EditChatListener?) {
        this.shortcutListener = shortcutListener
    }

    companion object
}
