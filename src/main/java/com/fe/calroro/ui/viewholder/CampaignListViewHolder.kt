/*
 * Fills a bottom-drawer layout with a list of campaigns and a close button. bind attaches a
 * vertical list with nested scrolling off, sets the title and wires the close button to
 * finishListener. It then submits one TITLE-type UICampaignInfo per CampaignInfo, each wrapping
 * only that campaign. This is a plain class rather than a RecyclerView holder, so the owner must
 * call bind itself.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LayoutShoppingCartReductionBinding
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.GiftCampaignViewType
import com.fe.calroro.model.UICampaignInfo
import com.fe.calroro.ui.adapter.CampaignAdapter
import com.calroro.mobileapp.R

class CampaignListViewHolder(
        val binding: LayoutShoppingCartReductionBinding,
        private val campaigns: List<CampaignInfo>,
        private val listener: CampaignAdapter.CampaignActionListener?,
        private val finishListener: CampaignFinishListener? = null
    ) {
    private val adapterLazy: Lazy<CampaignAdapter> = lazy {
        createAdapter()
    }

    /**
     * The action listener is copied into the adapter only when the adapter is created. A null
     * listener leaves the adapter without one.
     */
    private fun createAdapter() = CampaignAdapter(true).also {
        listener?.let(it::setActionListener)
    }
    private val adapter: CampaignAdapter
        get() = adapterLazy.value

    private fun onFinishClick(v: View){
        finishListener?.onFinish()
    }

    fun bind() {
        binding.rvReductionDetail.also {
            it.layoutManager = LinearLayoutManager(it.rootView.context)
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
        }

        binding.tvBottomDrawerTitle.also {
            it.text = it.context.getString(R.string.campaign_list)
        }

        binding.imgCloseButton.setOnClickListener(this::onFinishClick)

        // Each campaign's name becomes its row title, so three campaigns give three title rows.
        adapter.submitList(campaigns.map { UICampaignInfo(it.name, listOf(it), GiftCampaignViewType.TITLE) })
    }

    interface CampaignFinishListener{
        fun onFinish()
    }
}
