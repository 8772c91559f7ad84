/*
 * Fills a recommendation card with products, campaign tiles and a "more" link, and reports taps to
 * an ElveNoListener. bindHeader chooses a branch by the binding's runtime type and fills it from
 * one ElveNoRecommendationHeader. bindProduct fills each product card and bindCampaigns fills the
 * campaign board. The holder keeps one lazily built campaign adapter and a flag so the board's
 * item decoration is added only once, however often the holder is rebound.
 */
package app.elveno

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import app.binding.ElveNoRecommendationBinding
import app.binding.CampaignBoardBinding
import app.binding.CampaignItemBinding
import app.binding.ProductCardBinding2
import com.fe.calroro.App
import com.fe.calroro.contract.ProductGroupListActivityContract.AiMenuLevel
import com.fe.calroro.model.ElveNoRecommendationHeader
import com.fe.calroro.model.AiProduct
import com.fe.calroro.model.HomeCatalogCampaigns
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.ui.adapter.CatalogCampaignAdapter
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import util.DimenUtils

/**
 * Binds the AI hot recommendation cards. The ViewBinding type decides the layout:
 * ElveNoRecommendationBinding shows three products, CampaignItemBinding shows two. Any other
 * binding is left untouched.
 */
open class ElveNoRecommendHolder(
    private val vb: ViewBinding,
    private val listener: ElveNoListener?,
    private val coverPriceEnabled: Boolean? = false
) : BaseViewHolder(vb.root) {
    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }
    /**
     * Set on the first bindCampaigns call. Because vb never changes, later binds reuse the same
     * RecyclerView, and adding the decoration again would add its offsets twice.
     */
    private var decorationAdded = false

    /**
     * Built on first use and reused by every bind. A campaign tap passes on only the campaign's
     * redirect url, which may be null.
     */
    private val campaignAdapter: CatalogCampaignAdapter by lazy {
        CatalogCampaignAdapter(object : CatalogCampaignAdapter.CatalogClickListener {
            override fun onCampaignClick(data: HomeCatalogCampaigns) {
                listener?.onCampaignClick(data.campRedirectUrl)
            }
        })
    }

    @DrawableRes
    private val placeholderRes = R.drawable.bg_svg_round_item_place_holder

    override fun initViews() {
    }

    override fun bind(data: Any?) {
        // The cast fails for anything that is not an ElveNoRecommendationHeader. A null header
        // binds with every field treated as absent.
        bindHeader(data as ElveNoRecommendationHeader?)
    }

    /**
     * With a null header, the title and campaign board are hidden and the link shows the
     * check-more caption. The product cards are not bound.
     */
    open fun bindHeader(header: ElveNoRecommendationHeader?) {
        with(vb) {
            when (this) {
                is ElveNoRecommendationBinding -> {
                    val title = header?.title
                    val menuId = header?.menuId
                    val products = header?.products
                    val campaigns = header?.campaigns
                    bindCampaigns(campaignView, campaigns)
                    // ifBlank turns an empty or whitespace-only title such as "  " into null, so
                    // the whole title row is hidden rather than shown empty.
                    val shownTitle = title?.ifBlank { null }
                    if (shownTitle != null) {
                        tvCategoryTitle.text = shownTitle
                        titleView.visibility = View.VISIBLE
                    } else {
                        titleView.visibility = View.GONE
                    }
                    // Empty strings are skipped before parsing. A string that Color.parseColor
                    // rejects throws IllegalArgumentException, which is swallowed, so the card
                    // keeps its current background.
                    header?.boarderColor?.ifEmpty { null }?.let {
                        try {
                            cardView.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(it)))
                        } catch (_: Exception) { }
                    }
                    // Only this three-product layout applies the title color.
                    header?.groupTitleColor?.ifEmpty { null }?.let {
                        try {
                            tvCategoryTitle.setTextColor(ColorStateList.valueOf(Color.parseColor(it)))
                        } catch (_: Exception){ }
                    }
                    // The cards are filled only when there are at least three products. With two
                    // products, none of the cards is touched. Items after the third are ignored.
                    if ((products?.size ?: 0) > 2) {
                        bindProduct(products?.get(0), bigProduct, false)
                        bindProduct(products?.get(1), rightTopProduct, true)
                        bindProduct(products?.get(2), rightBottomProduct, true)
                    }
                    // Only an explicit false hides the link. A null header or a null flag shows
                    // it.
                    if (header?.isShowMore == false) {
                        tvLookMore.visibility = View.GONE
                    } else {
                        tvLookMore.visibility = View.VISIBLE
                        tvLookMore.setOnClickListener {
                            onThreeProductMoreClick(menuId, header, title, it)
                        }
                        // A header with no level, including a null header, shows the check-more
                        // caption. Any level switches it to check-detail.
                        val resId = if (header?.level == null)
                            R.string.caption_check_more
                        else
                            R.string.caption_check_detail

                        tvLookMore.setText(resId)
                    }
                }

                is CampaignItemBinding -> {
                    val title = header?.title
                    val menuId = header?.menuId
                    val products = header?.products
                    val campaigns = header?.campaigns
                    bindCampaigns(campaignBoard, campaigns)
                    val shownTitle = title?.ifBlank { null }
                    if (shownTitle != null) {
                        tvCategoryTitle.text = shownTitle
                        titleView.visibility = View.VISIBLE
                    } else {
                        titleView.visibility = View.GONE
                    }
                    header?.boarderColor?.ifEmpty { null }?.let {
                        try {
                            cardView.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(it)))
                        } catch (_: Exception){ }
                    }

                    (viewLeftProduct.bottomView.layoutParams as ConstraintLayout.LayoutParams).verticalWeight = 1.5F
                    (viewRightProduct.bottomView.layoutParams as ConstraintLayout.LayoutParams).verticalWeight = 1.5F

                    // Two or more products fill both cards and show the right one. Exactly one
                    // fills the left card and makes the right INVISIBLE, so it still takes up its
                    // space. Zero products leaves both cards as they were.
                    if ((products?.size ?: 0) > 1) {
                        bindProduct(products?.get(0), viewLeftProduct, false)
                        bindProduct(products?.get(1), viewRightProduct, false)
                        viewRightProduct.root.visibility = View.VISIBLE
                    } else if ((products?.size ?: 0) == 1) {
                        bindProduct(products?.get(0), viewLeftProduct, false)
                        viewRightProduct.root.visibility = View.INVISIBLE
                    }
                    if (header?.isShowMore == false) {
                        tvLookMore.visibility = View.GONE
                    } else {
                        tvLookMore.visibility = View.VISIBLE
                        tvLookMore.setOnClickListener {
                            // Follows the same menuId rule as the three-product link.
                            onTwoProductMoreClick(menuId, header, title, it)
                        }
                        val resId = if (header?.level == null)
                            R.string.caption_check_more
                        else
                            R.string.caption_check_detail

                        tvLookMore.setText(resId)
                    }
                }
            }
        }
    }

    /**
     * Creates a new two-row horizontal staggered grid on each call and attaches the shared
     * adapter.
     */
    private fun bindCampaigns(board: CampaignBoardBinding, campaigns: List<HomeCatalogCampaigns>?) {
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL)
        board.rvCampaigns.layoutManager = layoutManager
        board.rvCampaigns.adapter = campaignAdapter
        if (decorationAdded == false) {
            decorationAdded = true
            board.rvCampaigns.addItemDecoration(object: RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // getChildAdapterPosition returns -1 for a view whose adapter position is
                    // unknown, which falls into the else branch: no start offset, 5dp end and
                    // bottom.
                    val pos = parent.getChildAdapterPosition(view)
                    // The first column is indented from the start edge
                    if (pos == 0 || pos == 1) {
                        outRect.set(DimenUtils.dp(35), 0, DimenUtils.dp(5), DimenUtils.dp(5))
                    } else {
                        outRect.set(0, 0, DimenUtils.dp(5), DimenUtils.dp(5))
                    }
                }
            })
        }

        // A null or empty list hides the board without submitting anything, so the adapter keeps
        // its previous list while the board is hidden.
        if (campaigns?.isNotEmpty() == true) {
            board.root.visibility = View.VISIBLE
            campaignAdapter.submitList(campaigns)
        } else {
            board.root.visibility = View.GONE
        }
    }

    /**
     * hideName is true only for the three-product layout's two right-hand cards. Names, images,
     * stock, tags and clicks are rebound on every call, so a recycled card shows nothing from its
     * previous product.
     */
    private fun bindProduct(product: AiProduct?, card: ProductCardBinding2, hideName: Boolean) {
        imageLoader.loadImageWithPlaceholder(product?.imageUrl, placeholderRes, card.ivImage)
        card.tvName.text = product?.name
        card.tvName.setBackgroundColor(card.tvName.context.getColor(R.color.white))
        card.tvName.visibility = if (hideName) View.GONE else View.VISIBLE

        // Only an explicit true shows the cover-price text and makes the price tappable. The promo
        // label is not touched in that case.
        if (coverPriceEnabled == true) {
            card.tvPrice.text = card.root.context.getString(R.string.product_cover_price)
            card.tvPrice.setOnClickListener {
                onPriceClicked(product, it)
            }
        } else {
            val promoPrice = product?.promoPrice ?: 0
            // A non-empty price description takes priority over the numbers: it goes into the
            // promo label and the price text is cleared.
            if (product?.priceDesc.isNullOrEmpty() == false) {
                card.tvPromoLabel.visibility = View.VISIBLE
                card.tvPromoLabel.text = product?.priceDesc
                card.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.friday_theme))
                card.tvPrice.text = ""
            } else {
                // toInt truncates toward zero, so 99.9 shows as 99. A positive promo price
                // replaces the price: for example, price 120 and promoPrice 99 shows the promo
                // label and formats "99". When price is null, this block changes nothing, even if
                // a promo price is set.
                product?.price?.toInt()?.let { price ->
                    if (promoPrice > 0) {
                        card.tvPromoLabel.visibility = View.VISIBLE
                        card.tvPromoLabel.setTextColor(App.appContext.getColor(R.color.ltblue))
                        card.tvPromoLabel.text = App.appContext.getString(R.string.campaign_promo_price_label)
                        card.tvPrice.text = ViewUtils.formatMoneyWithSuffix(promoPrice.toString())
                    } else {
                        card.tvPromoLabel.visibility = View.GONE
                        card.tvPrice.text = ViewUtils.formatMoneyWithSuffix(price.toString())
                    }
                }
            }
        }
        // Only an explicit false shows the sold-out view. A null stock value leaves it hidden.
        card.soldOutView.visibility = if (product?.inStock == false) View.VISIBLE else View.GONE

        card.tvPrice.setBackgroundColor(card.tvName.context.getColor(R.color.white))
        card.tagLayout.setBackgroundColor(card.tvName.context.getColor(R.color.white))
        card.tvCvsTag.visibility= if (product?.isStoreDelivery == true) View.VISIBLE else View.GONE

        card.root.setOnClickListener {
            onProductClicked(product, it)
        }
    }

    /**
     * Forwards the product even when it is null.
     */
    private fun onPriceClicked(product: AiProduct?, view: View) {
        listener?.onPriceClick(product)
    }

    /**
     * A null product is not forwarded.
     */
    private fun onProductClicked(product: AiProduct?, view: View) {
        product?.let { listener?.onProductClick(product) }
    }

    /**
     * menuId comes from header?.menuId, so a non-null menuId means the header is non-null and the
     * !! cannot throw here. The level itself may be null and is passed to fromCode as it is.
     */
    private fun onThreeProductMoreClick(menuId: String?, nativeData: ElveNoRecommendationHeader?, title: String?, view: View) {
        if (menuId != null) {
            listener?.onMenuClick(AiMenuLevel.fromCode(nativeData!!.level), menuId, title)
        }
    }

    private fun onTwoProductMoreClick(menuId: String?, nativeData: ElveNoRecommendationHeader?, title: String?, view: View) {
        if (menuId != null) {
            listener?.onMenuClick(AiMenuLevel.fromCode(nativeData!!.level), menuId, title)
        }
    }

    /**
     * onMenuClick always gets a non-null menuId. The product, level, title and campaign url may
     * each be null.
     */
    interface ElveNoListener {
        fun onPriceClick(product: AiProduct?)
        fun onMenuClick(level: AiMenuLevel?, menuId: String, title: String?)
        fun onProductClick(product: AiProduct?)
        fun onCampaignClick(url: String?)
    }
}
