/*
 * Lists personal BSite cards, each with a site logo, an optional header color and up to two
 * product thumbnails, and diffs them by site id and brand. bind wires a card click that reports
 * the site and a comma-joined string of its product ids to the listener. bindProduct loads and
 * frames each product image with Glide, while logos go through the ImageLoader instance fetched on
 * first use.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.BSite
import com.fe.calroro.model.PersonalBSiteItem
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.LayoutBsiteWithProductBinding
import app.binding.ProductCardBinding2
import util.DimenUtils

class PersonalBSiteAdapter: ListAdapter<PersonalBSiteItem, PersonalBSiteAdapter.BSiteViewHolder> {

    var listener: BSiteClickListener? = null

    private val imageProvider: ImageLoader by lazy {
        ImageLoader.getInstance()
    }

    constructor(): super(DIFF_CALLBACK)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BSiteViewHolder {
        val binding = LayoutBsiteWithProductBinding.inflate(
            LayoutInflater.from(parent.context), parent, false)
        // The listener is captured when the holder is created, so a later assignment to listener
        // only reaches holders created after it.
        return BSiteViewHolder(binding, this.listener)
    }

    override fun onBindViewHolder(holder: BSiteViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            getItem(position)?.let {
                holder.bind(it)
            }
        }
    }

    inner class BSiteViewHolder(private val binding: LayoutBsiteWithProductBinding,
                                private val listener: BSiteClickListener?): RecyclerView.ViewHolder(binding.root) {

        private fun onItemClick(item: PersonalBSiteItem, productArray: String, view: View) {
            listener?.onBSiteSelected(item.bsite, productArray)
        }

        private fun bindProduct(productBinding: ProductCardBinding2, product: AiProduct) {
            // Placeholder options are built but not applied to the request
            RequestOptions().placeholder(R.drawable.ic_svg_placeholder_product_img)
            // Each product image is rounded with a 10 dp corner radius, then framed by a gray
            // rounded border drawable with 2 dp padding on every side so the border shows around
            // the image. The card's bottom view is hidden.
            Glide.with(productBinding.ivImage.context).load(product.imageUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(DimenUtils.dpToPx(10))))
                .into(productBinding.ivImage)

            productBinding.ivImage.background = productBinding.ivImage.context.resources
                .getDrawable(R.drawable.border_gray_bdc0c9_round_10, null)
            productBinding.ivImage.setPadding(DimenUtils.dpToPx(2),
                DimenUtils.dpToPx(2), DimenUtils.dpToPx(2), DimenUtils.dpToPx(2))
            productBinding.bottomView.visibility = View.GONE
        }

        fun bind(item: PersonalBSiteItem) {
            item.let {
                // The header color is applied only when the string is non-empty, and it is passed
                // through ViewUtils.parseColorSafe before it is set on the card.
                it.bsite?.headerColor?.takeIf { it.isNotEmpty() }?.let { color ->
                    binding.root.setCardBackgroundColor(ViewUtils.parseColorSafe(color))
                }

                // Comma-separated product ids handed to the listener on click
                var productKey = ""
                // Each pid is followed by a comma, so products with pids 7 and 9 give "7,9,", and
                // an empty or null list gives an empty string.
                item.products?.forEach { product ->
                    productKey += "${product.pid},"
                }

                // The click handler is replaced on every bind, so a recycled card reports the item
                // it currently shows.
                binding.root.setOnClickListener { view ->
                    onItemClick(item, productKey, view)
                }

                imageProvider.loadImageWithPlaceholder(item.bsite?.logo, R.drawable.ic_svg_placeholder_search_suggestion,
                    binding.ivBSiteLogo)

                // Only the first two products get cards. A missing product clears its card's image.
                it.products?.getOrNull(0)?.let { product ->
                    bindProduct(binding.viewLeftProduct, product)
                } ?: Glide.with(binding.viewLeftProduct.ivImage.context).clear(binding.viewLeftProduct.ivImage)

                // With a list of size 1, getOrNull(1) returns null and the right card goes to the
                // clear branch, while the left card is still bound.
                it.products?.getOrNull(1)?.let { product ->
                    bindProduct(binding.viewRightProduct, product)
                } ?: Glide.with(binding.viewRightProduct.ivImage.context).clear(binding.viewRightProduct.ivImage)
            }
        }
    }


    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<PersonalBSiteItem>() {

            override fun areItemsTheSame(oldItem: PersonalBSiteItem, newItem: PersonalBSiteItem): Boolean {
                // Two items are the same row when their site ids match (two null ids also match)
                // and their brands are equal. Changes to the logo, color or products are then
                // caught by areContentsTheSame through full equality.
                return oldItem.bsite?.siteId == newItem.bsite?.siteId && oldItem.brand == newItem.brand
            }

            override fun areContentsTheSame(oldItem: PersonalBSiteItem, newItem: PersonalBSiteItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    interface BSiteClickListener {

        fun onBSiteSelected(bSite: BSite?, productIds: String?)

        fun onCleared()
    }
}
