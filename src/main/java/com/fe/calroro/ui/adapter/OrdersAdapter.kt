/*
 * Shows a list of orders in a RecyclerView, binding each Orders item into an OrderViewHolder that
 * fills the product, page, badge, campaign-tag, e-ticket and shipping views and holds a nested
 * child list driven by an OrderListAdapter. Clicks on row views and on the child list all go to
 * the single OrderActionListener given to the constructor. The adapter-wide isExpanded flag and
 * the isBadgeCleared lambda are read during every bind, so changing the flag through setExpanded
 * rebinds all visible rows. A holder is reused across orders, so bind sets both the visible and
 * the hidden state of each view it manages.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.OrderItemBinding
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.model.MemoInfo
import com.fe.calroro.model.Orders
import com.fe.calroro.model.ProductPageType
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.state.UserSessionManager
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import util.DimenUtils

/**
 * isBadgeCleared gets an order's orderId and returns true to hide that order's unread badge. The
 * default always returns false, so the badge then depends only on the unread count.
 */
class OrdersAdapter(
    private val listener: OrderActionListener,
    private val isBadgeCleared: (String?) -> Boolean = { false }
) : ListAdapter<Orders, RecyclerView.ViewHolder>(ORDER_DIFF_CALLBACK) {
    
    // Every callback receives raw, possibly null fields of the clicked order, so null checks are
    // left to the implementer.
    interface OrderActionListener {
        fun onTagDescClicked()
        fun onLogisticsClicked(dealId: String?, orderId: String?, addrId: String?, logisticUrl: String?)
        fun onCommentClicked(commentsDetail: CommentsDetail, isArrivalConfirmed: Boolean?)
        fun onAskOrder(title: String?, order: Orders?)
        fun onArrivalConfirmed(dealId: String?, orderId: String?, sizeId: String?)
        fun onProductClicked(productId: String?)
        fun onMemoClicked(dealId: String?, memo: List<MemoInfo>?)
        fun onPurchaseProofClicked(purchaseProof: String?)
    }
    
    // Adapter-wide flag rather than per item: when true, every row hides its campaign highlight
    // description.
    private var isExpanded = false
    private val imageLoader: ImageLoader by lazy {
        ImageLoader.getInstance()
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = OrderItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return OrderViewHolder(binding)
    }
    
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against a stale position from RecyclerView once the list has shrunk, and against
        // an empty list.
        if (position >= itemCount || itemCount <= 0) return
        
        getItem(position)?.let { order ->
            if (holder is OrderViewHolder) {
                holder.bind(order, position)
            }
        }
    }
    
    // Exposes the constructor arguments so that code holding the adapter can reach the same
    // listener and badge check.
    fun getListener(): OrderActionListener = listener
    fun getBadgeCleared(): (String?) -> Boolean = isBadgeCleared
    
    fun isExpanded(): Boolean = isExpanded
    
    // Rebinds every row only when the value actually changes, because each bind reads isExpanded
    // to show or hide the highlight description.
    fun setExpanded(expanded: Boolean) {
        if (isExpanded != expanded) {
            isExpanded = expanded
            notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * DiffUtil uses this callback when submitList is called to choose between moving,
         * changing, inserting or removing rows.
         */
        private val ORDER_DIFF_CALLBACK = object : DiffUtil.ItemCallback<Orders>() {
            // Relies on Orders equality; if Orders is a data class, every property takes part in
            // the comparison.
            override fun areContentsTheSame(oldItem: Orders, newItem: Orders): Boolean {
                return oldItem == newItem
            }

            // Because isShowAllChild is part of identity, an order whose child list is toggled
            // counts as a different item. The old row is removed and a new one inserted instead of
            // the existing row being rebound.
            override fun areItemsTheSame(oldItem: Orders, newItem: Orders): Boolean {
                return oldItem.orderId == newItem.orderId &&
                        oldItem.productId == newItem.productId &&
                        oldItem.sizeId == newItem.sizeId &&
                        oldItem.isShowAllChild == newItem.isShowAllChild
            }
        }
    }
    
    // Inner class so that it can reach the adapter's listener, itemCount, isExpanded,
    // isBadgeCleared and imageLoader directly.
    inner class OrderViewHolder(
        private val binding: OrderItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Created once per holder, the first time setupChildList assigns it, and reused for every
         * order later bound to this holder. Each callback only forwards to the outer listener,
         * mapping onItemClick to onArrivalConfirmed.
         */
        private val childAdapter by lazy {
            OrderListAdapter(object : OrderListAdapter.OrderActionListener {
                override fun onAskQuestion(title: String, order: Orders) {
                    this@OrdersAdapter.listener.onAskOrder(title, order)
                }

                override fun onMemoClick(dealId: String?, memo: List<MemoInfo>?) {
                    this@OrdersAdapter.listener.onMemoClicked(dealId, memo)
                }

                override fun onProofClick(purchaseProof: String?) {
                    this@OrdersAdapter.listener.onPurchaseProofClicked(purchaseProof)
                }

                override fun onItemClick(dealId: String?, orderId: String?, sizeId: String?) {
                    this@OrdersAdapter.listener.onArrivalConfirmed(dealId, orderId, sizeId)
                }

                override fun onReviewClick(
                    commentsDetail: CommentsDetail?,
                    isArrivalConfirmed: Boolean?
                ) {
                    // A null commentsDetail returns from onReviewClick before the outer listener
                    // is called, because onCommentClicked needs a non-null detail.
                    this@OrdersAdapter.listener.onCommentClicked(
                        commentsDetail ?: return,
                        isArrivalConfirmed
                    )
                }

                override fun onLogisticsClick(
                    dealId: String?,
                    orderId: String?,
                    addrId: String?,
                    logisticUrl: String?
                ) {
                    this@OrdersAdapter.listener.onLogisticsClicked(
                        dealId,
                        orderId,
                        addrId,
                        logisticUrl
                    )
                }

            })
        }
        /**
         * Tracks the alert animation started by the latest bind so that it can be stopped when
         * this holder is rebound to another order.
         */
        private var alertAnimation: AnimationDrawable? = null
        
        /**
         * Configures the child list once per holder instead of on every bind.
         */
        init {
            setupChildList()
        }
        
        private fun setupChildList() = with(binding) {
            rvChild.layoutManager = LinearLayoutManager(root.context)
            rvChild.isNestedScrollingEnabled = false
            // Keeps up to 10 off-screen child rows attached without rebinding them.
            rvChild.setItemViewCacheSize(10)
            rvChild.setHasFixedSize(false)
            // When a child row is recycled, its product image is cleared so it cannot briefly show
            // a previous item's picture.
            rvChild.setRecyclerListener { holder ->
                val productImageView = holder.itemView.findViewById<ImageView>(R.id.imgProduct)
                productImageView?.setImageDrawable(null)
            }
            // Adds 10dp above the first child and 10dp below the child whose position equals the
            // outer adapter's last index; all other children get no offset.
            rvChild.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // getChildAdapterPosition returns NO_POSITION, which is -1, for a view being
                    // removed, so such a view falls through to the zero-offset branches.
                    val position = parent.getChildAdapterPosition(view)
                    if (position == 0) {
                        outRect.set(0, DimenUtils.dpToPx(10), 0, 0)
                    } else if (position == this@OrdersAdapter.itemCount - 1) {
                        outRect.set(0, 0, 0, DimenUtils.dpToPx(10))
                    } else {
                        outRect.set(0, 0, 0, 0)
                    }
                }
            })
            rvChild.adapter = childAdapter
        }


        /**
         * A null order leaves the views as they were. Otherwise each section is filled from the
         * order, and each listener set here captures this order until the holder is rebound.
         */
        fun bind(order: Orders?, position: Int): Unit = with(binding) {
            order ?: return
            val context = root.context
            // A non-blank returnFlag strikes through the name and spec texts; assigning paintFlags
            // replaces every existing flag instead of adding to them.
            order.productName?.takeIf { it.isNotBlank() }?.let {
                mainProductView.tvProductName.text = it
                if (!order.returnFlag.isNullOrBlank()) {
                    mainProductView.tvProductName.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    mainProductView.tvProductSpecTitle.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                    mainProductView.tvProductSpec.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    mainProductView.tvProductName.paintFlags = Paint.ANTI_ALIAS_FLAG
                    mainProductView.tvProductSpecTitle.paintFlags = Paint.ANTI_ALIAS_FLAG
                    mainProductView.tvProductSpec.paintFlags = Paint.ANTI_ALIAS_FLAG
                }
            }

            // The click is ignored while pageId is null or empty.
            pageView.setOnClickListener {
                order.pageId?.takeIf { id -> id.isNotEmpty() }?.let { pageId ->
                    this@OrdersAdapter.listener.onProductClicked(order.pageId)
                }
            }

            // The whole page header is hidden when the page has no name, even if an image URL is
            // present.
            order.pageName?.takeIf { it.isNotEmpty() }?.let {
                tvPageName.text = it
                imageLoader.loadImageWithPlaceholder(order.pageImageUrl, R.drawable.default_ic_glide, imgPage)
                pageView.visibility = View.VISIBLE
            } ?: run {
                pageView.visibility = View.GONE
            }
            order.colorName?.takeIf { it.isNotBlank() }?.let {
                mainProductView.tvProductSpec.text = it
                mainProductView.specView.visibility = View.VISIBLE
            } ?: run {
                mainProductView.specView.visibility = View.GONE
            }
            // A null quantity keeps whatever quantity text was already in the view.
            order.quantity?.let { 
                mainProductView.tvQuantity.text =
                    root.context.getString(
                        R.string.order_item_quantity,
                        it
                    )
            }
            // Only the whole-number part of the price is formatted, because toLong truncates any
            // fraction before ViewUtils.formatDollars is called.
            order.price?.let {
                mainProductView.tvPrice.text =
                    root.context.getString(
                        R.string.order_item_price,
                        ViewUtils.formatDollars(it.toLong())
                    )
                mainProductView.tvPrice.visibility = View.VISIBLE
            } ?: run { mainProductView.tvPrice.visibility = View.GONE }

            imageLoader.loadImageWithPlaceholder(order.productImageUrl, R.drawable.default_ic_glide, mainProductView.imgProduct)
            
            // The last row of this adapter hides its bottom divider.
            if (this@OrdersAdapter.itemCount - 1 == position) {
                dividerBottom.visibility = View.GONE
            } else {
                dividerBottom.visibility = View.VISIBLE
            }

            if (order.canAskQuestion == true) {
                mainProductView.viewAskOrder.visibility = View.VISIBLE
            } else {
                mainProductView.viewAskOrder.visibility = View.GONE
            }

            // The badge shows only for a positive count that isBadgeCleared does not clear. For
            // example, 150 unread shows "99+", 5 shows "5", and 0 or null hides the group.
            order.unreadMsgCount?.takeIf {
                it > 0 && !this@OrdersAdapter.isBadgeCleared.invoke(order.orderId)
            }.run {
                // Inside run, this is the filtered count or null, so null takes the hide branch.
                this?.let { count ->
                    mainProductView.gpBadgeView.visibility = View.VISIBLE
                    mainProductView.tvUnreadBadge.text =
                        if (count > 99) "99+" else count.toString()
                } ?: run {
                    mainProductView.gpBadgeView.visibility = View.GONE
                }
            }

            if (order.canGetPurchaseProof == true) {
                mainProductView.tvBuyProve.visibility = View.VISIBLE
            } else {
                mainProductView.tvBuyProve.visibility = View.GONE
            }

            // A blank review message hides the comment view, which also makes its click listener
            // below unreachable.
            order.reviewProductMessage?.takeIf {
                it.isNotBlank()
            }?.let {
                productStatusView.tvOrderComment.text = it
                productStatusView.commentView.visibility = View.VISIBLE
            } ?: run {
                productStatusView.commentView.visibility = View.GONE
            }

            // A null arrivalConfirmed hides the confirm button. True shows a gray, non-clickable
            // label, and false shows a themed button that reports arrival.
            order.arrivalConfirmed?.let { isArrivalConfirmed ->
                mainProductView.tvOrderConfirm.visibility = View.VISIBLE
                // mutate gives this view its own copy of the drawable state, so recoloring its
                // stroke does not alter other views using the same resource.
                val toggleDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_round_white_border_red
                )?.mutate() as GradientDrawable
                if (isArrivalConfirmed) {
                    mainProductView.tvOrderConfirm.text = context.getString(R.string.confirm_deal)
                    val disableRed = ContextCompat.getColor(context, R.color.gray_9b9b9b)
                    mainProductView.tvOrderConfirm.setTextColor(disableRed)
                    toggleDrawable.setStroke(DimenUtils.dpToPx(1), disableRed)
                    mainProductView.tvOrderConfirm.background = toggleDrawable
                    // Clears the listener left by a previous bind in which arrival was still
                    // unconfirmed.
                    mainProductView.tvOrderConfirm.setOnClickListener(null)
                } else {
                    mainProductView.tvOrderConfirm.text = context.getString(R.string.confirm_arrival)
                    val enableRed = ContextCompat.getColor(context, R.color.friday_theme)
                    mainProductView.tvOrderConfirm.setTextColor(enableRed)
                    toggleDrawable.setStroke(DimenUtils.dpToPx(1), enableRed)
                    mainProductView.tvOrderConfirm.background = toggleDrawable

                    mainProductView.tvOrderConfirm.setOnClickListener {
                        this@OrdersAdapter.listener.onArrivalConfirmed(
                            order.dealId, order.orderId, order.sizeId
                        )
                    }
                }
            } ?: run {
                mainProductView.tvOrderConfirm.visibility = View.GONE
            }

            // Combo page types never show lead time, even when it is present.
            order.leadTimeInfo?.takeIf { it.isNotEmpty() }?.let { 
                if (ProductPageType.isComboType(order.pageType)){
                    mainProductView.tvLeadTimeInfo.visibility = View.GONE
                }else{
                    mainProductView.tvLeadTimeInfo.text = it
                    mainProductView.tvLeadTimeInfo.visibility = View.VISIBLE
                }
            } ?: run { mainProductView.tvLeadTimeInfo.visibility = View.GONE }
            // The tag container follows the campaign flag, while the tag text inside it is shown
            // separately whenever lineCampaignTag is non-empty.
            mainProductView.lineTagView.visibility = if (order.isLineCampaignProduct == true) View.VISIBLE else View.GONE
            
            val dynamicDesc = order.lineCampaignTag
            dynamicDesc?.takeIf { it.isNotEmpty() }?.let {
                mainProductView.tvLineTag.text = it
                mainProductView.tvLineTag.visibility = View.VISIBLE
            } ?: run { 
                mainProductView.tvLineTag.visibility = View.GONE
            }
            
            // Shows the highlight content with one bolded range, or hides the description when
            // highlight or content is missing or empty.
            order.lineCampaignHighlight?.let { highlight ->
                val fullText = highlight.content
                fullText?.takeIf { it.isNotEmpty() }?.let {
                    // Missing values default to 0, and a length of 0 skips the span, so the text
                    // is then shown without bold.
                    val start = highlight.highlightPos ?: 0
                    val length = highlight.highlightLength ?: 0
                    val spannableString = SpannableStringBuilder(it)
                    // The range must fit inside the text. For content "Buy now" of length 7,
                    // position 4 with length 3 bolds "now", while position 5 with length 3 ends at
                    // 8 and is skipped.
                    if (length > 0 && start >= 0 && start <= it.length && start + length <= it.length) {
                        spannableString.setSpan(
                            StyleSpan(Typeface.BOLD),
                            start,
                            start + length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    mainProductView.tvLineTagDesc.text = spannableString
                    // The expanded state hides the description even when content is present.
                    mainProductView.tvLineTagDesc.visibility = if (this@OrdersAdapter.isExpanded) View.GONE else View.VISIBLE
                } ?: run { mainProductView.tvLineTagDesc.visibility = View.GONE }
            } ?: run { mainProductView.tvLineTagDesc.visibility = View.GONE }

            // The click is forwarded only while the description is showing, so expanded rows and
            // rows without a highlight ignore it.
            mainProductView.lineTagView.setOnClickListener {
                if (mainProductView.tvLineTagDesc.visibility == View.VISIBLE) {
                    this@OrdersAdapter.listener.onTagDescClicked()
                }
            }

            // Always shown here, so a value from a previous bind cannot carry over.
            productStatusView.shippingStatusView.visibility = View.VISIBLE

            // For intangible orders, only the first memo entry drives the e-ticket row. A missing
            // or empty memo list hides the row.
            if (order.isIntangible == true) {
                productStatusView.eTicketView.visibility = View.VISIBLE
                // A non-blank sn turns the row into a blue, underlined link that opens the full
                // memo list. Otherwise the row is not clickable and shows the memo comment in
                // gray, when present.
                order.memo?.firstOrNull()?.let { memoInfo ->
                    if (!memoInfo.sn.isNullOrBlank()) {
                        productStatusView.tvETicket.apply {
                            text =
                                context.getString(R.string.ticket_title)
                            setTextColor(ContextCompat.getColor(context, R.color.blue))
                            // Setting the paint flags directly replaces all other flags with
                            // underline only.
                            getPaint().flags =
                                Paint.UNDERLINE_TEXT_FLAG
                        }
                        productStatusView.eTicketView.setOnClickListener {
                            listener.onMemoClicked(order.dealId, order.memo)
                        }
                    } else {
                        // Removes the link listener a previous bind may have set on this reused
                        // row.
                        productStatusView.eTicketView.setOnClickListener(null)
                        memoInfo.comment?.takeIf { it.isNotEmpty() }?.let {
                            productStatusView.tvETicket.text = it
                            productStatusView.tvETicket.setTextColor(
                                ContextCompat.getColor(context, R.color.gray_9b9b9b)
                            )
                        }
                    }
                    // The due date appears only for a non-blank period.
                    memoInfo.period?.takeIf { it.isNotBlank() }?.let {
                        productStatusView.tvDueDate.text = it
                        productStatusView.tvDueDate.visibility = View.VISIBLE
                    } ?: run {
                        productStatusView.tvDueDate.visibility = View.GONE
                    }
                } ?: run {
                    productStatusView.eTicketView.visibility = View.GONE
                }
            } else {
                productStatusView.eTicketView.visibility = View.GONE
            }

            // RecyclerView for childList
            if (order.isShowAllChild == false) {
                // Only an explicit false hides the child list; null is handled the same as true.
                rvChild.visibility = View.GONE
            } else {
                productStatusView.shippingStatusView.visibility = View.VISIBLE
                // The child adapter receives the combo and add-on group sizes, defaulting to 0,
                // before the list is submitted. An empty or null list hides the child view.
                order.childData?.takeIf { it.isNotEmpty() }?.let { child ->
                    childAdapter.showOrderStatus = true
                    childAdapter.groupSize = order.comboChildSize ?: 0
                    childAdapter.accGroupSize = order.addOnChildSize ?: 0
                    childAdapter.submitList(child)
                    rvChild.visibility = View.VISIBLE
                } ?: run { rvChild.visibility = View.GONE }
            }
           

            // A null latest status hides the whole status block, and a blank statusComment hides
            // only its comment line.
            order.latestOrderStatus?.let {
                productStatusView.shipStatusView.visibility = View.VISIBLE
                productStatusView.tvShipTitle.text = it.statusTitle
                productStatusView.tvShipTime.text = it.statusTime
                it.statusComment?.takeIf { comment -> comment.isNotBlank() }?.let {
                    productStatusView.tvCommentTitle.text = it
                    productStatusView.tvCommentTitle.visibility = View.VISIBLE
                } ?: run { productStatusView.tvCommentTitle.visibility = View.GONE }
            } ?: run { productStatusView.shipStatusView.visibility = View.GONE }

            // No detail is built when productId is null. memberId is read from the session when
            // the click happens, not when the row is bound.
            productStatusView.commentView.setOnClickListener {
                if (order.productId != null) {
                    val commentsDetail = CommentsDetail(
                        order.dealId,
                        UserSessionManager.getInstance().memberId,
                        order.productId,
                        order.sizeId,
                        order.productName,
                        order.productImageUrl,
                        orderItemSeq = order.orderItemSeq,
                        orderId = order.orderId,
                    )
                    this@OrdersAdapter.listener.onCommentClicked(commentsDetail, order.arrivalConfirmed)
                }
            }

            mainProductView.productView.setOnClickListener {
                this@OrdersAdapter.listener.onProductClicked(order.productId)
            }

            mainProductView.tvAskOrder.setOnClickListener {
                this@OrdersAdapter.listener.onAskOrder(
                    context.getString(R.string.order_ask_order),
                    order
                )
            }

            mainProductView.tvBuyProve.setOnClickListener {
                this@OrdersAdapter.listener.onPurchaseProofClicked(order.purchaseProof)
            }

            // The whole shipping section opens logistics with the order's deal, order, address and
            // tracking URL.
            productStatusView.shippingStatusView.setOnClickListener {
                this@OrdersAdapter.listener.onLogisticsClicked(order.dealId, order.orderId, order.addrId, order.logisticUrl)
            }

            // A non-blank alert shows the delay view and starts the hint image's frame animation,
            // if its drawable is an AnimationDrawable.
            order.alertMsg?.takeIf { it.isNotBlank() }?.let {
                productStatusView.tvHintMessage.text = it
                
                val drawable = productStatusView.imgAlertHint.drawable
                val newAnimation = drawable as? AnimationDrawable
                // The animation from this holder's previous bind is stopped before it is replaced,
                // so a reused row does not leave an earlier animation running.
                alertAnimation?.stop()
                alertAnimation = newAnimation
                alertAnimation?.start()
                
                productStatusView.delayView.visibility = View.VISIBLE
            } ?: run {
                // Without an alert, any running animation is stopped and dropped before the delay
                // view is hidden.
                alertAnimation?.stop()
                alertAnimation = null
                productStatusView.delayView.visibility = View.GONE
            }
        }
    }
}
