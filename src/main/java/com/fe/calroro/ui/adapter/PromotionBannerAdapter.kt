/*
 * Shows a list of promotion banners in a RecyclerView and picks one of three row layouts per item:
 * an image-only card, an image with a text label, or a product card built from the item's hourly
 * product. getItemViewType chooses the layout, onCreateViewHolder inflates the matching binding,
 * and onBindViewHolder passes through bind to the holder's own bind method. The holders share the
 * adapter's lazily created ImageLoader, its banner placeholder, the roundCorners flag and the
 * listener. Each holder reports a tap by passing its item to listener.onBannerClick. Items arrive
 * through ListAdapter and are compared with DIFF_CALLBACK.
 */
package com.fe.calroro.ui.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.fe.calroro.model.BannerViewItem
import com.fe.calroro.model.MemberGenderType
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.ui.viewholder.BannerView.BannerListener
import com.fe.calroro.util.UrlUtils
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.ItemBannerProductBinding
import app.binding.PromotionBannerBinding
import app.binding.PromotionBannerBinding2
import util.DimenUtils
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * listener can be replaced at any time, and while it is null taps do nothing. fixedHeight, when
 * given, is applied in pixels to the container height of the label layout only.
 */
class PromotionBannerAdapter(
    var listener: BannerListener? = null,
    private val fixedHeight: Int? = null
) : ListAdapter<BannerViewItem, PromotionBannerAdapter.BaseViewHolder>(DIFF_CALLBACK) {

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<BannerViewItem>() {
            // Two entries count as the same banner only when the image URL, the action URL and the
            // hourly product all match. A change to any of these is treated as one item removed
            // and another inserted, not as an in-place update.
            override fun areItemsTheSame(oldItem: BannerViewItem, newItem: BannerViewItem): Boolean {
                return oldItem.imgUrl == newItem.imgUrl && oldItem.actionUrl == newItem.actionUrl && oldItem.hourlyProduct == newItem.hourlyProduct
            }

            // Uses the model's equals, so a change to any other field rebinds the row in place.
            override fun areContentsTheSame(oldItem: BannerViewItem, newItem: BannerViewItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    enum class ViewType(val type: Int) {
        ONLY_IMAGE(0),
        IMAGE_AND_LABEL(1),
        PRODUCT(2)
    }

    /**
     * Only ProductViewHolder loads through ImageLoader, so the instance is fetched the first time
     * a product row binds; the other holders call Glide directly.
     */
    private val imageLoader by lazy{createImageLoader()}

    private val placeholderRes = R.drawable.ic_svg_placeholder_banner
    /**
     * Read at bind time by OnlyImageViewHolder only, so a change affects rows bound afterwards and
     * not rows already on screen.
     */
    var roundCorners: Boolean = false
        set(v) {
            field = v
        }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bind(holder, position)
    }

    /**
     * A non-empty label takes precedence over an hourly product. An item with label "Sale" and a
     * non-null hourlyProduct gets IMAGE_AND_LABEL. Only an item with a null or empty label and a
     * non-null hourlyProduct gets PRODUCT.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item?.label?.takeIf {it.isNotEmpty() } != null -> {
                ViewType.IMAGE_AND_LABEL.type
            }
            item?.hourlyProduct != null -> {
                ViewType.PRODUCT.type
            }
            else -> {
                ViewType.ONLY_IMAGE.type
            }
        }
    }

    fun bind(holder: BaseViewHolder, position: Int) {
        // Keeps getItem from being called outside the current list; a position out of range leaves
        // the holder unchanged.
        if (position < itemCount && itemCount > 0) {
            val item = getItem(position)!!
            holder.bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if(viewType == ViewType.IMAGE_AND_LABEL.type) {
            val binding = PromotionBannerBinding2.inflate(LayoutInflater.from(parent.context), parent, false)
            fixedHeight?.let {
                binding.container.layoutParams.height = it
            }
            return ImageLabelViewHolder(binding)
        }else if(viewType == ViewType.PRODUCT.type) {
            val binding = ItemBannerProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // Replaces the layout params from inflation so the product card fills its parent in
            // both directions.
            binding.root.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
            return ProductViewHolder(binding)
        } else {
            val binding = PromotionBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return OnlyImageViewHolder(binding)
        }
    }

    private fun createImageLoader(): ImageLoader = ImageLoader.getInstance()

    inner class OnlyImageViewHolder(private val binding: PromotionBannerBinding) : BaseViewHolder(binding) {
        override fun bind(data: BannerViewItem) {
            // The bitmap itself gets 10-pixel rounded corners whatever roundCorners says; the card
            // settings below control the outer rounding.
            Glide.with(binding.root.context)
                .load(UrlUtils.normalizeUrl(data.imgUrl))
                .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL) )
                .placeholder(placeholderRes)
                .into(binding.imgBanner)

            // The mask overlay is shown only for a non-empty mask URL. Otherwise it is hidden, so
            // a recycled holder does not keep the previous item's mask.
            val maskUrl = data.maskImgUrl?.takeIf { it.isNotEmpty() }
            maskUrl?.let {
                Glide.with(binding.root.context)
                    .load(UrlUtils.normalizeUrl(it))
                    .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.ALL) )
                    .into(binding.imgMaskBanner)

                binding.imgMaskBanner.visibility = View.VISIBLE
            } ?: run { binding.imgMaskBanner.visibility = View.GONE }

            // Both branches set all three card properties because holders are reused. With
            // rounding on, the card gets a 10dp radius plus compat padding.
            if (roundCorners.not()) {
                binding.bannerCard.radius = 0f
                binding.bannerCard.preventCornerOverlap = false
                binding.bannerCard.useCompatPadding = false
            } else {
                binding.bannerCard.radius = DimenUtils.dpToPx(10).toFloat()
                binding.bannerCard.preventCornerOverlap = true
                binding.bannerCard.useCompatPadding = true
            }

            binding.bannerCard.setOnClickListener { onItemClicked(data, it) }
        }
    }

    /**
     * Used by the label layout. Only the top corners are rounded, and the listener switches the
     * view to CENTER_INSIDE once an image arrives.
     */
    private fun loadBanner(view: ImageView, url: String) {
        Glide.with(view.context)
            .load(UrlUtils.normalizeUrl(url))
             .transform(RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP) )
            .placeholder(placeholderRes)
            .listener(ScaleTypeRequestListener(view))
            .into(view)
    }

    /**
     * Returning false from both callbacks lets Glide continue its default handling, so the
     * drawable is still set on the target. The only thing added is the scale-type change on
     * success.
     */
    private class ScaleTypeRequestListener(private val view: ImageView) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean = false

        override fun onResourceReady(resource: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            return applyCenterInside(resource, model, target, dataSource, isFirstResource)
        }

        private fun applyCenterInside(drawable: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            view.scaleType = ImageView.ScaleType.CENTER_INSIDE
            return false
        }
    }

    inner class ImageLabelViewHolder(private val binding: PromotionBannerBinding2) : BaseViewHolder(binding) {
        override fun bind(data: BannerViewItem) {
            // A null or empty image URL skips loading altogether.
            data.imgUrl?.takeIf { it.isNotEmpty() }?.let { imgUrl ->
                loadBanner(binding.ivBanner, imgUrl)
            }
            binding.tvLabel.text = data.label
            binding.root.setOnClickListener { onItemClicked(data, it) }
        }
    }

    private fun onItemClicked(item: BannerViewItem, view: View) {
        listener?.onBannerClick(item)
    }

    abstract class BaseViewHolder(vb: ViewBinding): RecyclerView.ViewHolder(vb.root) {
        abstract fun bind(data: BannerViewItem)
    }

    inner class ProductViewHolder(private val binding: ItemBannerProductBinding) : BaseViewHolder(binding) {

        /**
         * Shadows the adapter's placeholder, so product images use the rounded item placeholder
         * instead of the banner one.
         */
        private val placeholderRes = R.drawable.bg_svg_round_item_place_holder
        override fun bind(data: BannerViewItem) {
            // With no hourly product or no product, every value stays empty or zero: the card
            // shows blank text and formatted zero prices, and the discount views are hidden.
            val hourlyProduct = data.hourlyProduct
            var imgUrl = ""
            var productName = ""
            var promotionPrice: Int = 0
            var netPrice: Int = 0
            var discountPrice: Int = 0
            val product = hourlyProduct?.product
            if (hourlyProduct != null && product != null) {
                imgUrl = product.imageUrl ?: ""
                productName = product?.name ?: ""
                promotionPrice = hourlyProduct.product?.discount ?: 0
                netPrice = product?.listPrice ?: 0
                discountPrice = product?.price ?: 0
                netPrice = product.afterDiscount ?: 0
            }

            var bgRes = R.drawable.personal_discount_default
            // The gender string is compared with the describe values of MemberGenderType. A null
            // gender, or any value that matches neither, keeps the default background.
            data.hourlyProduct?.gender?.let {
                when (it) {
                    MemberGenderType.FeMale.describe -> {
                        bgRes = R.drawable.personal_discount_lady
                    }
                    MemberGenderType.Male.describe -> {
                        bgRes = R.drawable.personal_discount_man
                    }
                    else -> {
                        bgRes = R.drawable.personal_discount_default
                    }
                }
            }
            binding.bannerProductView.setBackgroundResource(bgRes)

            imageLoader.loadImageWithPlaceholder(UrlUtils.normalizeUrl(imgUrl), placeholderRes, binding.imgProduct)

            binding.tvItemName.text = productName
            // tvNetPrice shows product.price and tvDiscountPrice shows afterDiscount, which is the
            // last value assigned to netPrice.
            binding.tvNetPrice.text = ViewUtils.formatDollars(discountPrice.toLong())
            binding.tvDiscountPrice.text = ViewUtils.formatDollars(netPrice.toLong())

            // The discount views depend only on discount being positive. For example, a discount
            // of 50 shows both groups with the formatted 50, while 0 or a negative value hides
            // them. Both branches set visibility, so recycled rows are reset.
            if (promotionPrice > 0) {
                binding.gpAfterDiscountView.visibility = View.VISIBLE
                binding.gpDiscountView.visibility = View.VISIBLE
                binding.tvPromotionPrice.text = ViewUtils.formatDollars(promotionPrice.toLong())
            } else {
                binding.gpAfterDiscountView.visibility = View.GONE
                binding.gpDiscountView.visibility = View.GONE
            }

            binding.root.setOnClickListener { onItemClicked(data, it) }
        }

    }
}
