/*
 * Renders menu sections, each with a title, a horizontal two-row strip of campaigns and a
 * three-column grid of menu tags. Each view holder keeps one campaign adapter and one tag adapter
 * for its whole life, and bind refills them with the section's lists. Clicks inside those nested
 * lists are filtered and turned into MenuAdapterListener calls: campaign clicks become onUrlClick
 * and tag clicks become onSubItemClick. The host never talks to the nested adapters directly.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.binding.CampaignMenuBinding
import com.fe.calroro.model.HomeCatalogCampaigns
import com.fe.calroro.ui.customview.CustomGridLayoutManager
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.viewmodel.MenuFragmentViewModel
import menu.MenuTagAdapter
import util.dp

class MenuAdapter(val adapterListener: MenuAdapterListener) : ListAdapter<MenuFragmentViewModel.MenuCampaignUIObject, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        /**
         * Equality of the whole UI object decides both identity and content, so any change in a
         * section makes it a new item.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MenuFragmentViewModel.MenuCampaignUIObject>() {
            override fun areItemsTheSame(oldItem: MenuFragmentViewModel.MenuCampaignUIObject, newItem: MenuFragmentViewModel.MenuCampaignUIObject): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: MenuFragmentViewModel.MenuCampaignUIObject, newItem: MenuFragmentViewModel.MenuCampaignUIObject): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Callbacks receive only non-empty redirect URLs and non-null category ids, as filtered by the
     * click listeners at the end of the holder.
     */
    interface MenuAdapterListener {
        fun onUrlClick(url: String)
        fun onSubItemClick(cid: String, name: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CampaignMenuBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            val data = getItem(position)
            data?.let {
                when (holder) {
                    is MenuViewHolder -> {
                        holder.bind(data)
                    }
                }
            }
        }
    }

    inner class MenuViewHolder(private val binding: CampaignMenuBinding) : RecyclerView.ViewHolder(binding.root) {

        private val campaignAdapter by lazy { CatalogCampaignAdapter(CampaignClickListener()) }
        private val tagAdapter by lazy { MenuTagAdapter().apply { listener = TagClickListener() } }
        /**
         * bind runs again each time a recycled holder is rebound, so these flags make sure each
         * nested list gets its item decoration only once. Adding a decoration again would stack
         * its offsets.
         */
        private var firstSpacingPending = true
        private var firstDecorationPending = true

        fun bind(data: MenuFragmentViewModel.MenuCampaignUIObject) {

            binding.tvTitle.text = data.menuName ?: ""

            binding.campaignView.rvCampaigns.apply {
                // The layout manager and adapter are replaced on every bind. Only the decoration
                // is guarded by the flag.
                val gridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
                layoutManager = gridLayoutManager
                adapter = campaignAdapter
                if (firstDecorationPending) {
                    firstDecorationPending = false
                    addItemDecoration(HeaderOffsetDecoration())
                }
            }
            // A null or empty campaign list hides the whole campaign strip.
            data.menuCampaigns
                ?.menuCampaigns
                ?.takeIf { it.isNotEmpty() }
                ?.let {
                    campaignAdapter.submitList(it)
                    binding.campaignView.root.visibility = View.VISIBLE
                }
                ?: run {
                    binding.campaignView.root.visibility = View.GONE
                }

            binding.rvMenu.apply {
                tag = "tag.com.fe.calroro.ui.adapter.MenuAdapter"
                val gridLayoutManager = CustomGridLayoutManager(context, 3)
                gridLayoutManager.setScrollEnabled(false)
                layoutManager = gridLayoutManager
                adapter = tagAdapter
                if (firstSpacingPending) {
                    firstSpacingPending = false
                    addItemDecoration(
                        GridSpaceItemDecoration(
                            false,
                            30.dp,
                            20.dp
                        )
                    )
                }
            }
            // The tag list is submitted and then fully redrawn on every bind, whatever changed.
            tagAdapter.submitList(data.menus)
            tagAdapter.notifyDataSetChanged()
        }

        private inner class HeaderOffsetDecoration : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                // A view that is not yet bound to an adapter position gives NO_POSITION and gets
                // the default offsets below.
                val position = parent.getChildAdapterPosition(view)

                // 為前兩個項目（索引 0 和 1）設定左側偏移
                if (position == 0 || position == 1) {
                    // In a two-row horizontal grid, the first two items open both rows, so this
                    // 35dp start inset pads the leading column. Example: item 0 gets left 35dp,
                    // right 5dp and bottom 5dp, while item 2 gets only the right and bottom 5dp.
                    outRect.set(35.dp, 0, 5.dp, 5.dp)
                } else {
                    // 其他項目只設定右側與底部間距
                    outRect.set(0, 0, 5.dp, 5.dp)
                }
            }
        }

        private inner class CampaignClickListener : CatalogCampaignAdapter.CatalogClickListener {
            override fun onCampaignClick(data: HomeCatalogCampaigns) {
                // Null or empty redirect URLs are ignored, so only non-empty URLs reach
                // onUrlClick.
                data.campRedirectUrl?.takeIf { it.isNotEmpty() }
                    ?.let { adapterListener.onUrlClick(it) }
            }
        }

        private inner class TagClickListener : MenuTagAdapter.OnMenuClickListener {
            override fun onMenuSelected(cid: String?, name: String?) {
                // Clicks without a cid are dropped, and a missing name is passed on as an empty
                // string.
                cid?.let { adapterListener.onSubItemClick(it, name ?: "") }
            }
        }

    }

}
