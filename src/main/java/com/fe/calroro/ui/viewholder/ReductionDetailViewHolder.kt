/*
 * Fills a bottom drawer that lists the campaigns that reduced a checkout. bind turns each campaign
 * into rows, submits them to the adapter, and after layout caps the list height. Each campaign
 * gives one row for itself, then one row of product names, then a divider. Product names come from
 * the checkout's deal orders, matched by page id. The close button forwards clicks to the listener
 * passed in.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.HitCampaigns
import com.fe.calroro.state.CheckoutDealData
import com.fe.calroro.ui.adapter.CartReductionAdapter
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class ReductionDetailViewHolder(
    rootView: View,
    private val closeListener: View.OnClickListener
) : BaseViewHolder(rootView) {

    private val adapter: CartReductionAdapter by lazy {
        createAdapter()
    }

    private var closeButton: View? = null
    private var reductionDetailList: RecyclerView? = null

    private fun createAdapter() = CartReductionAdapter()

    init {
        initViews()
    }

    override fun initViews() {

        closeButton = view.findViewById(R.id.imgCloseButton)

        reductionDetailList = view.findViewById(R.id.rvReductionDetail)

        closeButton?.setOnClickListener(closeListener)

        // Nested scrolling is turned off so the list does not scroll on its own inside the drawer.
        reductionDetailList?.apply {
            val ctx = rootView.context
            layoutManager = LinearLayoutManager(ctx)
            isNestedScrollingEnabled = false
            adapter = this@ReductionDetailViewHolder.adapter
        }
    }

    // The last order whose page id matches wins
    private fun findPageProductName(data: CheckoutDealData, pageId: String?): String? {
        // Stays null when the map is null or no order matches; callers turn that into an empty
        // name.
        var productName: String? = null
        data.dealOrderMap?.values?.forEach { dealOrders: DealOrders ->
            if (pageId == dealOrders.pageId) {
                productName = dealOrders.pageProductName
            }
        }
        return productName
    }

    private fun adjustListHeight(recyclerView: RecyclerView) {
        // Measured heights only hold after a layout pass, which is why bind calls this through
        // post.
        val titleHeight = view.findViewById<View>(R.id.tvBottomDrawerTitle).measuredHeight
        val listHeight = recyclerView.measuredHeight
        val maxHeight = ViewUtils.NINETY_PERCENT_WIDTH
        val params = recyclerView.layoutParams
        // Title plus list may not exceed the maximum: with a maximum of 900, a 100 title and a
        // 1000 list, the list gets 800; a 500 list keeps 500.
        if (titleHeight + listHeight > maxHeight) {
            params.height = maxHeight - titleHeight
        } else {
            params.height = listHeight
        }
        recyclerView.layoutParams = params
        recyclerView.requestLayout()
    }

    private fun buildItems(
        data: CheckoutDealData,
        list: List<HitCampaigns>?
    ) = arrayListOf<CartReductionAdapter.CartReductionUiObj>().also { pairs ->
        list?.let {
            for (hitCampaign in it) {
                pairs.add(CartReductionAdapter.CartReductionUiObj(hitCampaigns = hitCampaign))
                // A single pid takes priority, because run returns the non-null result of add; the
                // pids list is used only when pid is null.
                hitCampaign.pid?.run {
                    pairs.add(
                        CartReductionAdapter.CartReductionUiObj(
                            product = (findPageProductName(data, this) ?: "")
                        )
                    )
                } ?: hitCampaign.pids?.takeIf{ pIds -> !pIds.isNullOrEmpty() }?.let { pids ->
                    val fullTitle = pids.foldIndexed("") { index, acc, s ->
                        acc + (if (index != 0) "\n" else "") +
                                (findPageProductName(data, s) ?: "")
                    }
                    // The names of all pids are joined by newlines, so pids a and b give
                    // "nameA\nnameB"; an unmatched pid leaves an empty line.
                    pairs.add(CartReductionAdapter.CartReductionUiObj(product = fullTitle))
                }
                // Every campaign ends with a divider, the last one included.
                pairs.add(CartReductionAdapter.CartReductionUiObj(isDividerShown = true))
            }
        }
    }

    fun bind(dealData: CheckoutDealData, list: List<HitCampaigns>?) {
        // Does nothing if the list view was not found in the layout.
        reductionDetailList?.run {
            val pairs = buildItems(dealData, list)
            this@ReductionDetailViewHolder.adapter.submitList(pairs)
            // Deferred with post so the height is read after pending layout work, not at once.
            post {
                adjustListHeight(this@run)
            }
        }
    }
}
