/*
 * Shows campaign rows in a RecyclerView with one of three layouts, picked from each item's
 * viewType: a detail row with a name and discount, a "more" link, or a plain campaign row. The
 * detail and plain rows show only the first campaign of their item, while the more row hands the
 * item's whole campaign list to the listener. Holders read listener, campaignDiscounts and
 * isSelectable while binding or when a row is tapped. Changing campaignDiscounts alone does not
 * rebind rows that are already on screen. isSelectable decides whether plain rows with a URL get
 * an arrow and a click.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.DiscountItemBinding
import app.binding.MoreTextViewBinding
import app.binding.OrdersAmountDetailTitleBinding
import com.fe.calroro.App
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.GiftCampaignViewType
import com.fe.calroro.model.UICampaignInfo
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class CampaignAdapter(val isSelectable: Boolean) : ListAdapter<UICampaignInfo, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Set only through setActionListener. Holders read it when a row is tapped, not when it is
     * bound, so a listener set after binding still gets the clicks.
     */
    var listener: CampaignActionListener? = null
        private set

    /**
     * Discount amounts keyed by campaign id, read by DetailViewHolder while binding. If a campaign
     * has no entry, its price text is left as it is.
     */
    var campaignDiscounts: Map<String, Int> = mapOf()

    override fun getItemViewType(position: Int): Int {
        // An item with a null viewType falls back to the TITLE type id. Any type that toViewType
        // does not map to DETAIL or MORE is inflated as a plain campaign row.
        return getItem(position)?.viewType?.typeId ?: GiftCampaignViewType.TITLE.typeId
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (GiftCampaignViewType.toViewType(viewType)) {
            GiftCampaignViewType.DETAIL -> {
                val binding = OrdersAmountDetailTitleBinding.inflate(inflater, parent, false)
                DetailViewHolder(binding)
            }
            GiftCampaignViewType.MORE -> {
                val binding = MoreTextViewBinding.inflate(inflater, parent, false)
                MoreViewHolder(binding)
            }
            else -> {
                val binding = DiscountItemBinding.inflate(inflater, parent, false)
                CampaignViewHolder(binding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Returns without binding when the position is out of range or the list is empty.
        if (position >= itemCount || itemCount <= 0) {
            return
        }

        getItem(position)?.also {
            // Each holder class matches one layout made in onCreateViewHolder. A holder of any
            // other class is left unbound.
            when (holder) {
                is CampaignViewHolder -> holder.bind(it)
                is DetailViewHolder -> holder.bind(it)
                is MoreViewHolder -> holder.bind(it)
            }
        }
    }

    inner class CampaignViewHolder(private val binding: DiscountItemBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: UICampaignInfo?) {
            // Only the first campaign is shown. If the item's campaigns are null or empty, the
            // recycled row is left unchanged.
            data?.campaigns?.firstOrNull()?.also {
                binding.root.apply {
                    binding.discountTitle.text = it.name
                    // When the adapter is not selectable, this branch only hides the arrow and
                    // does not touch the click listener.
                    if (isSelectable) {
                        if (it.url.isNullOrEmpty().not()) {
                            binding.ivArrow.visibility = View.VISIBLE
                            // The lambda captures this row's campaign, so the tap reports the URL
                            // of the row that is shown now.
                            binding.root.setOnClickListener { _ ->
                                listener?.onUrlClick(it.url)
                            }
                        } else {
                            binding.ivArrow.visibility = View.GONE
                            // Clearing the listener stops a recycled view from opening the URL of
                            // an earlier row.
                            binding.root.setOnClickListener(null)
                        }
                    } else {
                        binding.ivArrow.visibility = View.GONE
                    }
                }
            }
        }
    }

    inner class DetailViewHolder(private val binding: OrdersAmountDetailTitleBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: UICampaignInfo?) {
            data?.campaigns?.firstOrNull()?.also { campaignInfo ->
                binding.root.apply {
                    binding.tvProductName.text = campaignInfo.name
                    // Example: with campaignDiscounts = {"c1" to 300} and a campaign id "c1", the
                    // price shows formatDollarNegated(300L) in the yellow colour. With no entry
                    // for the id, the price view is not touched.
                    campaignDiscounts[campaignInfo.id]?.also { discount ->
                        binding.tvProductPrice.text = ViewUtils.formatDollarNegated(discount.toLong())
                        binding.tvProductPrice.setTextColor(App.appContext.getColor(R.color.yellow_f5b757))
                    }
                }
            }
        }
    }

    inner class MoreViewHolder(private val binding: MoreTextViewBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(data: UICampaignInfo?) {
            binding.moreText.setOnClickListener {
                data?.campaigns?.also { campaigns -> listener?.onCampaignsMore(campaigns) }
            }
        }
    }

    fun setActionListener(listener: CampaignActionListener) {
        this.listener = listener
    }

    interface CampaignActionListener {
        fun onUrlClick(url: String)
        fun onCampaignsMore(campaigns: List<CampaignInfo>)
    }

    companion object {

        private val diffCallback = object : DiffUtil.ItemCallback<UICampaignInfo>() {

            // Two items count as the same row when their titles and campaign counts match.
            // Campaigns that change but keep the same count are then compared by
            // areContentsTheSame and rebound in place, not removed and inserted.
            override fun areItemsTheSame(oldItem: UICampaignInfo, newItem: UICampaignInfo): Boolean {
                return oldItem.let {
                    it.title == newItem.title && it.campaigns?.size == newItem.campaigns?.size
                }
            }

            override fun areContentsTheSame(oldItem: UICampaignInfo, newItem: UICampaignInfo): Boolean {
                // Relies on UICampaignInfo's equals, so any changed field causes a rebind.
                return oldItem == newItem
            }
        }
    }


}
