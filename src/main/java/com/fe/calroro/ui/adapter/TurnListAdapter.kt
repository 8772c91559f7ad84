/*
 * Lists swipeable product rows, with banner rows mixed in, in a RecyclerView and forwards taps to
 * a TurnItemListener. An item with a non-empty banner string is drawn as a banner image. Every
 * other item is a product row: its front shows the image, prices, stock state and name, and
 * swiping reveals two buttons behind it. Product rows are registered with a ViewBinderHelper keyed
 * by the product's pageId, so swipe state follows the item and not the recycled view.
 * outOfStockText and selectedPosition are read during binding, so they only affect rows bound
 * after they are set.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.chauthai.swipereveallayout.ViewBinderHelper
import com.fe.calroro.App
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.TurnProductVO
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.BSiteBannerBinding
import app.binding.SlideProductItemBinding

class TurnListAdapter(val listener: TurnItemListener):
    ListAdapter<TurnProductVO, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    companion object {

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<TurnProductVO>() {
            // Banner, product name and the shown product fields must all match.
            override fun areContentsTheSame(oldItem: TurnProductVO, newItem: TurnProductVO): Boolean {
                return hasSameName(oldItem, newItem) &&
                    oldItem.product?.price == newItem.product?.price &&
                    oldItem.product?.promoPrice == newItem.product?.promoPrice &&
                    oldItem.product?.inStock == newItem.product?.inStock &&
                    oldItem.product?.isPrize == newItem.product?.isPrize &&
                    oldItem.product?.imageUrl == newItem.product?.imageUrl
            }

            // Identity is banner plus pid, so two products with the same pid under different
            // banners are different items.
            override fun areItemsTheSame(oldItem: TurnProductVO, newItem: TurnProductVO): Boolean {
                return hasSamePid(oldItem, newItem)
            }

            private fun hasSameName(oldItem: TurnProductVO, newItem: TurnProductVO): Boolean {
                return oldItem.banner == newItem.banner && oldItem.product?.name == newItem.product?.name
            }

            private fun hasSamePid(oldItem: TurnProductVO, newItem: TurnProductVO): Boolean {
                return oldItem.banner == newItem.banner && oldItem.product?.pid == newItem.product?.pid
            }
        }
    }

    enum class ViewType(val typeId: Int) {
        PRODUCT(1),
        BANNER(2),
    }

    private val imageLoader by lazy{createImageLoader()}
    private val swipeHelper by lazy { createSwipeHelper() }

    /**
     * The setter ignores null and empty strings and keeps the previous value: after setting "Sold
     * out" and then "", the field still holds "Sold out". Until a non-empty value is set, rows
     * fall back to the replenish_the_stock string.
     */
    var outOfStockText: String? = null
        set(s) {
            s?.takeIf { it.isNotEmpty() }?.let {
                field = s
            }
        }

    /**
     * Decides only which row gets the plain swipe hint: any negative value puts it on position 0,
     * and any other value puts it on position 1.
     */
    var selectedPosition: Int = -1

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            // Any non-empty banner makes the row a banner row, even when a product is also
            // present.
            item?.banner.isNullOrEmpty().not() -> {
                ViewType.BANNER.typeId
            }
            else -> {
                ViewType.PRODUCT.typeId
            }
        }
    }

    /**
     * 以翻轉動畫重新顯示目前可見的明細
     */
    fun animateChildren(recyclerView: RecyclerView) {
        // Only children currently attached to the RecyclerView are animated. rotationXBy adds a
        // full turn to the current rotation, so each row ends at the same visual angle it started
        // at.
        val size = recyclerView.childCount
        for (i in 0 until size) {
            recyclerView.getChildAt(i)?.animate()
                ?.rotationXBy(360f)
                ?.setDuration(300)
                ?.start()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Out-of-range positions and null items are skipped, and the holder is left as it was.
        if (position < itemCount && itemCount > 0) {
            val vo = getItem(position)
            vo?.let {
                if(holder is ProductViewHolder) {
                    val pid = vo.product?.pageId
                    holder.bind(it, position)
                    // Binding the swipe layout to the helper under the pageId lets the helper
                    // restore each row's open or closed state when views are recycled.
                    // setOpenOnlyOne(true) keeps at most one row open at a time.
                    swipeHelper.setOpenOnlyOne(true)
                    swipeHelper.bind(holder.binding.swipeLayout, pid)
                }else if(holder is BannerViewHolder) {
                    holder.bindBanner(vo)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return if(viewType == ViewType.BANNER.typeId) {
            val bannerBinding = BSiteBannerBinding.inflate(layoutInflater, parent, false)
            BannerViewHolder(bannerBinding)
        }else {
            val binding = SlideProductItemBinding.inflate(layoutInflater, parent, false)
            ProductViewHolder(binding)
        }
    }

    private fun createImageLoader(): ImageLoader = ImageLoader.getInstance()

    private fun createSwipeHelper(): ViewBinderHelper = ViewBinderHelper()

    inner class ProductViewHolder(val binding: SlideProductItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: TurnProductVO, position: Int) {
            data.product?.let { product ->
                imageLoader.loadCropImage(product.imageUrl, R.drawable.default_ic_glide, binding.mainView.imgProduct)

                val salePrice = product.price

                val promoPrice: Number? = product.promoPrice
                // The sale price is written only when it is above zero; a null or non-positive
                // price leaves tvNetPrice untouched.
                salePrice?.let {
                    it.takeIf { it > 0 }?.apply {
                        binding.mainView.tvNetPrice.text = ViewUtils.formatDollars(this.toLong())
                    }
                }

                var showPromoPrice = false
                promoPrice?.let {
                    // A promo price counts only when it is above zero and below the sale price,
                    // and a null sale price counts as 0. With price 500 and promo 399, the regular
                    // price is struck through and 399 is shown. Promo 600, promo 0 or a null sale
                    // price all leave showPromoPrice false.
                    val promoPrice = it.toInt().takeIf { it > 0 && it < salePrice ?: 0 }?.apply {
                        binding.mainView.tvNetPriceTitle.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                        binding.mainView.tvNetPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                        binding.mainView.tvDiscountedPrice.text = ViewUtils.formatDollars(this.toLong())
                        binding.mainView.tvDiscountedPriceTitle.visibility = View.VISIBLE
                        binding.mainView.tvDiscountedPrice.visibility = View.VISIBLE
                        showPromoPrice = true
                    }
                }

                // When no valid promo applies, this resets the paint flags and hides the
                // discounted views, so a recycled row does not keep a strike-through. Assigning
                // ANTI_ALIAS_FLAG replaces all flags, which clears the strike-through bit.
                if (!showPromoPrice) {
                    binding.mainView.tvNetPriceTitle.paintFlags = Paint.ANTI_ALIAS_FLAG
                    binding.mainView.tvNetPrice.paintFlags = Paint.ANTI_ALIAS_FLAG
                    binding.mainView.tvDiscountedPriceTitle.visibility = View.GONE
                    binding.mainView.tvDiscountedPrice.visibility = View.GONE
                }

                // Only an explicit true counts as in stock. False or null shows the sold-out
                // label, with outOfStockText when it is set and the replenish_the_stock string
                // otherwise.
                if (product.inStock == true) {
                    binding.mainView.tvSoldOut.visibility = View.GONE
                } else {
                    val oosText = outOfStockText?.takeIf { it.isNotEmpty() }
                    oosText?.let{
                        binding.mainView.tvSoldOut.text = it
                    } ?: run {
                        binding.mainView.tvSoldOut.text = App.appContext.getString(R.string.replenish_the_stock)
                    }
                    binding.mainView.tvSoldOut.visibility = View.VISIBLE
                }

                // isPrize true gives the lady background; false or null gives the default one.
                product.isPrize?.let { isPrize ->
                    if (isPrize) {
                        binding.mainView.bannerProductView.setBackgroundResource(R.drawable.personal_discount_lady)
                    } else {
                        binding.mainView.bannerProductView.setBackgroundResource(R.drawable.personal_discount_default)
                    }
                } ?: run {
                    binding.mainView.bannerProductView.setBackgroundResource(R.drawable.personal_discount_default)
                }

                binding.mainView.tvItemName.text = product.name

                // The click listeners are set again on every bind, so they capture the current
                // product and not one from an earlier binding of this view.
                binding.mainView.bannerView.setOnClickListener {
                    onProductClick(product, it)
                }

                binding.slideView.btnSimilar.setOnClickListener {
                    onWishlistClick(product, it)
                }

                binding.slideView.btnExtend.setOnClickListener {
                    onDeleteClick(product, it)
                }

                // With selectedPosition -1, the row at position 0 gets turn_swipe_hint and every
                // other row gets the arrow variant. With selectedPosition 3, the plain hint moves
                // to position 1.
                val slidTextTarggerIdx = if(selectedPosition < 0) 0 else 1
                if(position == slidTextTarggerIdx) {
                    binding.hintText.text = App.appContext.getString(R.string.turn_swipe_hint)
                }else {
                    binding.hintText.text = App.appContext.getString(R.string.turn_swipe_hint_arrow)
                }
            }
        }
    }

    private fun onProductClick(product: AiProduct, view: View) {
        listener.onProductClicked(product)
    }

    private fun onWishlistClick(product: AiProduct, view: View) {
        listener.onWishlistClicked(product)
    }

    private fun onDeleteClick(product: AiProduct, view: View) {
        listener.onDeleteClicked(product)
    }

    inner class BannerViewHolder(private val binding: BSiteBannerBinding): RecyclerView.ViewHolder(binding.root) {

        /**
         * The banner is loaded and the click attached only for a non-empty banner string. The tap
         * reports no item, only onBannerClicked.
         */
        fun bindBanner(vo: TurnProductVO?) {
            vo?.banner?.takeIf { it.isNotEmpty() }?.apply {
                imageLoader.loadCropImage(this, R.drawable.default_ic_glide, binding.siteBanner)
                binding.siteBanner.setOnClickListener { onBannerClicked(it) }
            }
        }
    }

    private fun onBannerClicked(view: View) {
        listener.onBannerClicked()
    }

    /**
     * Callbacks for a tap on the row's front, the two buttons behind it and a banner tap.
     * btnSimilar calls onWishlistClicked and btnExtend calls onDeleteClicked.
     */
    interface TurnItemListener {
        fun onProductClicked(product: AiProduct)
        fun onDeleteClicked(product: AiProduct)
        fun onWishlistClicked(product: AiProduct)
        fun onBannerClicked()
    }
}
