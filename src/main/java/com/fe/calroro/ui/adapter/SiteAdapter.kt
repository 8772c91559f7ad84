/*
 * Shows sites as logo cards from a DiffUtil-backed list, and reports a tap on a card through
 * `SiteClickListener` only for sites that have a redirect URL. Each bind sets the logo, or a
 * placeholder, along with the background colour, name and click handler, resetting the handler
 * first.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.MainSiteItemBinding
import com.fe.calroro.model.BSite
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

class SiteAdapter(
    private val listener: SiteClickListener
) : ListAdapter<BSite, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Fetched on first use, which is the first bind.
     */
    private val provider by lazy { ImageLoader.getInstance() }

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BSite>() {
            override fun areContentsTheSame(oldItem: BSite, newItem: BSite): Boolean =
                oldItem == newItem

            // Identity is full equality, so any field change makes DiffUtil remove and reinsert
            // the row instead of updating it in place.
            override fun areItemsTheSame(oldItem: BSite, newItem: BSite): Boolean =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
        val binding = MainSiteItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SiteViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindSite(holder as SiteViewHolder, position)
    }

    fun bindSite(holder: SiteViewHolder, position: Int) {
        // Skips positions that are out of range for the current list, since `getItem` would throw
        // on them.
        if (position < itemCount && itemCount > 0) {
            val item = getItem(position)
            holder.bind(item)
        }
    }

    inner class SiteViewHolder(private val binding: MainSiteItemBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(item: BSite?) {
            // Load LOGO
            item?.logoMobile?.takeIf { it.isNotEmpty() }?.let { logoUrl ->
                provider.loadCropImage(
                    logoUrl,
                    R.drawable.ic_svg_friday_grey_logo,
                    binding.logoImage
                )
            } ?: provider.showPlaceholder(R.drawable.ic_svg_friday_grey_logo, binding.logoImage)

            // Set background color
            item?.headerColor?.takeIf { it.isNotEmpty() }?.let { colorString ->
                val color = ViewUtils.parseColorSafe(colorString)
                // Set only for a non-empty colour. With no colour, a recycled card keeps its
                // previous background.
                binding.logoCard.setCardBackgroundColor(color)
            }


            // Set site name
            binding.siteNameText.text = item?.siteName

            // Set click listener
            binding.logoCard.setOnClickListener(null)
            // The old listener is cleared above, so a recycled card never fires for the site it
            // showed before. This condition is true only for a non-null, non-empty `redirectUrl`,
            // because `==` binds tighter than `?:` and the fallback reduces to false.
            item?.takeIf {it.redirectUrl?.isNotEmpty()?:false==true }?.let { site ->
                binding.logoCard.setOnClickListener {
                    listener.onSiteClick(site)
                }
            }
        }
    }

    interface SiteClickListener {
        fun onSiteClick(site: BSite)
    }
}
