/*
 * Shows the BSite items from a bundle in a horizontal list and passes site clicks on to an
 * optional listener. The list is configured once in init, and each bind only submits new data.
 */
package com.fe.calroro.ui.viewholder

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.adapter.SiteAdapter
import app.binding.MainSiteBinding
import decoration.SpacingItemDecoration
import holder.BindingViewHolder
import util.DimenUtils

class SiteListViewHolder(private val binding: MainSiteBinding,
                         private val siteListener: SiteAdapter.SiteClickListener?
) : BindingViewHolder(binding.root) {
    /**
     * Wraps the listener, so with a null siteListener clicks are silently dropped.
     */
    private val adapter by lazy { SiteAdapter(object : SiteAdapter.SiteClickListener {
        override fun onSiteClick(site: BSite) {
            siteListener?.onSiteClick(site)
        }
    }) }

    init {
        // Running once here keeps the spacing decoration from stacking across binds.
        setupRecycler()
    }

    override fun bind(data: Any?) {
        bindSites(data as Bundle?)
    }

    override fun release() {
    }

    fun bindSites(bundle: Bundle?){
        // A missing bundle or "data" key passes null to submitList.
        val list:ArrayList<BSite>? = bundle?.getParcelableArrayList<BSite>("data")

        getAdapter().submitList(list)
    }

    @JvmName("provideAdapter")
    private fun getAdapter(): SiteAdapter {
        return adapter
    }

    private fun setupRecycler(){
        binding.rvMainSite.apply {
            layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
            adapter = getAdapter()
            // Only the third spacing value is set (5dp); the other three are 0.
            addItemDecoration(
                SpacingItemDecoration(
                    0,
                    0,
                    DimenUtils.dpToPx(5),
                    0
                )
            )
        }
    }
}
