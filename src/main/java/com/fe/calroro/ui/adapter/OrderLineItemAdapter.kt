/*
 * Renders a cart or checkout list of order line items in a RecyclerView, choosing a row layout
 * from each item's product type code and, outside checkout mode, from whether the item carries
 * campaigns. The owning screen sets dealOrders, sectionId, totalCount and actionListener, then
 * submits lists of OrderLineItemUIObject. Rows read these shared fields when they bind or when a
 * click happens, so callbacks do nothing while dealOrders (or, for quantity and delete, sectionId)
 * is null. Shared bind helpers fill the name, lead time, site, image, price, spec, quantity and
 * bonus views, and each view holder combines them for its own layout. Taps, quantity changes and
 * deletes go back out through actionListener, and campaign rows hand their content to a nested
 * CampaignAdapter.
 */
package com.fe.calroro.ui.adapter

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.CartAdditionalItemBinding
import app.binding.CheckoutOrderListItemBinding
import app.binding.ComponentBaseRecycleViewBinding
import app.binding.ShoppingCartListContentItemBinding
import app.binding.ShoppingCartOrderListItemBinding
import com.fe.calroro.App
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.model.DealOrders
import com.fe.calroro.model.GiftCampaignViewType
import com.fe.calroro.model.OrderLineItems
import com.fe.calroro.model.ProductPageType
import com.fe.calroro.model.UICampaignInfo
import com.fe.calroro.model.datatype.ProductType
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.util.UrlUtils
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import kotlin.math.min
import util.DimenUtils
import util.setMargins

/**
 * With checkoutMode true, getItemViewType maps product types to read-only checkout rows or content
 * rows only; with it false, cart rows are used and can edit quantity or delete.
 */
class OrderLineItemAdapter(
    private val checkoutMode: Boolean = false
) : ListAdapter<OrderLineItemAdapter.OrderLineItemUIObject, OrderLineItemAdapter.BaseViewHolder>(DIFF_CALLBACK) {
    /**
     * Number of rows in the current combo group. ComboChildrenViewHolder uses totalCount - 1 as
     * the last index to pick bottom-rounded backgrounds; when it is 0, that styling is skipped.
     */
    var totalCount = 0
    /**
     * Passed to quantity-change and delete callbacks; while it is null those callbacks are not
     * invoked.
     */
    var sectionId: Int? = null
    /**
     * Read at click time rather than bind time, so changing it affects rows that are already
     * bound. It also supplies the sold-out flag that disables quantity editing.
     */
    var dealOrders: DealOrders? = null
    var actionListener: DealOrderAdapter2.DealOrderListener? = null
    var detailListener: ItemStateListener? = null

    /**
     * Resolved on first image bind and then reused for every row.
     */
    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }
    private val placeholderResId = R.drawable.default_ic_glide

    /**
     * typeId is what getItemViewType returns and what onCreateViewHolder matches on, so the values
     * must stay distinct.
     */
    enum class ViewType(val typeId: Int) {
        PRODUCT(1),
        CONTENT(2),
        ADDITIONAL(3),
        CHECKOUT_PRODUCT(4),
        COMBO_PARENT(5),
        COMBO_CHILDREN(6),
        CAMPAIGN(7)
    }

    /**
     * Loads only when the product has an image string. With isClickable true, a tap reports the
     * item through onLineItemRemoved, but only when both actionListener and dealOrders are set at
     * tap time.
     */
    private fun bindProductImage(imgView: ImageView, orderLineItems: OrderLineItems, isClickable: Boolean) {
        val imgUrl = orderLineItems.product?.images
        if (imgUrl != null) {
            // The raw image value is normalized by UrlUtils before loading, and the placeholder
            // shows until the load finishes.
            val url = UrlUtils.normalizeUrl(imgUrl)
            imageLoader.loadImageWithPlaceholder(url, placeholderResId, imgView)
        }

        if (isClickable) {
            imgView.setOnClickListener { v ->
                actionListener?.also {
                    dealOrders?.also { dealOrders ->
                        it.onLineItemRemoved(dealOrders, orderLineItems)
                    }
                }
            }
        }
    }

    /**
     * Fills the name, lead time and site views for any row layout. When isClickable is true, a tap
     * on clickableView reports the item through onLineItemRemoved in the same way as a tap on the
     * image.
     */
    private fun bindProductInfo(
        clickableView: View, tvProductName: TextView, tvLeadTimeInfo: TextView, tvSiteName: TextView,
        productName: String, orderLineItems: OrderLineItems, isClickable: Boolean
    ) {
        tvProductName.text = productName

        // A null or empty lead time removes the view (GONE), so the layout closes the gap.
        val leadTimeInfo = orderLineItems.product?.leadTimeInfo
        if (leadTimeInfo != null) {
            val info = leadTimeInfo.takeIf { it.isNotEmpty() }
            if (info != null) {
                tvLeadTimeInfo.visibility = View.VISIBLE
                tvLeadTimeInfo.text = info
            } else {
                tvLeadTimeInfo.visibility = View.GONE
            }
        } else {
            tvLeadTimeInfo.visibility = View.GONE
        }

        // A null or empty site name only hides the view (INVISIBLE), so it keeps its space and the
        // row height stays the same.
        val siteName = orderLineItems.product?.siteName
        if (siteName != null) {
            val info = siteName.takeIf { it.isNotEmpty() }
            if (info != null) {
                tvSiteName.visibility = View.VISIBLE
                tvSiteName.text = info
            } else {
                tvSiteName.visibility = View.INVISIBLE
            }
        } else {
            tvSiteName.visibility = View.INVISIBLE
        }

        if (isClickable) {
            clickableView.setOnClickListener { v ->
                actionListener?.also {
                    dealOrders?.also { dealOrders ->
                        it.onLineItemRemoved(dealOrders, orderLineItems)
                    }
                }
            }
        }
    }

    /**
     * A null price counts as 0. Zero or negative prices hide the view, and 1500 is shown as
     * ViewUtils.formatDollars(1500L).
     */
    private fun bindPrice(textPrice: TextView, orderLineItems: OrderLineItems) {
        val price = orderLineItems.product?.price ?: 0
        if (price > 0) {
            textPrice.visibility = View.VISIBLE
            textPrice.text = ViewUtils.formatDollars(price.toLong())
        } else {
            textPrice.visibility = View.GONE
        }
    }

    /**
     * The spec name is inserted into the order_item_spec_content string. A null item or an empty
     * spec name hides the view.
     */
    private fun bindSpec(binding: ShoppingCartOrderListItemBinding, orderLineItems: OrderLineItems?) {
        val specName = orderLineItems?.specName?.takeIf { it.isNotEmpty() }
        if (specName != null) {
            binding.orderDetailInfoLayout.productSpec.visibility = View.VISIBLE
            binding.orderDetailInfoLayout.productSpec.text = binding.root.context.getString(
                R.string.order_item_spec_content, specName
            )
        } else {
            binding.orderDetailInfoLayout.productSpec.visibility = View.GONE
        }
    }

    /**
     * Sets up the quantity stepper. When the deal is sold out the shown quantity is forced to 0
     * whatever purchaseQuantity holds. Limits and the change listener are attached only when
     * editable is true.
     */
    private fun bindQuantity(
        binding: ShoppingCartOrderListItemBinding,
        orderLineItems: OrderLineItems?,
        editable: Boolean
    ) {
        if (orderLineItems == null) return
        val soldOut = dealOrders?.soldOut ?: false
        // A missing qtyMax or qtyMin is treated as 0.
        val stockQty = orderLineItems.qtyMax ?: 0
        val minQty = orderLineItems.qtyMin ?: 0
        val selectQty = if (!soldOut) {
            orderLineItems.purchaseQuantity ?: 0
        } else {
            0
        }
        // The lower bound never exceeds the current selection, so the shown value stays within
        // range. For example, qtyMin 2 with purchaseQuantity 1 gives a minimum of 1, and sold out
        // gives 0.
        val minQuantity = min(minQty, selectQty)

        binding.btnQuantity.run {
            visibility = View.VISIBLE
            setQuantity(selectQty)
            setEnable(editable)
            setQuantityButtonsVisible(true)

            if (editable) {
                setMaxQuantity(stockQty)
                setMinQuantity(minQuantity)
                // The change is posted to the main looper, so it runs after the stepper's own
                // event handling returns. purchaseQuantity is written on the shared item whenever
                // dealOrders is set, even if sectionId is null and no callback follows.
                setQuantityChangeListener { qty ->
                    Handler(Looper.getMainLooper()).post {
                        dealOrders?.also { dealOrders ->
                            orderLineItems.purchaseQuantity = qty
                            sectionId?.also { sectionId ->
                                actionListener?.onQuantityChanged(qty, dealOrders, orderLineItems, sectionId)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * deleteItemIndex is passed through unchanged to onLineItemChanged. Callers use 0 for product
     * rows, 1 for combo parents and 3 for additional rows.
     */
    private fun bindDeleteButton(
        btnDelete: ImageButton,
        orderLineItems: OrderLineItems,
        deleteItemIndex: Int
    ) {
        btnDelete.setOnClickListener {
            // dealOrders and sectionId are read when the tap happens. If either is null, the tap
            // does nothing.
            val dealOrders = dealOrders ?: return@setOnClickListener
            sectionId?.also { sectionId ->
                actionListener?.onLineItemChanged(
                    dealOrders,
                    orderLineItems,
                    sectionId,
                    deleteItemIndex
                )
            }
        }
    }

    /**
     * Only an explicit true shows the bonus view. Both null and false hide it.
     */
    private fun bindFetBonus(fetBonusView: TextView, orderLineItems: OrderLineItems?) {
        fetBonusView.visibility =
            if (orderLineItems?.fetBonus == true)
                View.VISIBLE
            else
                View.GONE
    }

    /**
     * Product types "3", "4" and "7" get the add-on, gift and discount tag text with a green
     * border and green text. Every other type hides the tag.
     */
    private fun bindProductTypeTag(binding: ShoppingCartListContentItemBinding, productType: String) {
        val backgroundBorder = ContextCompat.getDrawable(
            App.appContext,
            R.drawable.border_campaign_title_green_60ba9a
        )

        val colorInt = ContextCompat.getColor(App.appContext, R.color.green_60ba9a)
        val tagText = when (ProductType.getProductType(productType)) {
            "3" ->
                App.appContext.resources.getString(R.string.common_add_on_tag)

            "4" ->
                App.appContext.resources.getString(R.string.common_gift_tag)

            "7" ->
                App.appContext.resources.getString(R.string.common_discount_tag)

            else -> null
        }

        if (tagText != null) {
            binding.tvTag.text = tagText
            binding.tvTag.visibility = View.VISIBLE
            binding.tvTag.background = backgroundBorder
            binding.tvTag.setTextColor(colorInt)
        } else {
            binding.tvTag.visibility = View.GONE
        }
    }

    /**
     * Binds only when position is inside the current list, so a stale position after a list change
     * is ignored and nothing is bound.
     */
    fun bindItem(holder: BaseViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            holder.bind(getItem(position)!!)
        }
    }

    /**
     * Builds the adapter for the nested campaign list. Its "more" action is forwarded as
     * onItemsUpdated with the campaigns, and its URL click is forwarded as onItemDeleted with the
     * URL. Neither call is made while actionListener is null.
     */
    private fun createCampaignAdapter(): CampaignAdapter {
        val carAdapter = CampaignAdapter(true)
        carAdapter.run {
            setActionListener(object : CampaignAdapter.CampaignActionListener {
                override fun onCampaignsMore(campaigns: List<CampaignInfo>) {
                    actionListener?.onItemsUpdated(campaigns)
                }

                override fun onUrlClick(url: String) {
                    actionListener?.onItemDeleted(url)
                }
            })
        }
        return carAdapter
    }

    /**
     * PRODUCT and COMBO_PARENT share one layout, as do COMBO_CHILDREN and CHECKOUT_PRODUCT. Any
     * typeId not listed falls back to a content row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            ViewType.PRODUCT.typeId -> {
                val binding = ShoppingCartOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ProductViewHolder(binding)
            }

            ViewType.COMBO_PARENT.typeId -> {
                val binding = ShoppingCartOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ComboParentViewHolder(binding)
            }

            ViewType.COMBO_CHILDREN.typeId -> {
                val binding = CheckoutOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ComboChildrenViewHolder(binding)
            }

            ViewType.CONTENT.typeId -> {
                val binding = ShoppingCartListContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContentViewHolder(binding)
            }

            ViewType.ADDITIONAL.typeId -> {
                val binding = CartAdditionalItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                AdditionalViewHolder(binding)
            }

            ViewType.CHECKOUT_PRODUCT.typeId -> {
                val checkoutOrderListItemBinding = CheckoutOrderListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CheckoutProductViewHolder(checkoutOrderListItemBinding)
            }

            ViewType.CAMPAIGN.typeId -> {
                val binding = ComponentBaseRecycleViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CampaignViewHolder(binding)
            }

            else ->{
                val binding = ShoppingCartListContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ContentViewHolder(binding)
            }

        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * In checkout mode, types "0" to "3", "5" and "6" become checkout product rows and every other
     * type becomes a content row. In cart mode, "0", "5" and "6" become product rows, "1" combo
     * parents, "2" combo children and "3" additional rows. Any other type becomes a campaign row
     * when displayCampaign is non-empty, and a content row otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (checkoutMode) {
            val productType = ProductType.getProductType(item.item.productType.toString())
            when (productType) {
                "0",
                "1",
                "2",
                "3",
                "5",
                "6",
                -> {
                    ViewType.CHECKOUT_PRODUCT.typeId
                }

                else -> {
                    ViewType.CONTENT.typeId
                }
            }
        } else {
            when (ProductType.getProductType(item.item.productType.toString())) {
                "0",
                "5",
                "6" -> {
                    ViewType.PRODUCT.typeId
                }
                "1" -> {
                    ViewType.COMBO_PARENT.typeId
                }
                "2" -> {
                    ViewType.COMBO_CHILDREN.typeId
                }
                "3" -> {
                    ViewType.ADDITIONAL.typeId
                }
                else -> {
                    item.displayCampaign?.takeIf { it.isNotEmpty() }?.let {
                        ViewType.CAMPAIGN.typeId
                    } ?: run {
                        ViewType.CONTENT.typeId
                    }
                }
            }
        }

    }

    /**
     * Editable cart row with a clickable name block and image, price, bonus, spec and a quantity
     * stepper. Editing is turned off when the deal is sold out.
     */
    inner class ProductViewHolder(private val binding: ShoppingCartOrderListItemBinding) : BaseViewHolder(binding) {
        override fun bind(uiObj: OrderLineItemUIObject) {

            var isEdit = true
            if(dealOrders?.soldOut == true){
                isEdit = false
            }
            bindProductInfo(
                binding.orderDetailInfoLayout.root,
                binding.orderDetailInfoLayout.productName,
                binding.tvLeadTimeInfo,
                binding.orderDetailInfoLayout.tvSiteName,
                uiObj.item.product?.name ?: "",
                uiObj.item,
                true
            )
            bindProductImage(binding.orderImage.productImage, uiObj.item, true)
            binding.orderImage.root.visibility = View.VISIBLE
            bindPrice(binding.orderDetailInfoLayout.textPrice, uiObj.item)
            bindFetBonus(binding.tvFCoinDiscount, uiObj.item)
            bindSpec(binding, uiObj.item)
            bindQuantity(binding, uiObj.item, isEdit)
            bindDeleteButton(binding.btnDelete, uiObj.item,"0".toInt())

        }
    }

    /**
     * Parent row of a combo. Unlike a product row, it hides the image and always shows the unit
     * label.
     */
    inner class ComboParentViewHolder(private val binding: ShoppingCartOrderListItemBinding) : BaseViewHolder(binding) {
        override fun bind(uiObj: OrderLineItemUIObject) {
            var isEdit = true

            if(dealOrders?.soldOut == true){
                isEdit = false
            }
            bindProductInfo(
                binding.orderDetailInfoLayout.root,
                binding.orderDetailInfoLayout.productName,
                binding.tvLeadTimeInfo,
                binding.orderDetailInfoLayout.tvSiteName,
                uiObj.item.product?.name ?: "",
                uiObj.item,
                true
            )
            binding.orderImage.root.visibility = View.GONE
            // This must run after bindProductInfo, which may have made the lead time visible.
            // Combo parents never show it.
            binding.tvLeadTimeInfo.visibility = View.GONE
            // For ADD_ON and NEW_MULTI_SPEC_DIFF_PRICE pages the price is shown inline with the
            // same greater-than-0 rule. Other pages go through bindPrice.
            if (uiObj.item.pageType == ProductPageType.ADD_ON.type || uiObj.item.pageType == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE.type) {
                val price = uiObj.item.product?.price ?: 0
                if (price > 0) {
                    binding.orderDetailInfoLayout.textPrice.visibility = View.VISIBLE
                    binding.orderDetailInfoLayout.textPrice.text =
                        ViewUtils.formatDollars(price.toLong())
                } else {
                    binding.orderDetailInfoLayout.textPrice.visibility = View.GONE
                }
            } else {
                bindPrice(binding.orderDetailInfoLayout.textPrice, uiObj.item)
            }
            bindSpec(binding, uiObj.item)
            bindFetBonus(binding.tvFCoinDiscount, uiObj.item)
            bindQuantity(binding, uiObj.item, isEdit)
            binding.tvUnit.visibility = View.VISIBLE

            bindDeleteButton(binding.btnDelete, uiObj.item,"1".toInt())
        }
    }

    /**
     * Child row inside a combo group, bound read-only. It styles itself as the top, middle or
     * bottom of a rounded card from uiObj.index and totalCount.
     */
    inner class ComboChildrenViewHolder(private val binding: CheckoutOrderListItemBinding) : BaseViewHolder(binding) {
        override fun bind(uiObj: OrderLineItemUIObject) {
            val context = binding.root.context

            // The divider can appear only for types "0", "1" and "5", and only when
            // isShowDividerLine is set. Every other type hides it.
            when (ProductType.getProductType(uiObj.item.productType.toString())) {
                "0",
                "1",
                "5" -> {
                    if (uiObj.isShowDividerLine) {
                        binding.dividedLine.visibility = View.VISIBLE
                    } else {
                        binding.dividedLine.visibility = View.GONE
                    }
                }

                else -> {
                    binding.dividedLine.visibility = View.GONE
                }

            }

            // Type "3" names go through ViewUtils.addOnLabel before display. Neither branch makes
            // the name block clickable.
            if (ProductType.getProductType(uiObj.item.productType.toString()) == "3") {
                bindProductInfo(
                    binding.orderDetailInfoLayout,
                    binding.productName,
                    binding.tvLeadTimeInfo,
                    binding.tvSiteName,
                    ViewUtils.addOnLabel(uiObj.item.product?.name).toString(), uiObj.item, false)
            } else {
                bindProductInfo(
                    binding.orderDetailInfoLayout,
                    binding.productName,
                    binding.tvLeadTimeInfo,
                    binding.tvSiteName,
                    uiObj.item.product?.name ?: "",
                    uiObj.item,
                    false
                )
            }

            // Round the group's outer corners on its first and last child only
            uiObj.index?.let {
                if (totalCount > 0) {
                    // For example, with totalCount 3, index 0 gets top-rounded backgrounds, index
                    // 1 gets flat colours and index 2 gets bottom-rounded ones. With totalCount 1,
                    // index 0 matches first and gets fully rounded backgrounds.
                    val lastIndex = totalCount  - 1
                    when (it) {
                        0 -> {
                            // The combine title appears only on the first child, and not on
                            // ADD_ON, GIFT or NEW_MULTI_SPEC_DIFF_PRICE pages.
                            if (uiObj.item.pageType == ProductPageType.ADD_ON.type || uiObj.item.pageType == ProductPageType.GIFT.type || uiObj.item.pageType == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE.type) {
                                binding.tvCombineTitle.visibility = View.GONE
                            } else {
                                binding.tvCombineTitle.visibility = View.VISIBLE
                            }
                            if (lastIndex == 0) {
                                binding.clSpecRoot.background =
                                    ContextCompat.getDrawable(
                                        App.appContext,
                                        R.drawable.bg_gray_efefef_round_8
                                    )
                                binding.orderListItemCenterLayout.background =
                                    ContextCompat.getDrawable(
                                        App.appContext,
                                        R.drawable.bg_round_white
                                    )
                                binding.orderListItemCenterLayout.setMargins(2, 2, 2, 2)
                            } else {
                                binding.clSpecRoot.background =
                                    ContextCompat.getDrawable(
                                        App.appContext,
                                        R.drawable.bg_gray_efefef_top
                                    )
                                binding.orderListItemCenterLayout.background =
                                    ContextCompat.getDrawable(
                                        App.appContext,
                                        R.drawable.bg_round_white_top
                                    )
                                binding.orderListItemCenterLayout.setMargins(2, 2, 2, 0)
                            }
                        }

                        // When lastIndex is 0 this branch is never reached, because the branch for
                        // 0 matches first.
                        lastIndex -> {
                            binding.tvCombineTitle.visibility = View.GONE
                            binding.clSpecRoot.background =
                                ContextCompat.getDrawable(
                                    App.appContext,
                                    R.drawable.bg_gray_efefef_bottom
                                )
                            binding.orderListItemCenterLayout.background =
                                ContextCompat.getDrawable(
                                    App.appContext,
                                    R.drawable.bg_round_white_bottom
                                )
                            binding.orderListItemCenterLayout.setMargins(2, 0, 2, 2)
                        }

                        else -> {
                            binding.tvCombineTitle.visibility = View.GONE
                            binding.clSpecRoot.background =
                                ContextCompat.getDrawable(
                                    App.appContext,
                                    R.color.gray_efefef
                                )
                            binding.orderListItemCenterLayout.background =
                                ContextCompat.getDrawable(
                                    App.appContext,
                                    R.color.white
                                )
                            binding.orderListItemCenterLayout.setMargins(2, 0, 2, 0)
                        }
                    }
                }
            }
            // The tag shows for gifts or add-ons. Its text reads add-on when isAddOn is true and
            // gift otherwise.
            binding.tagView.visibility =
                if (uiObj.item.isGift == true || uiObj.item.isAddOn == true) View.VISIBLE else View.GONE
            if (uiObj.item.isAddOn == true) {
                binding.tvTag.text = App.appContext.resources.getString(R.string.common_add_on_tag)
            } else {
                binding.tvTag.text = App.appContext.resources.getString(R.string.common_gift_tag)
            }
            if (uiObj.item.pageType == ProductPageType.ADD_ON.type || uiObj.item.pageType == ProductPageType.NEW_MULTI_SPEC_DIFF_PRICE.type) {
                // Only a price above 0 is shown, in gray, and only for
                // ADD_ON and NEW_MULTI_SPEC_DIFF_PRICE pages.
                val equivalentPrice = uiObj.item.product?.equivalentPrice?.takeIf { it > 0 }
                if (equivalentPrice != null) {
                    binding.textPrice.visibility = View.VISIBLE
                    binding.textPrice.text =
                        ViewUtils.formatDollars(equivalentPrice.toLong())
                    binding.textPrice.setTextColor(context.getColor(R.color.gray_adadad))
                } else {
                    binding.textPrice.visibility = View.GONE
                }
            } else {
                binding.textPrice.visibility = View.GONE
            }
            // Forced GONE after bindProductInfo, so child rows never show a site name even when
            // one exists.
            binding.tvSiteName.visibility = View.GONE
            bindProductImage(binding.orderImage.productImage, uiObj.item, false)
            binding.orderImage.root.visibility = View.VISIBLE
            bindFetBonus(binding.tvFCoinDiscount, uiObj.item)

            val specName = uiObj.item.specName?.takeIf { it.isNotEmpty() }
            if (specName != null) {
                binding.productSpec.text = context.getString(
                    R.string.order_item_spec_content, specName
                )
                binding.productSpec.visibility = View.VISIBLE
            } else {
                binding.productSpec.visibility = View.GONE
            }

            // A missing or non-positive quantityPerSet hides the view. A value of 2 is formatted
            // through shopping_cart_combo_quantity with 2.
            val qtyPerSet = uiObj.item.product?.quantityPerSet ?: 0
            if (qtyPerSet > 0) {
                binding.tvQuantity.text  =  context.getString(
                    R.string.shopping_cart_combo_quantity, qtyPerSet
                )

                binding.tvQuantity.visibility = View.VISIBLE
            } else {
                binding.tvQuantity.visibility = View.GONE
            }
        }
    }

    /**
     * Read-only checkout row. It shows name, image, price and bonus, plus a quantity text for
     * every type except combo parents.
     */
    inner class CheckoutProductViewHolder(private val binding: CheckoutOrderListItemBinding) : BaseViewHolder(binding) {
        override fun bind(uiObj: OrderLineItemUIObject) {
            // Types "0", "1" and "5" never show the combine title and follow the divider flag. Any
            // other type shows the title only at index 0 and never shows a divider.
            when (ProductType.getProductType(uiObj.item.productType.toString())) {
                "0",
                "1",
                "5"
                -> {
                    binding.tvCombineTitle.visibility = View.GONE
                    if (uiObj.isShowDividerLine) {
                        binding.dividedLine.visibility = View.VISIBLE
                    } else {
                        binding.dividedLine.visibility = View.GONE
                    }
                }

                else -> {
                    if (uiObj.index == 0) {
                        binding.tvCombineTitle.visibility = View.VISIBLE
                    } else {
                        binding.tvCombineTitle.visibility = View.GONE
                    }
                    binding.dividedLine.visibility = View.GONE
                }
            }
            if (ProductType.getProductType(uiObj.item.productType.toString()) == "3") {
                bindProductInfo(
                    binding.orderDetailInfoLayout,
                    binding.productName,
                    binding.tvLeadTimeInfo,
                    binding.tvSiteName,
                    ViewUtils.addOnLabel(uiObj.item.product?.name).toString(), uiObj.item, false)
            } else {
                bindProductInfo(
                    binding.orderDetailInfoLayout, binding.productName,
                    binding.tvLeadTimeInfo, binding.tvSiteName,
                    uiObj.item.product?.name ?: "", uiObj.item, false)
            }

            // Type "1" rows hide the quantity. Other rows show purchaseQuantity, so 3 gives "x 3"
            // and null gives "x 0".
            if (ProductType.getProductType(uiObj.item.productType.toString()) == "1") {
                binding.tvQuantity.visibility = View.GONE
            } else {
                binding.tvQuantity.visibility = View.VISIBLE
                binding.tvQuantity.text = "x ${uiObj.item.purchaseQuantity ?: 0}"
            }

            bindProductImage(binding.orderImage.productImage, uiObj.item, false)
            binding.orderImage.root.visibility = View.VISIBLE
            bindPrice(binding.textPrice, uiObj.item)
            bindFetBonus(binding.tvFCoinDiscount, uiObj.item)

        }
    }

    /**
     * Plain text row: a product-type tag next to the product name, with fixed padding of 0, 5, 10
     * and 5 dp converted to pixels.
     */
    inner class ContentViewHolder(private val binding: ShoppingCartListContentItemBinding) : BaseViewHolder(binding) {

        override fun bind(uiObj: OrderLineItemUIObject) {
            binding.contentLayout.setPadding(
                DimenUtils.dpToPx(0),
                DimenUtils.dpToPx(5),
                DimenUtils.dpToPx(10),
                DimenUtils.dpToPx(5)
            )
            bindProductTypeTag(binding, uiObj.item.productType.toString())
            binding.tvContent.text = uiObj.item.product?.name
        }
    }

    /**
     * Additional-item row. Additional products get an add-on label, a visible delete button and a
     * name block that cannot be tapped. Combined products get the plain name, a hidden delete
     * button and a name block that can be tapped. Any other type leaves the name views as they
     * were.
     */
    inner class AdditionalViewHolder(private val binding: CartAdditionalItemBinding) : BaseViewHolder(binding) {
        override fun bind(uiObj: OrderLineItemUIObject) {
            if (ProductType.isAdditionalProduct(ProductType.getProductType(uiObj.item.productType.toString()))) {
                binding.deleteButton.visibility = View.VISIBLE
                bindProductInfo(
                    binding.orderDetailInfoLayout, binding.productName,
                    binding.leadTimeInfo, binding.siteName,
                    ViewUtils.addOnLabel(uiObj.item.product?.name).toString(),
                    uiObj.item, false
                )
            } else if (ProductType.isCombinedProduct(ProductType.getProductType(uiObj.item.productType.toString()))) {
                binding.deleteButton.visibility = View.GONE
                bindProductInfo(
                    binding.orderDetailInfoLayout, binding.productName,
                    binding.leadTimeInfo, binding.siteName,
                    uiObj.item.product?.name ?: "",
                    uiObj.item, true
                )
            }

            binding.space.visibility = View.GONE
            bindProductImage(binding.orderImage.productImage, uiObj.item, false)
            binding.orderImage.root.visibility = View.VISIBLE
            bindFetBonus(binding.fCoinDiscount, uiObj.item)
            // A missing equivalentPrice or purchaseQuantity leaves the corresponding text
            // unchanged. An equivalentPrice of 120 shows "$120".
            uiObj.item.product?.equivalentPrice?.let {
                binding.price.text = "$" + it
            }

            uiObj.item.purchaseQuantity?.let {
                binding.countText.text = "x $it"
            }
            // The delete listener is attached even when the delete button is hidden.
            bindDeleteButton(binding.deleteButton, uiObj.item,"3".toInt())
        }
    }

    /**
     * Row that holds its own vertical RecyclerView of campaign entries. The adapter is created
     * once per holder and reused on every bind.
     */
    inner class CampaignViewHolder(private val binding: ComponentBaseRecycleViewBinding) : BaseViewHolder(binding) {
        private val campaignAdapter: CampaignAdapter by lazy {
            createCampaignAdapter()
        }

        override fun bind(uiObj: OrderLineItemUIObject) {
            val campaignTitleList = mutableListOf<UICampaignInfo>()
            // Adapter and layout manager are assigned again on each bind. Nested scrolling is
            // turned off so the inner list scrolls with the outer one.
            binding.recycleView.apply {
                adapter = campaignAdapter
                layoutManager = LinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )
                isNestedScrollingEnabled = false
            }

            // The first campaign becomes a TITLE entry. For example, three campaigns give two
            // entries: the first campaign's title and a MORE entry holding all three. A null or
            // empty list submits an empty list.
            uiObj.displayCampaign?.let {
                val item = it.firstOrNull()
                item?.let { campaign ->
                    campaignTitleList.add(
                        UICampaignInfo(
                            title = campaign.name,
                            campaigns = listOf(campaign),
                            viewType = GiftCampaignViewType.TITLE
                        )
                    )
                }
            }

            //第二個以上campaign顯示活動更多item
            if (uiObj.displayCampaign?.size ?: 0 > 1) {
                campaignTitleList.add(
                    UICampaignInfo(
                        title = binding.recycleView.context?.getString(R.string.more_activities),
                        campaigns = uiObj.displayCampaign,
                        viewType = GiftCampaignViewType.MORE
                    )
                )
            }
            campaignAdapter.submitList(campaignTitleList)
        }
    }

    /**
     * Each holder's itemView is the root of its view binding. Subclasses fill their views from one
     * OrderLineItemUIObject in bind.
     */
    abstract class BaseViewHolder(vb: ViewBinding) : RecyclerView.ViewHolder(vb.root) {
        abstract fun bind(uiObj: OrderLineItemUIObject)
    }

    /**
     * One list row. quantity takes part only in item identity for diffing. index is the row's
     * position within its combo group and drives title and corner styling. isShowDividerLine
     * controls the divider on child and checkout rows.
     */
    data class OrderLineItemUIObject(
        val item: OrderLineItems,
        val quantity: Int? = null,
        var isShowDividerLine: Boolean,
        var isShowDeliverInfo: Boolean,
        var index: Int?,
        var displayCampaign: List<CampaignInfo>? = null
    )

    companion object {
        private val DIFF_CALLBACK: DiffUtil.ItemCallback<OrderLineItemAdapter.OrderLineItemUIObject> = object : DiffUtil.ItemCallback<OrderLineItemAdapter.OrderLineItemUIObject>() {
            // Rows count as the same item when item, quantity and displayCampaign all match.
            // Changes to index or the display flags alone do not create a new item.
            override fun areItemsTheSame(oldItem: OrderLineItemUIObject, newItem: OrderLineItemUIObject): Boolean {
                return oldItem.item == newItem.item && oldItem.quantity == newItem.quantity &&
                        oldItem.displayCampaign == newItem.displayCampaign
            }

            // Full data-class equality, so a change to index or isShowDividerLine still causes a
            // rebind of a row that is otherwise the same.
            override fun areContentsTheSame(oldItem: OrderLineItemUIObject, newItem: OrderLineItemUIObject): Boolean {
                return oldItem.equals(newItem)
            }
        }

    }

}
