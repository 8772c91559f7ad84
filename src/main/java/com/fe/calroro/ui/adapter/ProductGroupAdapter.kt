/*
 * Lays out grouped product recommendations in one RecyclerView, mixing group headers, campaign
 * rows, text dividers and single product cards. Row data comes from two parallel sources. The
 * submitted ProductGroupVO list supplies products, while the separately assigned groups list
 * supplies each position's style, title, menu data and campaigns, so both must line up position
 * for position. getItemViewType reads the style's typeId from groups, and onCreateViewHolder maps
 * it back through AiGroupStyle.toGroupStyleType to choose a holder. callback, productListener and
 * showTitles are passed in only when holders are created, so they must be set before the first
 * rows appear.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.elveno.ElveNoProductHolder
import app.elveno.ElveNoRecommendHolder
import app.elveno.TextViewHolder
import app.binding.ElveNoRecommendationBinding
import app.binding.CampaignItemBinding
import app.binding.DefaultDividerLayoutBinding
import app.binding.ItemSingleProductBinding
import com.fe.calroro.model.AiGroupStyle
import com.fe.calroro.model.AiGroupStyleVO
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.model.ProductGroupVO
import com.fe.calroro.state.UserInfoHelper

class ProductGroupAdapter(private val userInfoHelper: UserInfoHelper) :
    ListAdapter<ProductGroupVO, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Header and campaign holders get this at creation. Reassigning it later reaches only holders
     * created afterwards.
     */
    var callback: ElveNoRecommendHolder.ElveNoListener? = null
    var productListener: AiProductListener? = null

    /**
     * Passed to every holder kind as its cover-price flag. It is nullable and starts as false.
     */
    var showTitles: Boolean? = false
    /**
     * Indexed with the same position as currentList in getItemViewType and onBindViewHolder, so
     * its entries must match the submitted list's order.
     */
    var groups: List<AiGroupStyleVO>? = null

    /**
     * A null groups list, entry or style falls back to HEADER's ordinal. An index past the end of
     * groups throws, because get is called directly on the list.
     */
    override fun getItemViewType(position: Int): Int {
        val itemType = groups?.get(position)?.style
        return itemType?.typeId ?: AiGroupStyle.HEADER.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Ignores positions past the end of currentList.
        if (position < currentList.size && currentList.isNotEmpty()) {
            val item = getItem(position) as ProductGroupVO
            when {
                // Header holders get a header built from the group entry's title, menuId,
                // campaigns and the name of its menuLevel, plus this item's products. Any missing
                // group field is passed on as null.
                holder is ElveNoRecommendHolder -> {
                    val displayStyle = groups?.get(position)?.menuLevel
                    val menuId = groups?.get(position)?.menuId
                    val headerTitle = groups?.get(position)?.title
                    val campaigns = groups?.get(position)?.campaigns

                    holder.bindHeader(
                        ElveNoRecommendationHeader(
                            title = headerTitle,
                            menuId = menuId,
                            level = displayStyle?.name,
                            products = item.products,
                            campaigns = campaigns
                        )
                    )
                }

                holder is ElveNoProductHolder -> {
                    // The adapter position is written into the product on each bind, so the stored
                    // value follows the row when the list shifts.
                    item.product?.uiPosition = position
                    holder.bindProduct(item.product)
                }

                holder is TextViewHolder -> {
                    // Text dividers show only the group's title; this position's ProductGroupVO is
                    // not read.
                    val divider = groups?.get(position)?.title
                    holder.bindText(divider)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Every style other than the three named ones falls to the else branch and gets a single
        // product card.
        return when (AiGroupStyle.toGroupStyleType(viewType)) {
            // HEADER and LESS_THREE both use ElveNoRecommendHolder but inflate different layouts.
            AiGroupStyle.HEADER -> ElveNoRecommendHolder(
                vb = ElveNoRecommendationBinding.inflate(layoutInflater, parent, false),
                listener = callback,
                coverPriceEnabled = showTitles
            )

            AiGroupStyle.LESS_THREE -> ElveNoRecommendHolder(
                vb = CampaignItemBinding.inflate(layoutInflater, parent, false),
                listener = callback,
                coverPriceEnabled = showTitles
            )

            AiGroupStyle.DIVIDER_HEADER -> TextViewHolder(
                DefaultDividerLayoutBinding.inflate(layoutInflater, parent, false)
            )

            else -> ElveNoProductHolder(
                binding = ItemSingleProductBinding.inflate(layoutInflater, parent, false),
                userInfoHelper = userInfoHelper,
                listener = productListener,
                coverPrice = showTitles
            )
        }
    }

    companion object {
        const val PAGE_SIZE = 8

        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<ProductGroupVO>() {
                // Identity and contents use the same test: the products list plus the single
                // product's pageId and isLike. Toggling a like therefore makes DiffUtil remove and
                // reinsert the row instead of rebinding it. When both products are null, rows with
                // equal products lists match.
                override fun areItemsTheSame(
                    oldItem: ProductGroupVO,
                    newItem: ProductGroupVO
                ) =
                    oldItem.products == newItem.products && oldItem.product?.pageId == newItem.product?.pageId
                            && oldItem.product?.isLike == newItem.product?.isLike

                override fun areContentsTheSame(
                    oldItem: ProductGroupVO,
                    newItem: ProductGroupVO
                ) = oldItem.products == newItem.products && oldItem.product?.pageId == newItem.product?.pageId
                        && oldItem.product?.isLike == newItem.product?.isLike
            }
    }

}
