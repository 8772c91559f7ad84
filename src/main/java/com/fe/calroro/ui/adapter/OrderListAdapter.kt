/*
 * Binds a list of order line items to RecyclerView rows, choosing a refund layout or a combo
 * layout from the constructor flag. onCreateViewHolder picks a holder class by view type, and
 * onBindViewHolder hands each item to that holder's bind method. The holders read the adapter's
 * shared fields (showOrderStatus, groupSize, accGroupSize) at bind time to decide which status
 * widgets to show and how to round a grouped card. User taps are routed back through
 * OrderActionListener. Item identity for list diffing is the orderId, productId and sizeId triple,
 * while content changes are found with Orders equality.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Paint
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddOnViewBinding
import app.binding.HistoryComboChildItemBinding
import app.binding.RefundProductChildBinding
import app.binding.ShoppingCartListContentItemBinding
import com.fe.calroro.App
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.Orders
import com.fe.calroro.model.OrdersProductType
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import util.dpToPx
import util.setMargins

/**
 * refundMode is fixed at construction and alone decides the view type returned for every position,
 * so one adapter instance renders either refund rows or combo rows, never a mix.
 */
class OrderListAdapter(
    val listener: OrderActionListener,
    private val refundMode: Boolean = false
) : ListAdapter<Orders, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Callbacks the host supplies for taps inside a row; the adapter builds no navigation itself
     * and only forwards ids and objects taken from the bound Orders item.
     */
    interface OrderActionListener {
        /**
         * In this adapter it is called only by the confirm button when arrivalConfirmed is false,
         * passing the item's dealId, orderId and sizeId.
         */
        fun onItemClick(dealId: String?, orderId: String?, sizeId: String?)
        /**
         * Fired by a tap on the shipping status view, with the item's ids and logistic URL passed
         * through as they are, including nulls.
         */
        fun onLogisticsClick(
            dealId: String?,
            orderId: String?,
            addrId: String?,
            logisticUrl: String?
        )

        /**
         * The title is the localized order_ask_order string, and the whole Orders item is handed
         * over so the host can read any field it needs.
         */
        fun onAskQuestion(title: String, orders:Orders)
        /**
         * Receives purchaseProof from the bound item, which may be null even though the proof
         * button was shown.
         */
        fun onProofClick(url:String?)
        /**
         * The CommentsDetail is built at tap time, so memberId reflects the session at that
         * moment; arrivalConfirmed may be null.
         */
        fun onReviewClick(comment: CommentsDetail?, arrivalConfirmed: Boolean?)
        /**
         * Receives the item's full memo list, not just the first entry that the row displays.
         */
        fun onMemoClick(dealId:String?, list:List<MemoInfo>?)
    }

    /**
     * Resolved on first use, which is the first bind of a combo, add-on or refund row; gift rows
     * never touch it.
     */
    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }

    /**
     * Read inside bind, so changing it does not redraw visible rows by itself; the new value
     * applies on the next bind, for example after a notify call or a list submit.
     */
    var showOrderStatus = false

    /**
     * Number of leading rows drawn as one grouped card by combo and refund rows; 0 turns the
     * grouping styles off and leaves backgrounds and margins as they were.
     */
    var groupSize = 0

    /**
     * Same role as groupSize but read only by add-on rows, so the two kinds of rows can be grouped
     * with different sizes.
     */
    var accGroupSize = 0


    /**
     * Ignores position: refundMode true gives the REFUND_ITEM ordinal for every row, otherwise the
     * COMBO ordinal.
     */
    override fun getItemViewType(position: Int): Int {
        return if(refundMode) OrdersProductType.REFUND_ITEM.ordinal else OrdersProductType.COMBO.ordinal
    }

    /**
     * Both guards return early without touching the holder, so a stale position after a list
     * change leaves the row's previous content in place.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(position >= itemCount){
            return
        }

        if(itemCount <= 0){
            return
        }

        // Dispatches on the holder's runtime class; GiftViewHolder.bind takes no position because
        // gift rows have no group styling.
        getItem(position)?.let{ item->
            if(holder is GiftViewHolder){
                holder.bind(item)
            }else if(holder is ComboViewHolder){
                holder.bind(item,position)
            }else if(holder is AccViewHolder){
                holder.bind(item,position)
            }else if(holder is RefundViewHolder){
                holder.bind(item,position)
            }
        }
    }

    /**
     * Maps an enum ordinal back to a layout; any view type that is not COMBO, ACC or REFUND_ITEM
     * falls through to the gift layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        if(viewType == OrdersProductType.COMBO.ordinal){
            val binding = HistoryComboChildItemBinding.inflate(inflater, parent,false)
            return ComboViewHolder(binding)
        }else if(viewType == OrdersProductType.ACC.ordinal) {
            val binding = AddOnViewBinding.inflate(inflater, parent,false)
            return AccViewHolder(binding)
        }else if(viewType == OrdersProductType.REFUND_ITEM.ordinal){
            val binding = RefundProductChildBinding.inflate(inflater, parent,false)
            return RefundViewHolder(binding)
        }else { // Note No Other Views - Gift View
            val binding = ShoppingCartListContentItemBinding.inflate(inflater, parent,false)
            return GiftViewHolder(binding)
        }
    }

    /**
     * Stops and drops only the AnimationDrawable a holder stored in its animation field, so a
     * recycled row does not keep animating; refund and gift holders hold none.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)

        if(holder is ComboViewHolder){
            holder.animation?.stop()
            holder.animation = null
        }else if(holder is AccViewHolder){
            holder.animation?.stop()
            holder.animation = null
        }
    }

    /**
     * Renders one combo line item: product header, optional order status block, action buttons,
     * and the rounded shape that places it within a group of rows.
     */
    inner class ComboViewHolder(private val binding: HistoryComboChildItemBinding): RecyclerView.ViewHolder(binding.root){
        /**
         * Holds an animation that onViewRecycled and the next bind stop; it stays null unless
         * something assigns it.
         */
        var animation : AnimationDrawable? = null
        /**
         * Returns null and changes nothing when data is null; otherwise it rewrites the row's
         * views in place, since the holder may still show a previous item.
         */
        fun bind(data: Orders?,position:Int) = data?.let{ orders ->
            animation?.stop()
            animation = null

            binding.root.context.let{ context->
                imageLoader.loadImageWithPlaceholder(orders.productImageUrl, R.drawable.default_ic_glide, binding.comboView.imgProduct)

                // A null or blank name leaves the name text as it was.
                orders.productName?.takeIf{ it.isNotBlank() }?.let{
                    binding.comboView.tvProductName.text = it
                }

                // The color name is inserted into a formatted resource string; an empty or null
                // value hides the spec line rather than showing an empty label.
                orders.colorName?.takeIf{ it.isNotEmpty() }?.let{
                    binding.comboView.tvProductSpec.text = binding.root.context.getString(R.string.order_item_spec_content, it)
                    binding.comboView.tvProductSpec.visibility = View.VISIBLE

                }?:kotlin.run {
                    binding.comboView.tvProductSpec.visibility = View.GONE
                }

                // A null quantity hides the line, but 0 is still shown through the quantity format
                // string.
                orders.quantity?.let{
                    binding.comboView.tvQuantity.text = binding.root.context.getString(R.string.order_item_quantity, it)
                    binding.comboView.tvQuantity.visibility = View.VISIBLE

                }?:kotlin.run {
                    binding.comboView.tvQuantity.visibility = View.GONE
                }

                // The tag shows when either flag is true; when both are true the add-on text wins
                // because it is checked first.
                binding.comboView.tagView.visibility = if(orders.isGift == true || orders.isAddOn == true) View.VISIBLE else View.GONE
                if(orders.isAddOn == true){
                    binding.comboView.tvTag.text = context.getString(R.string.common_add_on_tag)

                }else if(orders.isGift == true){
                    binding.comboView.tvTag.text = context.getString(R.string.common_gift_tag)
                }

                // Combo rows never show a price, unlike add-on rows.
                binding.comboView.tvPrice.visibility = View.GONE

                // setPaintFlags replaces the whole flag set, so the else branch writing only
                // ANTI_ALIAS_FLAG is what removes a strike-through left on a recycled view by an
                // earlier returned item.
                orders.returnFlag?.takeIf{ it.isNotBlank()}?.let{
                    binding.comboView.tvProductName.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    binding.comboView.tvQuantity.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                }?:kotlin.run {
                    binding.comboView.tvProductName.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
                    binding.comboView.tvQuantity.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
                }

                // Lead time text shows only when non-empty; a whitespace-only value still passes
                // isNotEmpty and is shown.
                orders.leadTimeInfo?.takeIf{ it.isNotEmpty() }?.let{

                    binding.comboView.tvLeadTimeInfo.text = it
                    binding.comboView.tvLeadTimeInfo.visibility = View.VISIBLE

                }?:kotlin.run {
                    binding.comboView.tvLeadTimeInfo.visibility = View.GONE
                }


                // Everything in this branch is skipped when showOrderStatus is false, and the else
                // branch hides the status block plus the proof and confirm buttons.
                if(showOrderStatus) {
                    // With no latest status the title, time and comment views keep whatever text
                    // they held.
                    orders.latestOrderStatus?.let { status->
                        binding.childStatusView.tvShipTitle.text = status.statusTitle
                        binding.childStatusView.tvShipTime.text = status.statusTime

                        status.statusComment?.takeIf{ it.isNotBlank() }?.let{
                            binding.childStatusView.tvCommentTitle.text = it
                            binding.childStatusView.tvCommentTitle.visibility = View.VISIBLE

                        }?:kotlin.run {
                            binding.childStatusView.tvCommentTitle.visibility = View.GONE
                        }
                    }

                    // The review area shows only for a non-blank message; its tap handler is
                    // attached further down whether or not it is visible.
                    orders.reviewProductMessage?.takeIf{ it.isNotBlank()}?.let{
                        binding.childStatusView.tvOrderComment.text = it
                        binding.childStatusView.commentView.visibility = View.VISIBLE

                    }?:kotlin.run {
                        binding.childStatusView.commentView.visibility = View.GONE
                    }

                    // Three states: null hides the confirm button, true shows a gray confirmed
                    // label with its click handler removed, false shows a themed button that
                    // reports onItemClick.
                    orders.arrivalConfirmed?.let { arrivalConfirmed->
                        binding.comboView.tvOrderConfirm.visibility = View.VISIBLE
                        // mutate() gives this view its own drawable state, so setStroke below does
                        // not recolor other views that loaded the same drawable resource.
                        val background = ContextCompat.getDrawable(context, R.drawable.bg_round_white_border_red)?.mutate() as GradientDrawable
                        if (arrivalConfirmed) {
                            binding.comboView.tvOrderConfirm.text = context.getString(R.string.confirm_deal)
                            val filterColor = ContextCompat.getColor(context, R.color.gray_9b9b9b)
                            binding.comboView.tvOrderConfirm.setTextColor(filterColor)
                            background.setStroke(dpToPx(1), filterColor)
                            binding.comboView.tvOrderConfirm.background = background
                            binding.comboView.tvOrderConfirm.setOnClickListener(null)

                        } else {
                            binding.comboView.tvOrderConfirm.text = context.getString(R.string.confirm_arrival)
                            val filterColor = ContextCompat.getColor(context, R.color.friday_theme)
                            binding.comboView.tvOrderConfirm.setTextColor(filterColor)
                            background.setStroke(dpToPx(1), filterColor)
                            binding.comboView.tvOrderConfirm.background = background
                            binding.comboView.tvOrderConfirm.setOnClickListener {
                                listener.onItemClick(orders.dealId, orders.orderId, orders.sizeId)
                            }
                        }

                    }?:kotlin.run {
                        binding.comboView.tvOrderConfirm.visibility = View.GONE
                    }

                    // A non-blank alert shows the delay view and starts the hint icon's frame
                    // animation; a blank or null alert hides the whole delay view.
                    orders.alertMsg?.takeIf{ it.isNotBlank()}?.let{
                        binding.childStatusView.tvHintMessage.text = it
                        (binding.childStatusView.imgAlertHint.drawable as AnimationDrawable).start()

                        binding.childStatusView.delayView.visibility = View.VISIBLE
                    }?:kotlin.run {
                        binding.childStatusView.delayView.visibility = View.GONE
                    }

                    if(orders.canAskQuestion == true){
                        binding.comboView.tvAskOrder.visibility = View.VISIBLE
                    }else{
                        binding.comboView.tvAskOrder.visibility = View.GONE
                    }

                    // Counts of 0 or less, or null, hide the badge group; above 99 the text is
                    // capped, so 150 shows "99+" and 7 shows "7".
                    orders.unreadMsgCount?.takeIf{ it > 0 }?.let{
                        binding.comboView.gpBadgeView.visibility = View.VISIBLE
                        binding.comboView.tvUnreadBadge.text = if(it > 99) "99+" else "$it"

                    }?:kotlin.run {
                        binding.comboView.gpBadgeView.visibility = View.GONE
                    }

                    if(orders.canGetPurchaseProof == true){
                        binding.comboView.tvBuyProve.visibility = View.VISIBLE
                    }else{
                        binding.comboView.tvBuyProve.visibility = View.GONE
                    }

                    // The ask listener goes on viewAskOrder, a different view from the tvAskOrder
                    // whose visibility is toggled above.
                    binding.comboView.viewAskOrder.setOnClickListener{
                        listener.onAskQuestion(context.getString(R.string.order_ask_order), orders)
                    }

                    binding.comboView.tvBuyProve.setOnClickListener {
                        listener.onProofClick(orders.purchaseProof)
                    }

                    // A tap does nothing when productId is null; otherwise a review request is
                    // built from the item plus the current session's memberId.
                    binding.childStatusView.commentView.setOnClickListener {
                        orders.productId?.let{
                            listener.onReviewClick(
                                CommentsDetail(
                                    dealId = orders.dealId,
                                    memberId = UserSessionManager.getInstance().memberId,
                                    productId = orders.productId,
                                    sizeId = orders.sizeId,
                                    productName = orders.productName,
                                    imgUrl = orders.productImageUrl,
                                    orderItemSeq = orders.orderItemSeq,
                                    orderId = orders.orderId
                                ),
                                orders.arrivalConfirmed)
                        }
                    }

                    // Intangible items replace the shipping status view with an e-ticket view; all
                    // others show shipping status and hide the e-ticket.
                    if(orders.isIntangible == true){
                        binding.childStatusView.shippingStatusView.visibility = View.GONE
                        binding.childStatusView.eTicketView.visibility = View.VISIBLE

                        // Only the first memo is displayed; an empty or null memo list hides the
                        // e-ticket view that was just made visible.
                        orders.memo?.firstOrNull()?.let{ memo->
                            memo.sn?.takeIf{ it.isNotBlank()}?.let{
                                binding.childStatusView.tvETicket.text = it
                                binding.childStatusView.eTicketView.setOnClickListener{
                                    listener.onMemoClick(orders.dealId, orders.memo)
                                }
                            }?:kotlin.run {
                                binding.childStatusView.tvETicket.text = ""
                                binding.childStatusView.eTicketView.setOnClickListener(null)
                            }

                            memo.period?.takeIf{ it.isNotBlank()}?.let{
                                binding.childStatusView.tvDueDate.text = it
                                binding.childStatusView.tvDueDate.visibility = View.VISIBLE

                            }?:kotlin.run {
                                binding.childStatusView.tvDueDate.visibility = View.GONE
                            }

                        }?:kotlin.run {
                            binding.childStatusView.eTicketView.visibility = View.GONE
                        }
                    }else{
                        binding.childStatusView.shippingStatusView.visibility = View.VISIBLE
                        binding.childStatusView.eTicketView.visibility = View.GONE
                    }

                }else{
                    // Hiding the root hides the whole status block, including the shipping view
                    // whose click handler is still set below.
                    binding.childStatusView.root.visibility = View.GONE
                    binding.comboView.tvBuyProve.visibility = View.GONE
                    binding.comboView.tvOrderConfirm.visibility = View.GONE
                }

                // Rows are shaped by position within the first groupSize rows. With groupSize 3,
                // position 0 gets the top corners and title, 1 a square middle, and 2 the bottom
                // corners. With groupSize 1, position 0 matches the first branch and gets a fully
                // rounded card.
                if(groupSize > 0){
                    when(position){
                        0->{
                            binding.tvCombineTitle.visibility = View.VISIBLE
                            // A single-row group needs both the top and bottom rounded, so it uses
                            // the round drawables and a 2 margin on every side.
                            if(groupSize-1 == 0){
                                binding.combineRoot.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_round_8)
                                binding.orderListItemCenterLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white)
                                binding.orderListItemCenterLayout.setMargins(2,2,2,2)
                            }else{
                                // The zero bottom margin lets the first row join the row below it
                                // without a gap.
                                binding.combineRoot.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_top)
                                binding.orderListItemCenterLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white_top)
                                binding.orderListItemCenterLayout.setMargins(2,2,2,0)
                            }
                        }
                        (groupSize -1)->{
                            // For the last row the when takes the first matching branch, so when
                            // groupSize is 1 this branch is never reached; position 0 handles it.
                            binding.tvCombineTitle.visibility = View.GONE
                            binding.combineRoot.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_bottom)
                            binding.orderListItemCenterLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white_bottom)
                            binding.orderListItemCenterLayout.setMargins(2, 0, 2, 2)

                        }
                        else->{
                            // Middle rows, and any position at or past groupSize that is not
                            // caught above, get plain color backgrounds and zero vertical margins
                            // so stacked rows look continuous.
                            binding.tvCombineTitle.visibility = View.GONE
                            binding.combineRoot.background = ContextCompat.getDrawable(App.appContext, R.color.gray_efefef)
                            binding.orderListItemCenterLayout.background = ContextCompat.getDrawable(App.appContext, R.color.white)
                            binding.orderListItemCenterLayout.setMargins(2, 0, 2, 0)
                        }
                    }
                }

                // Attached on every bind whatever showOrderStatus is, so it always reports the
                // current item's ids and logistic URL.
                binding.childStatusView.shippingStatusView.setOnClickListener {
                    listener.onLogisticsClick(
                        orders.dealId,
                        orders.orderId,
                        orders.addrId,
                        orders.logisticUrl
                    )
                }
            }
        }
    }

    /**
     * Renders one add-on line item with the same status, action and grouping logic as combo rows,
     * but it shows a price, puts the badge on the text view itself, and stores the alert animation
     * so it can be stopped.
     */
    inner class AccViewHolder(private val binding: AddOnViewBinding): RecyclerView.ViewHolder(binding.root){
        var animation : AnimationDrawable? = null
        /**
         * As with combo rows, null data returns null and leaves the row untouched.
         */
        fun bind(data: Orders?,position: Int) = data?.let{ orders ->
            animation?.stop()
            animation = null

            binding.root.context.let{ context->

                imageLoader.loadImageWithPlaceholder(orders.productImageUrl, R.drawable.default_ic_glide, binding.productView.imgProduct)

                orders.productName?.takeIf{ it.isNotBlank() }?.let{
                    binding.productView.tvProductName.text = it
                }

                orders.colorName?.takeIf{ it.isNotEmpty() }?.let{
                    binding.productView.tvProductSpec.text = binding.root.context.getString(R.string.order_item_spec_content, it)
                    binding.productView.tvProductSpec.visibility = View.VISIBLE

                }?:kotlin.run {
                    binding.productView.tvProductSpec.visibility = View.GONE
                }

                // Price is converted to Long before formatting, so any fractional part is dropped;
                // a null price keeps the old text while the view is still made visible.
                orders.price?.let{
                    binding.productView.tvPrice.text = ViewUtils.formatDollars(it.toLong())
                }

                // Unlike combo rows, a null quantity leaves the quantity view visible with its
                // previous text.
                orders.quantity?.let{
                    binding.productView.tvQuantity.text = binding.root.context.getString(R.string.order_item_quantity, it)
                }

                binding.productView.tvPrice.visibility = View.VISIBLE

                // Three views are struck through here because the price is visible on add-on rows;
                // the else branch resets all three for recycled views.
                orders.returnFlag?.takeIf{ it.isNotBlank()}?.let{
                    binding.productView.tvProductName.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    binding.productView.tvPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                    binding.productView.tvQuantity.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                }?:kotlin.run {
                    binding.productView.tvProductName.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
                    binding.productView.tvPrice.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
                    binding.productView.tvQuantity.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
                }

                if(showOrderStatus) {
                    orders.latestOrderStatus?.let { status->
                        binding.childStatusView.tvShipTitle.text = status.statusTitle
                        binding.childStatusView.tvShipTime.text = status.statusTime

                        status.statusComment?.takeIf{ it.isNotBlank() }?.let{
                            binding.childStatusView.tvCommentTitle.text = it
                            binding.childStatusView.tvCommentTitle.visibility = View.VISIBLE

                        }?:kotlin.run {
                            binding.childStatusView.tvCommentTitle.visibility = View.GONE
                        }
                    }

                    orders.reviewProductMessage?.takeIf{ it.isNotBlank()}?.let{
                        binding.childStatusView.tvOrderComment.text = it
                        binding.childStatusView.commentView.visibility = View.VISIBLE

                    }?:kotlin.run {
                        binding.childStatusView.commentView.visibility = View.GONE
                    }


                    // Same three-way confirm button rule as combo rows: hidden on null, gray and
                    // inert on true, themed and clickable on false.
                    orders.arrivalConfirmed?.let { arrivalConfirmed->
                        binding.productView.tvOrderConfirm.visibility = View.VISIBLE
                        val background = ContextCompat.getDrawable(context, R.drawable.bg_round_white_border_red)?.mutate() as GradientDrawable
                        if (arrivalConfirmed) {
                            binding.productView.tvOrderConfirm.text = context.getString(R.string.confirm_deal)
                            val filterColor = ContextCompat.getColor(context, R.color.gray_9b9b9b)
                            binding.productView.tvOrderConfirm.setTextColor(filterColor)
                            background.setStroke(dpToPx(1), filterColor)
                            binding.productView.tvOrderConfirm.background = background
                            binding.productView.tvOrderConfirm.setOnClickListener(null)

                        } else {
                            binding.productView.tvOrderConfirm.text = context.getString(R.string.confirm_arrival)
                            val filterColor = ContextCompat.getColor(context, R.color.friday_theme)
                            binding.productView.tvOrderConfirm.setTextColor(filterColor)
                            background.setStroke(dpToPx(1), filterColor)
                            binding.productView.tvOrderConfirm.background = background
                            binding.productView.tvOrderConfirm.setOnClickListener {
                                listener.onItemClick(orders.dealId, orders.orderId, orders.sizeId)
                            }
                        }
                    }?:kotlin.run {
                        binding.productView.tvOrderConfirm.visibility = View.GONE
                    }


                    // The safe cast keeps a non-animated drawable from throwing; the started
                    // animation is kept in the field so onViewRecycled or the next bind can stop
                    // it.
                    orders.alertMsg?.takeIf{ it.isNotBlank()}?.let{
                        binding.childStatusView.tvHintMessage.text = it
                        animation = binding.childStatusView.imgAlertHint.drawable as? AnimationDrawable
                        animation?.start()

                        binding.childStatusView.delayView.visibility = View.VISIBLE
                    }?:kotlin.run {
                        binding.childStatusView.delayView.visibility = View.GONE
                    }

                    if(orders.canAskQuestion == true){
                        binding.productView.tvAskOrder.visibility = View.VISIBLE
                    }else{
                        binding.productView.tvAskOrder.visibility = View.GONE
                    }

                    // Same cap as combo rows, 0 or null hides and anything over 99 shows "99+",
                    // but here the badge text view is toggled directly rather than a badge group.
                    orders.unreadMsgCount?.takeIf{ it > 0 }?.let{
                        binding.productView.tvUnreadBadge.visibility = View.VISIBLE
                        binding.productView.tvUnreadBadge.text = if(it > 99) "99+" else "$it"

                    }?:kotlin.run {
                        binding.productView.tvUnreadBadge.visibility = View.GONE
                    }

                    if(orders.canGetPurchaseProof == true){
                        binding.productView.tvBuyProve.visibility = View.VISIBLE
                    }else{
                        binding.productView.tvBuyProve.visibility = View.GONE
                    }

                    binding.productView.viewAskOrder.setOnClickListener{
                        listener.onAskQuestion(context.getString(R.string.order_ask_order), orders)
                    }

                    binding.productView.tvBuyProve.setOnClickListener {
                        listener.onProofClick(orders.purchaseProof)
                    }

                    binding.childStatusView.commentView.setOnClickListener {
                        orders.productId?.let{
                            listener.onReviewClick(
                                CommentsDetail(
                                    dealId = orders.dealId,
                                    memberId = UserSessionManager.getInstance().memberId,
                                    productId = orders.productId,
                                    sizeId = orders.sizeId,
                                    productName = orders.productName,
                                    imgUrl = orders.productImageUrl,
                                    orderItemSeq = orders.orderItemSeq,
                                    orderId = orders.orderId
                                ),
                                orders.arrivalConfirmed)
                        }
                    }

                    // Intangible add-ons show the e-ticket view and its first memo; other add-ons
                    // show shipping status.
                    if(orders.isIntangible == true){
                        binding.childStatusView.shippingStatusView.visibility = View.GONE
                        binding.childStatusView.eTicketView.visibility = View.VISIBLE

                        orders.memo?.firstOrNull()?.let{ memo->
                            memo.sn?.takeIf{ it.isNotBlank()}?.let{
                                binding.childStatusView.tvETicket.text = it
                                binding.childStatusView.eTicketView.setOnClickListener {
                                    listener.onMemoClick(orders.dealId, orders.memo)
                                }
                            }?:kotlin.run {
                                binding.childStatusView.tvETicket.text = ""
                                binding.childStatusView.eTicketView.setOnClickListener(null)
                            }

                            memo.period?.takeIf{ it.isNotBlank()}?.let{
                                binding.childStatusView.tvDueDate.text = it
                                binding.childStatusView.tvDueDate.visibility = View.VISIBLE

                            }?:kotlin.run {
                                binding.childStatusView.tvDueDate.visibility = View.GONE
                            }

                        }?:kotlin.run {
                            binding.childStatusView.eTicketView.visibility = View.GONE
                        }
                    }else{
                        binding.childStatusView.shippingStatusView.visibility = View.VISIBLE
                        binding.childStatusView.eTicketView.visibility = View.GONE
                    }

                }else{
                    binding.childStatusView.root.visibility = View.GONE
                    binding.productView.tvBuyProve.visibility = View.GONE
                    binding.productView.tvOrderConfirm.visibility = View.GONE
                }

                // Uses accGroupSize instead of groupSize, with the same top, middle and bottom
                // rule; with accGroupSize 2, position 0 is the top with title and position 1 is
                // the bottom.
                if(accGroupSize > 0){
                    when(position){
                        0->{
                            binding.titleText.visibility = View.VISIBLE
                            if((accGroupSize - 1) == 0){
                                binding.contentView.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_round_8)
                                binding.mainView.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white)
                                binding.mainView.setMargins(2,2,2,2)
                            }else{
                                binding.contentView.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_top)
                                binding.mainView.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white_top)
                                binding.mainView.setMargins(2,2,2,0)
                            }
                        }
                        (accGroupSize -1)->{
                            binding.titleText.visibility = View.GONE
                            binding.contentView.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_bottom)
                            binding.mainView.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white_bottom)
                            binding.mainView.setMargins(2,0,2,2)
                        }
                        else->{
                            binding.titleText.visibility = View.GONE
                            binding.contentView.background = ContextCompat.getDrawable(App.appContext, R.color.gray_efefef)
                            binding.mainView.background = ContextCompat.getDrawable(App.appContext, R.color.white)
                            binding.mainView.setMargins(2,0,2,0)
                        }
                    }
                }

                // Like combo rows, the logistics tap is wired on every bind.
                binding.childStatusView.shippingStatusView.setOnClickListener {
                    listener.onLogisticsClick(
                        orders.dealId,
                        orders.orderId,
                        orders.addrId,
                        orders.logisticUrl
                    )
                }
            }
        }
    }

    /**
     * Shows a gift line as a single tagged text entry with no image, price, status or grouping.
     */
    inner class GiftViewHolder(private val binding: ShoppingCartListContentItemBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The tag always reads the gift title, and the content keeps its old text when the name is
         * null or blank.
         */
        fun bind(data: Orders?) = data?.let{ orders ->
            binding.root.context.let{ context->

                binding.tvTag.text = context.getString(R.string.product_gift_title)

                orders.productName?.takeIf{ it.isNotBlank() }?.let{
                    binding.tvContent.text = it
                }
                orders.returnFlag?.takeIf{ it.isNotBlank()}?.let{
                    binding.tvContent.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG)
                }?:kotlin.run {
                    binding.tvContent.setPaintFlags(Paint.ANTI_ALIAS_FLAG)
                }

                // Padding is reapplied on every bind, giving 5 dp at top and bottom and none at
                // the sides.
                binding.contentLayout.setPadding(dpToPx(0), dpToPx(5), dpToPx(0), dpToPx(5))

                // Quantity is always hidden for gift entries.
                binding.tvQuantity.visibility = View.GONE
            }
        }
    }


    /**
     * Renders one refund line item: image, name, price, quantity and the same grouped-card shaping
     * driven by groupSize; it has no status block and no click handlers.
     */
    inner class RefundViewHolder(private val binding: RefundProductChildBinding): RecyclerView.ViewHolder(binding.root){
        /**
         * Null data returns null and leaves the row untouched.
         */
        fun bind(data: Orders?,position: Int) = data?.let{ orders ->
            binding.root.context.let{ context->

                imageLoader.loadImageWithPlaceholder(orders.productImageUrl, R.drawable.default_ic_glide, binding.imgProduct)

                orders.productName?.takeIf{ it.isNotBlank() }?.let{
                    binding.tvProductName.text = it
                }

                // Only a positive price is shown; 0, a negative value or null hides the price
                // view.
                orders.price?.takeIf{ it > 0 }?.let{
                    binding.tvPrice.text = ViewUtils.formatDollars(it.toLong())
                    binding.tvPrice.visibility = View.VISIBLE

                }?:kotlin.run {
                    binding.tvPrice.visibility = View.GONE
                }

                orders.quantity?.let{
                    // The quantity is shown with a plain "x" prefix rather than a resource string,
                    // so 2 shows "x2".
                    binding.tvQuantity.text = "x$it"
                    binding.tvQuantity.visibility = View.VISIBLE

                }?:kotlin.run {
                    binding.tvQuantity.visibility = View.GONE
                }

                // Same grouping rule as combo rows but applied to rootContentLayout; with
                // groupSize 2, position 0 gets the top and title and position 1 the bottom.
                if(groupSize > 0){
                    when(position){
                        0->{
                            binding.tvCombineTitle.visibility = View.VISIBLE
                            if(groupSize-1 == 0){
                                binding.rootContentLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_round_8)
                                binding.orderListItemCenterLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white)
                                binding.orderListItemCenterLayout.setMargins(2,2,2,2)
                            }else{
                                binding.rootContentLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_top)
                                binding.orderListItemCenterLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white_top)
                                binding.orderListItemCenterLayout.setMargins(2,2,2,0)
                            }
                        }
                        (groupSize -1)->{
                            binding.tvCombineTitle.visibility = View.GONE
                            binding.rootContentLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_gray_efefef_bottom)
                            binding.orderListItemCenterLayout.background = ContextCompat.getDrawable(App.appContext, R.drawable.bg_round_white_bottom)
                            binding.orderListItemCenterLayout.setMargins(2, 0, 2, 2)

                        }
                        else->{
                            binding.tvCombineTitle.visibility = View.GONE
                            binding.rootContentLayout.background = ContextCompat.getDrawable(App.appContext, R.color.gray_efefef)
                            binding.orderListItemCenterLayout.background = ContextCompat.getDrawable(App.appContext, R.color.white)
                            binding.orderListItemCenterLayout.setMargins(2, 0, 2, 0)
                        }
                    }
                }
            }
        }
    }


    /**
     * Holds the diff callback shared by every adapter instance.
     */
    companion object {
        /**
         * ListAdapter uses this to compute row moves and changes when a new list is submitted.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Orders>() {
            // Two entries count as the same row when orderId, productId and sizeId all match, so
            // one order can have several rows that differ by product or size.
            override fun areItemsTheSame(oldItem: Orders, newItem: Orders): Boolean {
                return isSameOrderKey(oldItem, newItem)
            }

            // Same-key rows are rebound only when the two Orders objects are not equal by ==,
            // which calls Orders.equals.
            override fun areContentsTheSame(oldItem: Orders, newItem: Orders): Boolean {
                return isSameOrder(oldItem, newItem)
            }

            fun isSameOrder(oldItem: Orders, newItem: Orders): Boolean {
                return oldItem == newItem
            }

            // Null ids compare equal to null ids, so two entries missing all three ids are treated
            // as the same row.
            fun isSameOrderKey(oldItem: Orders, newItem: Orders): Boolean {
                return oldItem.orderId == newItem.orderId &&
                        oldItem.productId == newItem.productId &&
                        oldItem.sizeId == newItem.sizeId
            }
        }
    }
}
