/*
 * Hosts a vertical coupon list found through rvCouponDetail in the given view. The init block runs
 * initRecycler, which creates the adapter, switches it to the COUPON view type and adds 10dp of
 * bottom spacing per item. setCoupons submits the coupons and also hands the adapter two campaign
 * lists it holds alongside them. updateList replaces only the campaign list and redraws every row.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.ui.adapter.CampaignAdapter2
import decoration.SpacingItemDecoration
import com.calroro.mobileapp.R
import unnamed.CampaignItemViewType
import util.DimenUtils

class CouponDetailViewHolder(
        view: View?,
        adapterListener: CampaignAdapter2.CampaignListener
    ) : BaseViewHolder(view) {
    private lateinit var couponRecycler: RecyclerView

    private val adapterLazy = lazy {
        createAdapter(adapterListener)
    }

    init {
        initRecycler()
    }

    private fun createAdapter(listener: CampaignAdapter2.CampaignListener) = CampaignAdapter2(true).also {
        it.discountVisible = true
        it.listener = listener
    }
    private val adapter: CampaignAdapter2
        get() = adapterLazy.value

    /**
     * extraCampaigns and campaigns are set before submitList, so rows bound from the new coupon
     * list already see them.
     */
    fun setCoupons(couponList: List<CampaignInfo>, list: List<CampaignInfo>?, extraCampaign: List<CampaignInfo>){
        adapter.extraCampaigns=extraCampaign
        adapter.campaigns=list
        adapter.submitList(couponList)
    }

    protected fun initRecycler(){
        couponRecycler = rootView.findViewById<RecyclerView>(R.id.rvCouponDetail).also {
            it.layoutManager = LinearLayoutManager(it.context)
            it.adapter = adapter
        }
        adapter.viewType = CampaignItemViewType.COUPON
        couponRecycler.addItemDecoration(SpacingItemDecoration(0,0,  DimenUtils.dp(0),DimenUtils.dp(10)))
    }

    /**
     * A null list is ignored and the current campaigns are kept. Otherwise every row is rebound,
     * because only an adapter field changed and the submitted list did not.
     */
    fun updateList(list: List<CampaignInfo>?){
        list?.also{ campaignList ->
            adapter.campaigns= campaignList
            adapter.notifyDataSetChanged()
        }
    }
}
