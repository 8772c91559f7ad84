/*
 * Shows a list of BSiteGroup rows in two layouts: a group title row with an optional "look more"
 * link, and a site row with a name, a colored icon background and a logo. getItemViewType picks
 * the layout from the separate items field, and onCreateViewHolder inflates the matching holder.
 * onBindViewHolder then binds the row from the list submitted to ListAdapter, and DIFF_CALLBACK
 * compares that list on each submit. Taps go to OnSiteClickListener: site rows report their BSite,
 * and title rows report their cid.
 */
package com.fe.calroro.ui.adapter.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.fe.calroro.model.BSite
import com.fe.calroro.model.BSiteGroup
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R
import app.binding.BsiteGroupTitleBinding
import app.binding.BsiteItemBinding

class BSiteItemAdapter(private val width: Int? = null) : ListAdapter<BSiteGroup, BSiteItemAdapter.SiteViewHolder>(DIFF_CALLBACK) {
    enum class ViewType(val type: Int) {
        BSITE_TITLE(1), BSITE_IMG(2)
    }

    /**
     * Only getItemViewType reads this field, while binding reads the submitted list, so the caller
     * must keep both in the same order. When this is null or shorter than the position, the row
     * falls back to the image layout.
     */
    var items: List<BSiteGroup>? = null
    var listener: OnSiteClickListener? = null
    /**
     * The ImageLoader singleton is fetched on the first image bind and then reused through
     * provider.
     */
    private val lazyProvider by lazy { ImageLoader.getInstance() }

    override fun getItemViewType(position: Int): Int {
        // A row with a non-empty groupName is a title row; for example, groupName "" or null gives
        // BSITE_IMG.
        return when (items != null && items!!.size > position) {
            true -> when (items!![position].groupName?.isNotEmpty() == true) {
                true -> ViewType.BSITE_TITLE.type
                false -> ViewType.BSITE_IMG.type
            }
            false -> ViewType.BSITE_IMG.type
        }
    }

    interface OnSiteClickListener {
        fun onSiteSelected(site: BSite)
        fun onCidSelected(cid: String)
    }

    abstract class SiteViewHolder(vb: ViewBinding) : RecyclerView.ViewHolder(vb.root) {
        abstract fun bind(group: BSiteGroup)
    }

    class TitleViewHolder(private val binding: BsiteGroupTitleBinding,
                          private val listener: OnSiteClickListener?)
        : SiteViewHolder(binding) {
        override fun bind(group: BSiteGroup) {
            binding.titleText.text = group.groupName

            // The link shows only when cid is set and canLookMore is exactly true; a null or false
            // canLookMore hides it.
            group.cid?.run {
                when (group.canLookMore) {
                    true -> binding.lookMoreText.visibility = View.VISIBLE
                    else -> binding.lookMoreText.visibility = View.GONE
                }
                binding.lookMoreText.setOnClickListener { onCidClick(this, it) }
            } ?: kotlin.run {
                binding.lookMoreText.visibility = View.GONE
            }
        }

        private fun onCidClick(cid: String, view: View) {
            listener?.onCidSelected(cid)
        }
    }

    /**
     * It is inner so that bind can reach the adapter's lazily created provider.
     */
    inner class ImageViewHolder(private val binding: BsiteItemBinding,
                                private val listener: OnSiteClickListener?)
        : SiteViewHolder(binding) {
        override fun bind(group: BSiteGroup) {

            // If the group has no bsite, the bound views are left untouched.
            group.bsite?.run {

                binding.tvTitle.text = siteName

                try {
                    // headerColor goes through Color.parseColor; for example, "#FF0000" gives red.
                    // When it is null, gray_f3f3f3 is used.
                    binding.ivIcon.setBackgroundColor(headerColor?.run {
                        Color.parseColor(headerColor)
                    } ?: kotlin.run {
                        binding.ivIcon.context.getColor(R.color.gray_f3f3f3)
                    })

                } catch (e: Exception) {
                    e.printStackTrace()
                    binding.ivIcon.setBackgroundColor(binding.ivIcon.context.getColor(R.color.gray_f3f3f3))
                }

                provider.loadImageWithPlaceholder(logo, R.drawable.ic_svg_friday_grey_logo, binding.ivIcon)

                binding.root.setOnClickListener { onSiteClick(this, it) }
            }
        }

        private fun onSiteClick(site: BSite, view: View) {
            listener?.onSiteSelected(site)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return if(viewType == ViewType.BSITE_TITLE.type) {
            val titleBinding = BsiteGroupTitleBinding.inflate(inflater, parent, false)
            TitleViewHolder(titleBinding, listener)
        } else {
            val itemBinding = BsiteItemBinding.inflate(inflater, parent, false)
            // The fixed width applies only to site rows; title rows keep their layout width.
            if (width != null) {
                itemBinding.root.layoutParams.width = width
            }
            ImageViewHolder(itemBinding, listener)
        }
    }

    fun bindHolder(holder: SiteViewHolder, position: Int) {
        // Positions outside the submitted list are skipped, so the holder keeps whatever it showed
        // before.
        if(position < itemCount && itemCount > 0) {
            val item = getItem(position)
            holder.bind(item)
        }
    }

    override fun onBindViewHolder(holder: SiteViewHolder, position: Int) {
        bindHolder(holder, position)
    }

    private val provider: ImageLoader
        get() = lazyProvider

    companion object {
        private val DIFF_CALLBACK = object: DiffUtil.ItemCallback<BSiteGroup>() {

            override fun areItemsTheSame(oldItem: BSiteGroup, newItem: BSiteGroup): Boolean {
                return isIdentitySame(oldItem, newItem)
            }

            override fun areContentsTheSame(oldItem: BSiteGroup, newItem: BSiteGroup): Boolean {
                return isContentSame(oldItem, newItem)
            }

            private fun isIdentitySame(oldItem: BSiteGroup, newItem: BSiteGroup): Boolean {
                // Two rows are the same item when groupName and bsite.siteId both match; two title
                // rows with equal names and no bsite match as well.
                return oldItem.groupName == newItem.groupName
                        && oldItem.bsite?.siteId == newItem.bsite?.siteId
            }

            private fun isContentSame(oldItem: BSiteGroup, newItem: BSiteGroup): Boolean {
                // Only groupName, siteName and favicon are compared, so a change only to
                // headerColor, logo, cid or canLookMore does not rebind the row.
                return oldItem.groupName == newItem.groupName
                        && oldItem.bsite?.siteName == newItem.bsite?.siteName
                        && oldItem.bsite?.favicon == newItem.bsite?.favicon
            }
        }
    }
}
