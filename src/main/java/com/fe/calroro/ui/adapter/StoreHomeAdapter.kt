/*
 * Turns a list of store home sections into a flat, multi-type RecyclerView list and binds each
 * row: a banner, store blocks (a header, store cells and an expand/collapse row) and product
 * blocks (a header and product cells). A caller passes sections to submitRawList, which builds
 * HomeItem rows and hands them to ListAdapter's diffing. getItemViewType, onCreateViewHolder and
 * onBindViewHolder then pick a holder for each row. rawItems keeps the last input so the expand
 * row can rebuild the list, and isForceNewBadge is read on each product bind. Clicks go to
 * Listener, and a like is only reported when the user has a token.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ArrivalSiteItemBinding
import app.binding.ItemHomeBannerBinding
import app.binding.ItemNewSingleProductBinding
import app.binding.SiteItemBinding
import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.GoodBSiteItem
import com.fe.calroro.model.IStoreHomeUiData
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import functions.ActionCallback

/**
 * Only getSpanSize tells a grid how wide each row is; SPAN_COUNT is the total it assumes.
 */
class StoreHomeAdapter(
    private val userInfoHelper: UserInfoHelper?,
    val listener: Listener
) : ListAdapter<StoreHomeAdapter.HomeItem, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    // ===== 1. Sealed Items =====
    sealed class HomeItem {
        data class Banner(val data: IStoreHomeUiData.BannerInfo) : HomeItem()
        data class SiteHeader(val data: IStoreHomeUiData.StoreInfo) : HomeItem()
        /**
         * section is the site's index within its own store block, not the adapter position.
         */
        data class SiteItem(val site: GoodBSiteItem, val section: Int) : HomeItem()
        data class SiteMore(val data: IStoreHomeUiData.StoreInfo) : HomeItem()
        data class ProductSectionHeader(val info: IStoreHomeUiData.ProductInfo) : HomeItem()
        /**
         * indexInSection is the product's index within its ProductInfo list.
         */
        data class ProductItem(val product: AiProduct, val indexInSection: Int) : HomeItem()
    }

    // ===== 2. ViewTypes =====
    companion object {
        const val SPAN_COUNT = 8

        private val DIFF_CALLBACK =
            object : DiffUtil.ItemCallback<HomeItem>() {
                // Identity is full data-class equality, so any content change is treated as
                // removing the old row and inserting a new one, not as an update in place.
                override fun areItemsTheSame(
                    oldItem: HomeItem,
                    newItem: HomeItem
                ): Boolean = oldItem == newItem

                override fun areContentsTheSame(
                    oldItem: HomeItem,
                    newItem: HomeItem
                ): Boolean = oldItem == newItem
            }

        private const val TYPE_BANNER = 0
        private const val TYPE_SITE_HEADER = 1
        private const val TYPE_SITE = 2
        private const val TYPE_SITE_MORE = 3
        private const val TYPE_PRODUCT_SECTION_HEADER = 4
        private const val TYPE_PRODUCT_ITEM = 5
    }

    // ===== 3. Listener =====
    interface Listener {
        fun onSiteClick(site: GoodBSiteItem?)

        fun onMoreSitesClick()
        fun onProductClick(product: AiProduct)
        fun onLikeToggled(product: AiProduct?, isLike: Boolean, position: Int?)
        fun onLoginRequired()
    }

    /**
     * Holds the last list given to submitRawList, so the expand row can rebuild the rows after it
     * flips StoreInfo.isLookMore.
     */
    private var rawItems: List<IStoreHomeUiData> = listOf()
    // 是否強制顯示【新】
    var isForceNewBadge: Boolean = false

    // ===== 4. ViewType 判斷 =====
    override fun getItemViewType(position: Int): Int =
        when (getItem(position)) {
            is HomeItem.Banner -> TYPE_BANNER
            is HomeItem.SiteHeader -> TYPE_SITE_HEADER
            is HomeItem.SiteItem -> TYPE_SITE
            is HomeItem.SiteMore -> TYPE_SITE_MORE
            is HomeItem.ProductSectionHeader -> TYPE_PRODUCT_SECTION_HEADER
            is HomeItem.ProductItem -> TYPE_PRODUCT_ITEM
        }

    // 每個 item 佔幾格（店家、商品 item = 1 格、其他 = 2 格）
    fun getSpanSize(position: Int): Int = if (position in 0 ..< currentList.size &&
            (currentList[position] is HomeItem.SiteItem ||
                    currentList[position] is HomeItem.ProductItem)) {
        1
    } else {
        // Site and product cells return 1; every other row type, and any position outside
        // currentList, returns 8 / 4 = 2.
        SPAN_COUNT / 4
    }

    // ===== 5. onBind =====
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast relies on onCreateViewHolder having made the matching holder for the view type
        // that getItemViewType gave this same item.
        when (val item = getItem(position)) {
            is HomeItem.Banner -> {
                (holder as BannerViewHolder).bind(item.data)
            }

            is HomeItem.SiteHeader -> {
                (holder as SectionTitleViewHolder).bind(item.data.title)
            }

            is HomeItem.SiteItem -> {
                (holder as SiteViewHolder).bind(item.site)
            }

            is HomeItem.SiteMore -> {
                (holder as SiteMoreViewHolder).bind(item.data)
            }

            is HomeItem.ProductSectionHeader -> {
                (holder as NewArrivalsViewHolder).bind()
            }

            is HomeItem.ProductItem -> {
                (holder as ProductViewHolder).bind(item.product)
                // Records the position at bind time. toggleLike updates it to the holder's current
                // adapter position, if it has one, and reports it through onLikeToggled.
                item.product.uiPosition = position
            }
        }
    }

    // ===== 6. Inflate =====
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            // The header, More and product-header rows all inflate ArrivalSiteItemBinding, so each
            // of those holders sets which views of that shared layout are visible.
            TYPE_BANNER ->
                BannerViewHolder(
                    ItemHomeBannerBinding.inflate(inflater, parent, false)
                )

            TYPE_SITE ->
                SiteViewHolder(
                    SiteItemBinding.inflate(inflater, parent, false)
                )

            TYPE_SITE_HEADER ->
                SectionTitleViewHolder(
                    ArrivalSiteItemBinding.inflate(inflater, parent, false)
                )

            TYPE_SITE_MORE ->
                SiteMoreViewHolder(
                    ArrivalSiteItemBinding.inflate(inflater, parent, false)
                )

            // The else branch covers TYPE_PRODUCT_ITEM and any other view type value.
            TYPE_PRODUCT_SECTION_HEADER ->
                NewArrivalsViewHolder(
                    ArrivalSiteItemBinding.inflate(inflater, parent, false)
                )

            else ->
                ProductViewHolder(
                    ItemNewSingleProductBinding.inflate(inflater, parent, false)
                )
        }
    }

    // ===== 7. Submit =====
    fun submitRawList(rawList: List<IStoreHomeUiData>) {
        // Keep this assignment before the rebuild, because onToggleClick calls
        // submitRawList(rawItems) again later.
        rawItems = rawList

        val result = mutableListOf<HomeItem>()

        rawList.forEach { data ->
            when (data) {
                is IStoreHomeUiData.BannerInfo -> {
                    result.add(HomeItem.Banner(data))
                }

                is IStoreHomeUiData.StoreInfo -> {
                    // Header
                    result.add(HomeItem.SiteHeader(data))

                    // Site items
                    if (data.isLookMore) {
                        // When expanded, every site is added. With 6 sites the block becomes a
                        // header, 6 cells and a More row, which is 8 rows.
                        data.goodBSites?.forEachIndexed { index, site ->
                            result.add(HomeItem.SiteItem(site, index))
                        }
                    } else {
                        // When collapsed, at most the first 4 sites are added. With 6 sites that
                        // gives a header, 4 cells and a More row, which is 6 rows. A null
                        // goodBSites gives only the header and the More row.
                        data.goodBSites?.take(4)?.forEachIndexed { index, site ->
                            result.add(HomeItem.SiteItem(site, index))
                        }
                    }

                    // The More row is added after every store block, even when the store has 4 or
                    // fewer sites.
                    result.add(HomeItem.SiteMore(data))
                }

                is IStoreHomeUiData.ProductInfo -> {
                    result.add(HomeItem.ProductSectionHeader(data))
                    data.products?.forEachIndexed { index, product ->
                        result.add(HomeItem.ProductItem(product, index))
                    }
                }
            }
        }

        // ListAdapter diffs the new rows against currentList and applies the changes; positions
        // read from currentList follow the committed list.
        submitList(result)
    }

    inner class BannerViewHolder(
        private val binding: ItemHomeBannerBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * This holder gets its own lazily fetched ImageLoader. The other holders use the adapter's
         * provider field.
         */
        private val provider: ImageLoader by lazy { ImageLoader.getInstance() }

        fun bind(data: IStoreHomeUiData.BannerInfo) {
            // Only a non-null, non-empty banner URL starts a load.
            data.banner?.takeIf { it.length > 0 }?.let {
                provider.loadSimpleImage(it, binding.imgViewBanner)
            }
        }
    }

    /**
     * 店家區塊 標題
     */
    inner class SectionTitleViewHolder(
        private val binding: ArrivalSiteItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(title: String?) {
            // A null title falls back to a fixed label.
            binding.tvTitle.text = title ?: "✨優良店家"
            // Hides the description and expand views of the shared layout so only the title and
            // the "more" link show.
            binding.tvDescription.visibility = View.GONE
            binding.lookMoreView.visibility = View.GONE

            binding.tvMoreSite.visibility = View.VISIBLE
            binding.tvMoreSite.setOnClickListener {
                // 👉 點擊「更多」
                onMoreClick(this@StoreHomeAdapter, it)
            }
        }

        private fun onMoreClick(adapter: StoreHomeAdapter, _view: View) {
            adapter.listener.onMoreSitesClick()
        }
    }

    /**
     * 店家
     */
    inner class SiteViewHolder(
        private val binding: SiteItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Each bind sets every text and visibility it uses, because the holder may be reused for
         * another site.
         */
        fun bind(site: GoodBSiteItem) {
            val context = binding.root.context
            binding.nameText.text = site.siteName ?: ""
            binding.rateText.apply {
                // The score is turned to an Int with toInt, and the rating view shows only when
                // that value is above zero.
                val rate = site.evalScore?.toInt() ?: 0
                if (rate > 0) {
                    text = "⭐️$rate"
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            binding.describeText.apply {
                val sold = site.dealTotal ?: 0
                if (sold > 0) {
                    text = "$sold+已售出"
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
            // provider is the adapter's single shared ImageLoader.
            provider.loadImageWithPlaceholder(site.logo
                , R.drawable.ic_svg_placeholder_banner
                , binding.productImage)
            // The card colour is changed only when headerColor is non-empty. A string
            // Color.parseColor cannot read throws, and the card then falls back to white.
            site.headerColor?.takeIf { it.isNotEmpty() }?.let {
                try {
                    val color = Color.parseColor(it)
                    binding.productCard.setCardBackgroundColor(color)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val c = ContextCompat.getColor(context, R.color.white)
                    binding.productCard.setCardBackgroundColor(c)
                }
            }
            binding.root.setOnClickListener {
                onSiteClick(this@StoreHomeAdapter, site, it)
            }
        }

        private fun onSiteClick(adapter: StoreHomeAdapter, site: GoodBSiteItem, _view: View) {
            adapter.listener.onSiteClick(site)
        }
    }

    /**
     * 店家【查看更多】
     */
    inner class SiteMoreViewHolder(
        private val binding: ArrivalSiteItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * These views are hidden once at creation, since this row only shows the expand toggle.
         */
        init {
            binding.tvTitle.visibility = View.GONE
            binding.tvDescription.visibility = View.GONE
        }
        private fun onToggleClick(holder: SiteMoreViewHolder, adapter: StoreHomeAdapter, _view: View) {
            // Uses the holder's current adapter position, not the position it was bound at. It
            // stops when the holder is no longer in the adapter or the row there is not a More
            // row.
            val position = holder.bindingAdapterPosition
            if (position == RecyclerView.NO_POSITION) return
            val item = adapter.currentList.getOrNull(position) as? HomeItem.SiteMore ?: return
            val data = item.data
            // This flips the flag on the StoreInfo object itself, so rawItems now holds the new
            // state as well.
            data.isLookMore = !data.isLookMore

            // The old and new SiteMore wrap the same mutated StoreInfo, so the diff is expected to
            // see them as equal and not rebind this row. That is why the label is set directly
            // here.
            holder.updateToggleLabel(data.isLookMore)
            // Rebuilds every row from rawItems. This adds or removes the store's site cells beyond
            // the first 4.
            adapter.submitRawList(adapter.rawItems)
        }

        /**
         * When expanded, shows the collapse text and an up arrow. When collapsed, shows the
         * check-more text and a down arrow.
         */
        fun updateToggleLabel(isLookMore: Boolean) {
            val context = binding.root.context
            binding.tvLookMore.text = context.getString(if (isLookMore) R.string.text_collapse else R.string.caption_check_more)
            binding.imgIcon.setImageResource(if (isLookMore) R.drawable.ic_svg_arrow_up else R.drawable.ic_svg_arrow_bottom)
        }
        fun bind(data: IStoreHomeUiData.StoreInfo) {
            updateToggleLabel(data.isLookMore)
            binding.lookMoreView.setOnClickListener {
                onToggleClick(this@SiteMoreViewHolder, this@StoreHomeAdapter, it)
            }
        }
    }

    /**
     * 商品區塊 標題
     */
    inner class NewArrivalsViewHolder(
        private val binding: ArrivalSiteItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The expand view is hidden once here. bind never shows it again on this holder.
         */
        init {
            binding.lookMoreView.visibility = View.GONE
        }

        /**
         * The texts are fixed; nothing from the ProductInfo section is shown.
         */
        fun bind() {
            binding.tvTitle.text = "🔥最新商品"
            binding.tvDescription.visibility = View.VISIBLE
            binding.tvDescription.text = "新品熱銷，限時優惠中"
        }
    }

    /**
     * 商品
     */
    inner class ProductViewHolder(
        private val binding: ItemNewSingleProductBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        private fun onItemClick(adapter: StoreHomeAdapter, product: AiProduct, _view: View) {
            adapter.listener.onProductClick(product)
        }
        private fun onLikeClick(holder: ProductViewHolder, adapter: StoreHomeAdapter, product: AiProduct, _view: View) {
            // Runs toggleLike only when the user has a token. Otherwise it asks the listener for
            // login.
            holder.requireLogin { toggleLike(holder, adapter, product) }
        }
        private fun toggleLike(_holder: ProductViewHolder, adapter: StoreHomeAdapter, product: AiProduct) {
            // The new like state is the inverse of the button's current selection. The button
            // itself is not changed here; bind sets it from product.isLike.
            val like = !_holder.binding.btnLike.isSelected
            // Refreshes uiPosition to the current adapter position when there is one, so moves
            // made after bind are reported correctly.
            _holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { product.uiPosition = it }
            adapter.listener.onLikeToggled(product, like, product.uiPosition)
        }
        private fun requireLogin(action: ActionCallback?) {
            // A null userInfoHelper counts as logged out.
            if (userInfoHelper?.hasToken() == true) {
                action?.invoke()
            } else {
                listener.onLoginRequired()
            }
        }

        fun bind(product: AiProduct) {
            binding.btnLike.visibility = View.VISIBLE

            // isLike
            val myPageIds = EncryptedPrefs.getMyTrackingPageIds(binding.root.context)
            // isLike is worked out again from the stored tracking page IDs on every bind. A null
            // set gives false.
            product.isLike = myPageIds?.contains(product.pageId) == true
            // 圖片
            provider.loadImageWithPlaceholder(product.imageUrl
                , R.drawable.ic_svg_placeholder_banner
                , binding.imgProduct)
            // 商品名稱
            binding.textName.text = product.name

            // 售價
            val promoPrice: Int = product.promoPrice ?: 0
            // Price views are set only when price is non-null. When it is null they keep whatever
            // an earlier bind of this holder showed.
            product.price?.let { normalPrice ->
                if (promoPrice in 1..normalPrice) {
                    binding.viewPriceLayout.tvPromoLabel.visibility = View.VISIBLE
                    binding.viewPriceLayout.tvPromoLabel.text = App.appContext.getString(R.string.after_discount_price)
                    binding.viewPriceLayout.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.ltblue))
                    binding.viewPriceLayout.textPrice.text = ViewUtils.formatMoneyWithSuffix("$promoPrice")
                } else {
                    binding.viewPriceLayout.tvPromoLabel.visibility = View.VISIBLE
                    binding.viewPriceLayout.tvPromoLabel.text = App.appContext.getString(R.string.net_price)
                    binding.viewPriceLayout.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.black))
                    binding.viewPriceLayout.textPrice.text = ViewUtils.formatMoneyWithSuffix("$normalPrice")
                }
            }

            // 新品標記
            if (product.isNew == true || isForceNewBadge) {
                binding.tvIsNew.visibility = View.VISIBLE
            } else {
                // INVISIBLE, not GONE, so the badge's space stays in the layout.
                binding.tvIsNew.visibility = View.INVISIBLE
            }

            // Only an explicit false shows the status view; null and true both hide it.
            binding.viewStatusLayout.visibility = if (product.inStock == false) {
                View.VISIBLE
            } else {
                View.GONE
            }
            binding.viewCollection.visibility = View.GONE
            binding.textDeliverTag.visibility = View.GONE

            // 超商取貨標籤
            binding.tvCvsTag.visibility = if (product.isStoreDelivery == true) {
                View.VISIBLE
            } else {
                View.GONE
            }

            binding.root.setOnClickListener {
                onItemClick(this@StoreHomeAdapter, product, it)
            }

            binding.btnLike.isSelected = product.isLike
            binding.btnLike.setOnClickListener {
                onLikeClick(this@ProductViewHolder, this@StoreHomeAdapter, product, it)
            }
        }
    }

    /**
     * One ImageLoader per adapter, fetched on first use and shared by the site and product holders
     * through provider.
     */
    private val providerLazy = lazy { ImageLoader.getInstance() }
    private val provider: ImageLoader by providerLazy
}
