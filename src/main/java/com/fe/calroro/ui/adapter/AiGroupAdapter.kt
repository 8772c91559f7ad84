/*
 * Pages AiGroupStyleVO items into a RecyclerView and picks a holder layout from each item's style.
 * getItemViewType turns the style into an int, and onCreateViewHolder maps that int back through
 * AiGroupStyle.toGroupStyleType to choose a binding and holder. onBindViewHolder then branches on
 * the holder's class, not on the style, to decide what to bind. The grouped holders get an
 * ElveNoRecommendationHeader built from the same item fields, and the single-product holder gets
 * only the item's first product. clickListener is shared by the grouped holders, while
 * userInfoHelper and itemListener go only to the product holder.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.fe.calroro.model.AiGroupStyle
import com.fe.calroro.model.AiGroupStyleVO
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.state.UserInfoHelper

import app.elveno.ElveNoRecommendHolder
import app.elveno.ElveNoProductHolder
import viewholder.OneSixViewHolder
import app.elveno.RecommendationHeaderViewHolder
import app.elveno.TextViewHolder

import app.binding.ElveNoRecommendationBinding
import app.binding.CampaignItemBinding
import app.binding.CategoryProductBinding
import app.binding.DefaultDividerLayoutBinding
import app.binding.ItemSingleProductBinding
import app.binding.ViewOneSixBinding

class AiGroupAdapter(
    private val userInfoHelper: UserInfoHelper,
    private val clickListener: ElveNoRecommendHolder.ElveNoListener,
    private val itemListener: AiProductListener
) : PagingDataAdapter<AiGroupStyleVO, androidx.recyclerview.widget.RecyclerView.ViewHolder>(
    diffCallback
) {

    companion object {
        /**
         * Both checks use equals on the whole item. An edited item therefore counts as a different
         * item, and DiffUtil reports it as a removal plus an insertion rather than an in-place
         * change.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<AiGroupStyleVO>() {
            override fun areContentsTheSame(
                oldItem: AiGroupStyleVO,
                newItem: AiGroupStyleVO
            ) = oldItem == newItem

            override fun areItemsTheSame(
                oldItem: AiGroupStyleVO,
                newItem: AiGroupStyleVO
            ) = oldItem == newItem
        }
    }

    override fun getItemViewType(position: Int): Int {
        val vo = getItem(position)
        // A paging placeholder (null item) or an item with a null style falls back to HEADER's
        // ordinal, so unloaded rows are created with the header layout. The value returned here
        // must be one that toGroupStyleType maps back in onCreateViewHolder.
        return vo?.style?.typeId ?: AiGroupStyle.HEADER.ordinal
    }

    /**
     * Lets callers outside the adapter read a row's style. It returns null for an unloaded
     * placeholder or for an item with no style.
     */
    fun getStyleAt(position: Int): AiGroupStyle? {
        return getItem(position)?.style
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // HEADER and LESS_THREE both build an ElveNoRecommendHolder, but each inflates a different
        // layout. Any style without its own branch falls through to the single-product
        // ElveNoProductHolder.
        return when (AiGroupStyle.toGroupStyleType(viewType)) {
            AiGroupStyle.HEADER -> {
                val binding = ElveNoRecommendationBinding.inflate(inflater, parent, false)
                ElveNoRecommendHolder(binding, clickListener)
            }

            AiGroupStyle.LESS_THREE -> {
                val binding = CampaignItemBinding.inflate(inflater, parent, false)
                ElveNoRecommendHolder(binding, clickListener)
            }

            AiGroupStyle.DIVIDER_HEADER -> {
                val binding = DefaultDividerLayoutBinding.inflate(inflater, parent, false)
                TextViewHolder(binding)
            }

            AiGroupStyle.ONE_SIX -> {
                val binding = ViewOneSixBinding.inflate(inflater, parent, false)
                OneSixViewHolder(binding, clickListener)
            }

            AiGroupStyle.TWO_FIVE -> {
                val binding = CategoryProductBinding.inflate(inflater, parent, false)
                RecommendationHeaderViewHolder(binding, clickListener)
            }

            else -> {
                val binding = ItemSingleProductBinding.inflate(inflater, parent, false)
                ElveNoProductHolder(binding, userInfoHelper, itemListener)
            }
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // Positions outside the current snapshot are skipped. getItem can still return null for a
        // placeholder, and in that case the holder keeps whatever it showed before.
        if (position < itemCount && itemCount > 0) {
            val vo = getItem(position) ?: return
            if (holder is RecommendationHeaderViewHolder) {
                holder.bindHeader(ElveNoRecommendationHeader(
                    vo.title,
                    vo.menuId,
                    vo.menuLevel?.name,
                    vo.product,
                    vo.campaigns,
                    vo.boarderColor,
                    vo.groupTitleColor,
                    vo.isShowMore
                ))
            } else if (holder is OneSixViewHolder) {
                holder.bind(ElveNoRecommendationHeader(
                    vo.title,
                    vo.menuId,
                    vo.menuLevel?.name,
                    vo.product,
                    vo.campaigns,
                    vo.boarderColor,
                    vo.groupTitleColor,
                    vo.isShowMore
                ))
            } else if (holder is ElveNoRecommendHolder) {
                // This holder always gets false for the show-more flag, while the two holder types
                // above pass the item's own isShowMore.
                holder.bindHeader(ElveNoRecommendationHeader(
                    vo.title,
                    vo.menuId,
                    vo.menuLevel?.name,
                    vo.product,
                    vo.campaigns,
                    vo.boarderColor,
                    vo.groupTitleColor,
                    false
                ))
            } else if (holder is ElveNoProductHolder) {
                // Only the first product is bound, and apply writes this adapter position into
                // that product object itself. If product is null or empty, bindProduct receives
                // null.
                holder.bindProduct(vo.product?.firstOrNull()?.apply { uiPosition = position })
            } else if (holder is TextViewHolder) {
                // The divider-style row uses only the item's title.
                holder.bindText(vo.title)
            }
        }
    }
}
