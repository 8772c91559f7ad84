/*
 * Shows CMS items as either a GPT search row or a shortcut row, chosen by channelType.
 * getItemViewType maps "gpt" to 2 and anything else to 1, and onCreateViewHolder builds the
 * matching holder. bindItem stores the item and its position as view tags, attaches the inherited
 * clickListener and binds. The last bound SearchViewHolder is kept so that releaseGptViewHolder
 * can clear its text.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.R
import com.fe.calroro.model.CmsItemVO
import app.binding.GptItemBinding
import app.elveno.BannerViewHolder
import app.elveno.BaseViewHolder
import app.elveno.SearchViewHolder
import app.elveno.ShortcutViewHolder

class CmsItemAdapter : BaseListAdapter() {

    /**
     * The last SearchViewHolder bound; it stays null until a GPT row has been bound.
     */
    private var gptViewHolder : SearchViewHolder? = null

    private var listener: BannerViewHolder.EditChatListener? = null

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder,position)
    }

    override fun getItemViewType(position: Int): Int {
        return if((getItem(position) as CmsItemVO).channelType == "gpt") 2 else 1
    }

    fun releaseGptViewHolder() {
        gptViewHolder?.clearText()
    }

    fun bindItem(holder: BaseViewHolder, position: Int) {
        // Positions outside the current list are skipped rather than bound.
        if (position < itemCount && itemCount > 0) {
            val vo = getItem(position) as CmsItemVO
            holder.itemView.setTag(R.id.shortcut, vo)
            holder.itemView.setTag(com.calroro.mobileapp.R.id.position, position)
            holder.itemView.setOnClickListener(clickListener)
            // Keep the GPT view holder and hand it the listener
            if(holder is SearchViewHolder){
                gptViewHolder = holder
                holder.setListener(listener)
            }
            (holder).bind(vo)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 2) {
            val binding: GptItemBinding = GptItemBinding.inflate(inflater, parent, false)
            SearchViewHolder(binding)
        } else {
            val view: View = inflater.inflate(com.calroro.mobileapp.R.layout.item_shortcut, parent, false)
            ShortcutViewHolder(view)
        }
    }

    /**
     * The listener is handed over only in bindItem, so a holder that is already bound keeps the
     * old one until it is bound again.
     */
    fun setListener(listener: BannerViewHolder.EditChatListener?) {
        this.listener = listener
    }

}
