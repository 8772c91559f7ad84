package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.elveno.BannerViewHolder
import app.elveno.BaseViewHolder
import app.elveno.ShortcutChannelViewHolder
import com.fe.calroro.model.HomeChannel
import com.calroro.mobileapp.R

/**
 * Adapter for [HomeChannel] items, each shown in a full-size recycler view layout.
 */
class HomeChannelAdapter(clickListener: View.OnClickListener) : BaseListAdapter(clickListener) {

    /** Listener handed to each holder on bind. */
    private var shortcutListener: BannerViewHolder.EditChatListener? = null

    /** The last bound holder, used by [release]. */
    private var boundHolder: ShortcutChannelViewHolder? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShortcutChannelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.component_common_recycler_view, parent, false)
        // Each channel page is forced to fill the parent in both directions.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        return ShortcutChannelViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // onCreateViewHolder only creates ShortcutChannelViewHolder.
        bindHolder(holder as ShortcutChannelViewHolder, position)
    }

    /**
     * Binds a [HomeChannel] at [position] into the [holder].
     * Positions outside the current item count are ignored.
     */
    fun bindHolder(holder: ShortcutChannelViewHolder, position: Int) {
        if (position >= itemCount || itemCount <= 0) return
        // Only the most recently bound holder is kept, so release reaches just that one.
        boundHolder = holder
        // Holders get the listener current at bind time. A later setClickListener reaches them
        // only on rebind.
        holder.setShortcutListener(shortcutListener)
        // Every item is assumed to be a HomeChannel. Any other type throws ClassCastException.
        holder.bindChannel(position, getItem(position) as HomeChannel)
    }

    /**
     * Refreshes the last bound [ShortcutChannelViewHolder], if any.
     */
    fun release() {
        // Nothing happens if no holder has been bound yet.
        boundHolder?.refresh()
    }

    /**
     * Sets the listener passed to holders when they are bound.
     */
    fun setClickListener(clickListener: BannerViewHolder.EditChatListener?) {
        shortcutListener = clickListener
    }
}
