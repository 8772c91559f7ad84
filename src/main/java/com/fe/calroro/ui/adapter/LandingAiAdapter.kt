/*
 * RecyclerView adapter in which every row uses one layout, chosen by setViewType. In GRID mode,
 * each row holds a nested product grid filled from one aiList entry. In BANNER and COUNTER_BANNER
 * modes, each row shows a background image and two products from one bannerList entry; the counter
 * banner also styles a logo card from the entry's siteConfig. The item count follows whichever
 * list the current mode reads. The setters do not notify the adapter, so the caller must refresh
 * after changing a list or the mode. Product taps reach clickListener, and all banner holders
 * share one lazily created image loader.
 */
package com.fe.calroro.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fe.calroro.App
import com.fe.calroro.model.ElveNoSale
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.LandingAi
import com.fe.calroro.model.LandingAiViewType
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.ui.customview.GridSpaceItemDecoration
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.CounterBannerBinding
import app.binding.LandingAiBinding2 as LandingAiBinding
import app.binding.PromoProductItemBinding
import app.binding.ViewElveNoSaleBinding
import util.DimenUtils

class LandingAiAdapter(
    private val userInfoHelper: UserInfoHelper, private val clickListener: AiProductListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private var bannerList: List<ElveNoSale?>? = null
    private var aiList: List<LandingAi?>? = null

    /**
     * Column count for every nested product grid; no shown code changes it from 3.
     */
    private var spanCount = 3

    private var viewType = LandingAiViewType.GRID

    /**
     * Java callers see this method as updateBannerList.
     */
    @JvmName("updateBannerList")
    fun setBannerList(bannerList: List<ElveNoSale?>?) {
        this.bannerList = bannerList
    }

    fun setAiList(aiList: List<LandingAi?>?) {
        this.aiList = aiList
    }

    fun setViewType(viewType: LandingAiViewType) {
        this.viewType = viewType
    }

    private val imageLoader: ImageLoader by lazy { createImageLoader() }

    private fun createImageLoader(): ImageLoader = ImageLoader.getInstance()

    /**
     * Every position reports the same type, so the whole list switches layout together when the
     * mode changes.
     */
    override fun getItemViewType(position: Int): Int = viewType.ordinal

    /**
     * The two banner modes count bannerList and every other mode counts aiList; for example,
     * COUNTER_BANNER with 4 banners and 10 ai entries shows 4 rows.
     */
    override fun getItemCount(): Int = if (viewType == LandingAiViewType.BANNER ||
        viewType == LandingAiViewType.COUNTER_BANNER
    ) {
        bannerList?.size ?: 0
    } else {
        aiList?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, typeIndex: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Turns the ordinal returned by getItemViewType back into the enum.
        val type = LandingAiViewType.toViewType(typeIndex)
        return when (type) {
            LandingAiViewType.GRID -> {
                val view = LandingAiBinding.inflate(inflater, parent, false)
                // Replaces the inflated layout params so the grid row fills its parent in both
                // directions.
                view.root.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                AiProductGridViewHolder(
                    view, userInfoHelper, spanCount,
                    AiProductItemStyle.PRODUCT_WITH_BORDER, clickListener
                )
            }

            LandingAiViewType.COUNTER_BANNER -> {
                val view = CounterBannerBinding.inflate(inflater, parent, false)
                CounterBannerViewHolder(view, clickListener)
            }

            else -> {
                // Reached by BANNER and by any other mode that is neither GRID nor COUNTER_BANNER.
                val view = ViewElveNoSaleBinding.inflate(inflater, parent, false)
                BannerViewHolder(view, clickListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against binds arriving for positions beyond the list the current mode reads.
        if (position >= itemCount || itemCount <= 0)
            return

        when (holder) {
            is AiProductGridViewHolder -> {
                // A null entry skips binding, so a recycled holder keeps showing its previous
                // content.
                aiList?.get(position)?.let { holder.bind(it) }
            }

            is BannerViewHolder -> {
                bannerList?.get(position)?.let { holder.bind(it) }
            }

            is CounterBannerViewHolder -> {
                bannerList?.get(position)?.let { holder.bind(it) }
            }
        }
    }

    class AiProductGridViewHolder(
        private val binding: LandingAiBinding,
        private val userInfoHelper: UserInfoHelper,
        private val spanCount: Int,
        private val layoutType: AiProductItemStyle,
        private val clickListener: AiProductListener?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Runs on every bind, so each bind creates a fresh layout manager and ProductItemAdapter;
         * only the decoration is guarded against being added twice.
         */
        private fun setupRecycler() = with(binding.rvLandingAi) {
            tag = "tag.com.fe.calroro.ui.adapter.rvLandingAi"
            layoutManager = GridLayoutManager(context, spanCount)
            val productAdapter = ProductItemAdapter(userInfoHelper).apply {
                style = layoutType
                listener = this@AiProductGridViewHolder.clickListener
            }
            adapter = productAdapter
            // The inner grid does not take part in nested scrolling, so scrolling is left to the
            // outer list.
            isNestedScrollingEnabled = false
            // ✅ 加上間距
            val horizontalSpacingPx = DimenUtils.dpToPx(0)
            val verticalSpacingPx = DimenUtils.dpToPx(5)
            // Recycled holders already carry the decoration, and adding it again would stack the
            // spacing.
            if (itemDecorationCount == 0) addItemDecoration(
                GridSpaceItemDecoration(
                    false,
                    horizontalSpacingPx,
                    verticalSpacingPx
                )
            )
        }

        /**
         * Set-up must come first so the new ProductItemAdapter exists before its label and
         * products are assigned.
         */
        fun bind(aiProduct: LandingAi) = with(binding.rvLandingAi) {
            setupRecycler()
            (adapter as? ProductItemAdapter)?.apply {
                label = aiProduct.coverLayer
                setItems(aiProduct.products)
            }
        }
    }

    /**
     * An inner class so it can use the outer adapter's shared imageLoader.
     */
    inner class BannerViewHolder(
        private val binding: ViewElveNoSaleBinding,
        private val clickListener: AiProductListener?
    ) : RecyclerView.ViewHolder(binding.root) {

        private val placeholderResId = R.drawable.bg_svg_round_item_place_holder

        /**
         * A tap on a slot with no product does nothing.
         */
        private fun onProductClick(product: AiProduct?, holder: BannerViewHolder, view: View) {
            product?.let {
                holder.clickListener?.onProductClick(it)
            }
        }

        fun bind(hotSale: ElveNoSale?) {
            // A null entry leaves all views as they were last bound.
            if (hotSale == null) {
                return
            }

            imageLoader.loadCropImage(
                hotSale.background, placeholderResId, binding.imgBackground
            )

            // Only the first and second products of the entry are shown.
            bindProduct(hotSale.first, binding.viewFirstProduct)
            bindProduct(hotSale.second, binding.viewSecondProduct)
        }

        private fun bindProduct(product: AiProduct?, itemBinding: PromoProductItemBinding) {
            imageLoader.loadCropImage(
                product?.imageUrl,
                placeholderResId,
                itemBinding.ivImage
            )

            // A null product clears the name text.
            itemBinding.tvName.text = product?.name

            product?.price?.also {
                // A null price keeps the previous text.
                itemBinding.tvPrice.text = ViewUtils.formatMoneyWithSuffix(it.toString())
            }

            // A null isStoreDelivery counts as false and hides the tag.
            itemBinding.tvCvsTag.visibility =
                if (product?.isStoreDelivery == true) View.VISIBLE else View.GONE

            // The listener is replaced on every bind, so it always captures the product bound now
            // rather than one from an earlier recycle.
            itemBinding.root.setOnClickListener {
                onProductClick(
                    product,
                    this@BannerViewHolder, it
                )
            }
        }
    }

    /**
     * Same layout as BannerViewHolder plus a logo card whose visibility and background come from
     * siteConfig, and it shows promo pricing.
     */
    inner class CounterBannerViewHolder(
        private val binding: CounterBannerBinding,
        private val clickListener: AiProductListener?
    ) : RecyclerView.ViewHolder(binding.root) {

        private val placeholderResId = R.drawable.bg_svg_round_item_place_holder

        private fun onProductClick(product: AiProduct?, holder: CounterBannerViewHolder, view: View) {
            product?.let {
                holder.clickListener?.onProductClick(it)
            }
        }

        /**
         * A null entry leaves all views as they were last bound; a null siteConfig leaves the logo
         * card's visibility and color as they were.
         */
        fun bind(hotSale: ElveNoSale?) {
            if (hotSale == null) {
                return
            }

            imageLoader.loadCropImage(
                hotSale.background, placeholderResId, binding.bannerLayout.imgBackground
            )

            bindProduct(hotSale.first, binding.bannerLayout.viewFirstProduct)
            bindProduct(hotSale.second, binding.bannerLayout.viewSecondProduct)
            
            // 處理 siteConfig
            hotSale.siteConfig?.let { siteConfig ->
                // 設置 logo
                siteConfig.logo?.takeIf { it.isNotEmpty() }?.let { logoUrl ->
                    imageLoader.loadSimpleImage(logoUrl, binding.imgSquareLogo)
                    // Shown only when a non-empty logo URL exists.
                    binding.logoView.visibility = View.VISIBLE
                } ?: run {
                    // Runs for both a null and an empty logo URL.
                    binding.logoView.visibility = View.GONE
                }

                // 設置 header color，如果與白色一樣則使用 rangoonGreen
                siteConfig.headerColor?.takeIf { it.isNotEmpty() }?.let { headerColorHex ->
                    val headerColor = ViewUtils.parseColorSafe(headerColorHex)
                    // The check is exact color-int equality, so a header only slightly off white
                    // keeps its own color. A null or empty headerColor leaves the card's
                    // background unchanged.
                    val whiteColor = App.appContext.resources.getColor(R.color.white)
                    val rangoonGreenColor = App.appContext.getColor(R.color.default_bsite_header_background)

                    // 如果 header color 與白色相同，使用 rangoonGreen
                    val finalColor = if (headerColor == whiteColor) {
                        rangoonGreenColor
                    } else {
                        headerColor
                    }

                    // 設置 CardView 的背景顏色
                    binding.logoView.setCardBackgroundColor(finalColor)
                }
            }
        }

        private fun bindProduct(product: AiProduct?, itemBinding: PromoProductItemBinding) {
            imageLoader.loadCropImage(
                product?.imageUrl,
                placeholderResId,
                itemBinding.ivImage
            )

            itemBinding.tvName.text = product?.name

            product?.let {
                // A missing promo price counts as 0, which means no promotion.
                val promoPrice = it.promoPrice ?: 0
                // With a null regular price, nothing changes, even if a promo price exists: the
                // label and price text keep their previous state.
                it.price?.let { price ->
                    if ( promoPrice > 0) {
                        // For example, promoPrice 199 with price 299 shows the label and 199; the
                        // regular price is not displayed.
                        itemBinding.tvPromoLabel.visibility = View.VISIBLE
                        itemBinding.tvPrice.text = ViewUtils.formatMoneyWithSuffix(promoPrice.toString())
                    } else {
                        itemBinding.tvPromoLabel.visibility = View.GONE
                        itemBinding.tvPrice.text = ViewUtils.formatMoneyWithSuffix(price.toString())
                    }
                }
            }

            // A null isStoreDelivery counts as false and hides the tag.
            itemBinding.tvCvsTag.visibility =
                if (product?.isStoreDelivery == true) View.VISIBLE else View.GONE

            // Rebound each time so the click always uses the product bound now.
            itemBinding.root.setOnClickListener {
                onProductClick(
                    product,
                    this@CounterBannerViewHolder, it
                )
            }
        }
    }
}
