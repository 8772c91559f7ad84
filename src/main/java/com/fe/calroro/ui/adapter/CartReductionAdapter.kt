/*
 * Shows cart discount rows from CartReductionUiObj values through a ListAdapter. DIFF_CALLBACK
 * decides which rows changed, and onBindViewHolder passes each item to CartReductionViewHolder. On
 * every call, bind shows or hides the campaign block, the matched product line and the divider, so
 * a recycled row does not keep the previous item's layout. Each item may carry a campaign name
 * with its discount, a product name and a divider flag.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.model.HitCampaigns
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.OrdersAmountDetailTitleBinding

class CartReductionAdapter: ListAdapter<CartReductionAdapter.CartReductionUiObj, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let {
                if (holder is CartReductionViewHolder) {
                    holder.bind(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = OrdersAmountDetailTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CartReductionViewHolder(binding)
    }

    inner class CartReductionViewHolder(private val binding: OrdersAmountDetailTitleBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(uiObj: CartReductionUiObj?) {

            uiObj?.let {
                it.hitCampaigns?.let { campaigns ->
                    binding.productView.visibility = View.VISIBLE
                    campaigns.campaign?.name?.let { title ->
                        binding.tvProductName.text = title
                    }

                    // A missing discount counts as 0. A discount of 0 is still formatted but
                    // hidden with INVISIBLE, so the price keeps its space in the layout. Only a
                    // discount above 0 is visible.
                    val discount = campaigns.discount ?: 0
                    binding.tvProductPrice.text = ViewUtils.formatDollarNegated(discount.toLong())
                    binding.tvProductPrice.setTextColor(App.appContext.getColor(R.color.yellow_f5b757))
                    binding.tvProductPrice.visibility = if (discount > 0) View.VISIBLE else View.INVISIBLE
                } ?: run {
                    binding.productView.visibility = View.GONE
                }

                // The product line is the match_product_title string, then a line break, then the
                // product name.
                it.product?.let { name ->
                    val productText = "${App.appContext.getString(R.string.match_product_title)}\n$name"
                    binding.tvProductContent.text = productText
                    binding.tvProductContent.visibility = View.VISIBLE
                } ?: run {
                    binding.tvProductContent.visibility = View.GONE
                }

                // A null isDividerShown hides the divider, the same as false.
                binding.dividerLine.visibility = if (it.isDividerShown == true) View.VISIBLE else View.GONE
            }
        }
    }

    data class CartReductionUiObj(
        val hitCampaigns: HitCampaigns? = null,
        val product: String? = null,
        val isDividerShown: Boolean? = false
    )

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CartReductionUiObj>() {

            override fun areItemsTheSame(oldItem: CartReductionUiObj, newItem: CartReductionUiObj): Boolean {
                // Identity ignores hitCampaigns. Two items with a null product and the same
                // divider flag count as the same row, and areContentsTheSame then compares their
                // campaigns to decide whether the row is bound again.
                return oldItem.product == newItem.product && oldItem.isDividerShown == newItem.isDividerShown
            }

            override fun areContentsTheSame(oldItem: CartReductionUiObj, newItem: CartReductionUiObj): Boolean {
                return oldItem == newItem
            }
        }
    }
}
