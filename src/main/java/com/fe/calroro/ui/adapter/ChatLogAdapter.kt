/*
 * Renders a list of ChatLog entries in a RecyclerView, picking one of four row layouts from each
 * log's adapterViewType. ListAdapter diffs submitted lists with DIFF_CALLBACK, getItemViewType
 * picks the type, onCreateViewHolder inflates the matching binding, and onBindViewHolder hands the
 * log to that holder's bind. The holders share the adapter's helpers for the name, message, image,
 * deal and product blocks, and send clicks out through ChatListener. hideButtons is adapter state
 * read only at bind time, so changing it affects rows only when they are next bound.
 */
package com.fe.calroro.ui.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ChatSupplierBinding
import app.binding.ChatSupplierInfoBinding
import app.binding.ChatUserBinding
import app.binding.ChatUserInfoBinding
import app.binding.ProductInfoBinding
import app.binding.PurchaseInfoBinding
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.ChatLog
import com.fe.calroro.model.ChatRoleViewType
import com.fe.calroro.model.CouponInfo
import com.fe.calroro.model.ReplyInfo
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R

/**
 * Needs a ChatListener at construction; every click handler in the holders calls this one
 * listener.
 */
class ChatLogAdapter(private val listener: ChatListener) :
    ListAdapter<ChatLog, RecyclerView.ViewHolder>(DIFF_CALLBACK)  {

    /**
     * Read by ChatItemViewHolder and UserViewHolder when they bind, to hide their reply buttons;
     * setting it does not rebind rows already on screen.
     */
    var hideButtons = false

    /**
     * Callbacks for row actions; the adapter itself only changes visibility and copies text to the
     * clipboard.
     */
    interface ChatListener {
        fun onChatLogClick(log: ChatLog)
        fun onReplyInfoClick(replyInfo: ReplyInfo?)
        fun onUrlClick(url: String)
        fun onImageClick(messageId: String?, imgUrl: String)
    }

    companion object {
        /**
         * Used only by ellipsize, where it gives a limit of 8 * 2.5 = 20 characters.
         */
        const val MAX_SPAN_COUNT = 8

        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatLog>() {
            override fun areItemsTheSame(oldItem: ChatLog, newItem: ChatLog): Boolean {
                // Item identity is decided by ChatLog's equals.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: ChatLog, newItem: ChatLog): Boolean {
                // Only time and message are compared here, so for two items judged the same, a
                // change in any other field alone does not trigger a rebind.
                return (oldItem.time == newItem.time && oldItem.message == newItem.message)
            }
        }
    }

    /**
     * Created on first use by fillProductTopic; fillChatMessage fetches its own instance instead.
     */
    private val imageLoader: ImageLoader by lazy { ImageLoader.getInstance() }

    override fun getItemViewType(position: Int): Int {
        // A null adapterViewType falls back to the SUPPLIER ordinal; onCreateViewHolder's else
        // branch handles every type other than USER_INFO, SUPPLIER_INFO and USER.
        return getItem(position).adapterViewType ?: ChatRoleViewType.SUPPLIER.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder matching none of the four classes is left unbound.
        getItem(position)?.let {
            when(holder) {
                is ChatItemViewHolder -> holder.bind(it)
                is UserViewHolder -> holder.bind(it)
                is UserInfoViewHolder -> holder.bind(it)
                is SupplierInfoViewHolder -> holder.bind(it)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any role other than the three named ones, including SUPPLIER, gets the supplier chat
        // layout.
        return when(ChatRoleViewType.Companion.toRoleViewType(viewType)) {
            ChatRoleViewType.USER_INFO -> UserInfoViewHolder(ChatUserInfoBinding.inflate(inflater,
                parent, false))
            ChatRoleViewType.SUPPLIER_INFO -> SupplierInfoViewHolder(ChatSupplierInfoBinding.inflate(inflater,
                parent, false))
            ChatRoleViewType.USER -> UserViewHolder(ChatUserBinding.inflate(inflater, parent, false))
            else -> ChatItemViewHolder(ChatSupplierBinding.inflate(inflater, parent, false))
        }
    }

    inner class SupplierInfoViewHolder(private val binding: ChatSupplierInfoBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun bind(log: ChatLog) {
            // No image view is passed, so the info rows never show an image preview; the log's
            // message goes into the title view.
            fillChatMessage(binding.chatName, binding.chatTime, binding.title, null, log)
            // When a product topic is present, the purchase date and payment rows are hidden and
            // only the deal id may show.
            fillDealTopic(binding.dealView, log, log.productTopic != null)
            fillProductTopic(binding.productItem, log)
        }
    }

    inner class UserInfoViewHolder(private val binding: ChatUserInfoBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(log: ChatLog) {
            fillChatMessage(binding.tvChatName, binding.tvChatTime, binding.tvTitle, null, log)
            fillDealTopic(binding.dealView, log, log.productTopic != null)
            fillProductTopic(binding.productItem, log)
        }
    }

    /**
     * Shows or hides the deal id, purchase date and payment rows one by one, each shown only when
     * its field is not null or blank; hideDetails overrides the last two.
     */
    private fun fillDealTopic(binding: PurchaseInfoBinding, log: ChatLog, hideDetails: Boolean) {
        log.dealTopic?.let {
            if (!it.dealId.isNullOrBlank()) {
                binding.tvDealContent.text = it.dealId
                binding.dealView.visibility = View.VISIBLE
            } else {
                binding.dealView.visibility = View.GONE
            }
            if (hideDetails) {
                binding.purchaseDateView.visibility = View.GONE
                binding.paymentView.visibility = View.GONE
            } else {
                if (!it.purchaseDate.isNullOrBlank()) {
                    binding.tvPurchaseContent.text = it.purchaseDate
                    binding.purchaseDateView.visibility = View.VISIBLE
                } else {
                    binding.purchaseDateView.visibility = View.GONE
                }
                if (!it.payType.isNullOrBlank()) {
                    binding.tvPaymentContent.text = it.payType
                    binding.paymentView.visibility = View.VISIBLE
                } else {
                    binding.paymentView.visibility = View.GONE
                }
            }
        } ?: run {
            // With no deal topic, all three rows are hidden, whatever hideDetails says.
            binding.dealView.visibility = View.GONE
            binding.purchaseDateView.visibility = View.GONE
            binding.paymentView.visibility = View.GONE
        }
    }

    /**
     * Row for supplier messages and for any unrecognised view type; it adds reply, copy, image and
     * coupon handling on top of fillChatMessage.
     */
    inner class ChatItemViewHolder(private val binding: ChatSupplierBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val context: Context

        init {
            context = binding.root.context
        }

        /**
         * Only an explicit valid == false counts as expired; a null valid gets the same look as a
         * valid coupon.
         */
        private fun bindCoupon(info: CouponInfo) {
            if (info.valid == false) {
                binding.topView.visibility = View.GONE
            } else {
                binding.titleText.text = info.title ?: context.getString(R.string.chat_coupon_title)
                binding.topView.visibility = View.VISIBLE
            }

            // A null product name shows as empty text, so a recycled row does not keep an earlier
            // coupon's name.
            binding.nameText.text = info.prodName ?: ""

            if (info.valid == false) {
                binding.nameText.setTextColor(context.getColor(R.color.gray_888888))
                binding.discountDesc.setTextColor(context.getColor(R.color.gray_888888))
                binding.bottomLeftView.setBackgroundColor(context.getColor(R.color.layout_bg))
                binding.useNowView.backgroundTintList =
                    context.resources.getColorStateList(R.color.ltgray_bcbcbc)
                binding.useText.text = info.couponStatusTitle ?: context.getString(R.string.chat_coupon_expired)
                binding.imgClockUse.visibility = View.VISIBLE
            } else {
                binding.nameText.setTextColor(context.getColor(R.color.blue_4a90e2))
                binding.discountDesc.setTextColor(context.getColor(R.color.red_d63d28))
                binding.bottomLeftView.setBackgroundColor(context.getColor(R.color.pink_f3cdc3))
                binding.useNowView.backgroundTintList =
                    context.resources.getColorStateList(R.color.red_d63d28)
                binding.useText.text = info.couponStatusTitle ?: context.getString(R.string.chat_coupon_use_now)
                binding.imgClockUse.visibility = View.GONE
            }

            // Discount Type / Discount
            var condition = CampaignConditionDesc(0, SpannableStringBuilder())
            // Hidden unless the loop below shows a title: a null or empty list leaves it hidden.
            binding.discountDesc.visibility = View.GONE
            // Each title after the first is put on a new line, so titles "A" and "B" give "A\nB";
            // the text is rebuilt from an empty builder on every bind.
            info.discountDesc?.forEachIndexed { index, title ->
                condition = appendTitle(title, condition, index > 0)
                binding.discountDesc.text = condition.spannable
                binding.discountDesc.visibility = View.VISIBLE
            }

            // End At Date
            if (info.endAt?.isNotEmpty() == true) {
                // The expired and active branches differ in the string resource and in the text
                // and clock tint colours.
                binding.endAtView.visibility = View.VISIBLE
                if (info.valid == false) {
                    binding.endAtText.text = context.getString(R.string.chat_coupon_expired_at, info.endAt)
                    binding.endAtText.setTextColor(context.getColor(R.color.gray_888888))
                    binding.imgClock.backgroundTintList =
                            context.resources.getColorStateList(R.color.gray_888888)
                } else {
                    binding.endAtText.text = context.getString(R.string.chat_coupon_end_at, info.endAt)
                    binding.endAtText.setTextColor(context.getColor(R.color.gray_3c3c3c))
                    binding.imgClock.backgroundTintList =
                            context.resources.getColorStateList(R.color.gray_3c3c3c)
                }
            } else {
                binding.endAtView.visibility = View.GONE
            }

            // Holders are recycled, so the old click handler is cleared first; otherwise a coupon
            // with no URL would keep the previous coupon's link.
            binding.useNowView.setOnClickListener(null)
            info.url?.let { url ->
                if (url.isNotEmpty()) {
                    binding.useNowView.setOnClickListener {
                        listener.onUrlClick(url)
                    }
                }
            }
        }

        /**
         * Sets every view's visibility on each call, so a recycled holder shows nothing left over
         * from the log it held before.
         */
        fun bind(log: ChatLog) {
            fillChatMessage(binding.chatName, binding.chatTime, binding.chatMessage, binding.imgMediaPreview, log)

            if (hideButtons) {
                binding.replyText.visibility = View.GONE
            } else {
                binding.replyText.visibility = View.VISIBLE
            }
            // The click handler is set even when the button is hidden.
            binding.replyText.setOnClickListener {
                listener.onChatLogClick(log)
            }

            // reply info
            log.replyInfo?.message?.let {
                // A reply message that is empty is hidden, just as a null one is.
                if (it.isNotEmpty()) {
                    binding.replyMessage.text = ellipsize(it)
                    binding.replyGroup.visibility = View.VISIBLE
                } else {
                    binding.replyGroup.visibility = View.GONE
                }
            } ?: run {
                binding.replyGroup.visibility = View.GONE
            }

            // The sender name is shown as is, with no colon, unlike the receiver name in
            // UserViewHolder.
            log.senderName?.let {
                if (it.isNotEmpty()) {
                    binding.replyUser.text = it
                    binding.replyUser.visibility = View.VISIBLE
                } else {
                    binding.replyUser.visibility = View.GONE
                }
            } ?: run {
                binding.replyUser.visibility = View.GONE
            }

            // Makes link spans in the message text react to taps.
            binding.chatMessage.movementMethod = LinkMovementMethod.getInstance()
            binding.chatMessage.setOnLongClickListener {
                binding.copyText.visibility = View.VISIBLE
                // Returning false marks the long press as not consumed.
                return@setOnLongClickListener false
            }
            // Copies the whole message text as plain text and hides the copy button again.
            binding.copyText.setOnClickListener {
                binding.copyText.visibility = View.GONE
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("label", binding.chatMessage.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "已複製文字", Toast.LENGTH_SHORT).show()
            }
            // Taps on the preview are ignored when imgUrl is null or empty.
            binding.imgMediaPreview.setOnClickListener {
                log.imgUrl?.let {
                    if (it.isNotEmpty()) {
                        listener.onImageClick(log.messageId, it)
                    }
                }
            }

            // The coupon block's visibility is set here; bindCoupon only fills its contents.
            log.couponTopic?.let {
                binding.couponView.visibility = View.VISIBLE
                bindCoupon(it)
            } ?: run {
                binding.couponView.visibility = View.GONE
            }

        }

        /**
         * Appends one title to the shared builder and returns the new running length. Example: the
         * builder holds "Hello" (length 5) and this is a later title, so "\n" makes it 6; with
         * highlightPos 2 and highlightLength 3, the spans cover 8 to 11 of "Hello\n50% off", and
         * the returned length is 6 + 7 = 13.
         */
        private fun appendTitle(title: CampaignTicketTitle, condition: CampaignConditionDesc, isAppendNewLine: Boolean): CampaignConditionDesc {
            title.content?.let { content ->
                val builder = condition.spannable
                var totalLength = condition.contentLength
                if (isAppendNewLine) {
                    builder.append("\n")
                    totalLength += 1
                }

                // highlightPos counts from the start of this title's content, not from the start
                // of the whole text; a null position means the start of the content.
                val highlightFrom = (title.highlightPos ?: 0) + totalLength
                val spanCount = title.highlightLength ?: 0
                builder.append(content)
                totalLength += content.length
                // A null, zero or negative highlight length appends the text without any enlarged
                // or bold span.
                if (spanCount > 0) {
                    builder.setSpan(
                        RelativeSizeSpan(2.5f),
                        highlightFrom,
                        highlightFrom + spanCount,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    builder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        highlightFrom,
                        highlightFrom + spanCount,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                return CampaignConditionDesc(totalLength, builder)
            }

            // A title with null content adds nothing, not even the newline, but the next title
            // still gets one because its index is above zero.
            return condition
        }
    }

    /**
     * Row for the user's own messages; it also reports taps on the quoted reply block.
     */
    inner class UserViewHolder(private val binding: ChatUserBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(log: ChatLog) {
            val context = binding.contentView.context
            if (hideButtons) {
                binding.tvReply.visibility = View.GONE
            } else {
                binding.tvReply.visibility = View.VISIBLE
            }

            binding.tvReply.setOnClickListener {
                listener.onChatLogClick(log)
            }

            // replyInfo is passed as is, so the listener may get null.
            binding.replyView.setOnClickListener {
                listener.onReplyInfoClick(log.replyInfo)
            }
            fillChatMessage(binding.tvChatName, binding.tvChatTime, binding.tvChatMessage, binding.imgMediaPreview, log)

            log.replyInfo?.message?.let {
                if (it.isNotEmpty()) {
                    binding.tvReplyMessage.text = ellipsize(it)
                    binding.groupReply.visibility = View.VISIBLE
                } else {
                    binding.groupReply.visibility = View.GONE
                }
            } ?: run {
                binding.groupReply.visibility = View.GONE
            }

            // The receiver name gets a trailing colon, so "Amy" shows as "Amy:".
            log.receiverName?.let {
                if (it.isNotEmpty()) {
                    binding.tvReplyUser.text = "$it:"
                    binding.tvReplyUser.visibility = View.VISIBLE
                } else {
                    binding.tvReplyUser.visibility = View.GONE
                }
            } ?: run {
                binding.tvReplyUser.visibility = View.GONE
            }

            binding.tvChatMessage.movementMethod = LinkMovementMethod.getInstance()
            binding.tvChatMessage.setOnLongClickListener {
                binding.tvCopy.visibility = View.VISIBLE
                return@setOnLongClickListener false
            }
            binding.tvCopy.setOnClickListener {
                binding.tvCopy.visibility = View.GONE
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("label", binding.tvChatMessage.text.toString())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(context, "已複製文字", Toast.LENGTH_SHORT).show()
            }
            binding.imgMediaPreview.setOnClickListener {
                log.imgUrl?.let {
                    if (it.isNotEmpty()) {
                        listener.onImageClick(log.messageId, it)
                    }
                }
            }
        }
    }

    /**
     * Fills the product block from productTopic and hides the whole block when there is none.
     */
    private fun fillProductTopic(binding: ProductInfoBinding, log: ChatLog) {
        log.productTopic?.let {
            if (!it.productName.isNullOrBlank()) {
                binding.tvProductName.text = it.productName
            } else {
                binding.tvProductName.text = ""
            }
            // A quantity of 3 shows as "x3"; a null amount shows as empty text.
            it.amount?.let { amount -> binding.tvProductQuantity.text = "x${amount}" } ?: run {
                binding.tvProductQuantity.text = ""
            }
            if (!it.sizeName.isNullOrBlank()) binding.tvProductSpec.text = it.sizeName else binding.tvProductSpec.text = ""
            // A blank image shows the placeholder.
            if (!it.image.isNullOrBlank()) {
                imageLoader.loadCropImage(it.image, R.drawable.default_ic_glide, binding.imgProduct)
            } else {
                imageLoader.showPlaceholder(R.drawable.default_ic_glide, binding.imgProduct)
            }
            // Blank product fields are cleared, while the block itself is still shown.
            binding.root.visibility = View.VISIBLE
        } ?: run {
            binding.root.visibility = View.GONE
        }
    }

    /**
     * Shared by all four holders: fills the title, message and optional image, and always hides
     * the time view, whatever the log holds.
     */
    private fun fillChatMessage(nameView: TextView, timeView: TextView, messageView: TextView?, imageView: ImageView?, log: ChatLog) {
        if (!log.title.isNullOrBlank()) {
            nameView.text = log.title
            nameView.visibility = View.VISIBLE
        } else {
            nameView.visibility = View.GONE
        }

        // The time view is hidden on every bind, and log.time is never written to it.
        timeView.visibility = View.GONE

        if (!log.message.isNullOrBlank()) {
            messageView?.text = log.message
            messageView?.visibility = View.VISIBLE
        } else {
            messageView?.visibility = View.GONE
        }

        // A preview is shown only when there is both a non-blank URL and an image view to show it
        // in.
        if (!log.imgUrl.isNullOrBlank() && imageView != null) {
            imageView.visibility = View.VISIBLE
            val loader = ImageLoader.getInstance()
            if (loader != null) {
                // A smart cast is not possible on the ChatLog property, so toString gives the
                // non-null String here.
                loader.loadImageWithPlaceholder(log.imgUrl.toString(), R.drawable.default_ic_glide, imageView)
            } else {
                // no loader available, so the preview stays hidden
                imageView.visibility = View.GONE
            }
        } else {
            imageView?.visibility = View.GONE
        }
    }

    /**
     * Cuts text longer than 20 characters to its first 20 and adds "…", so 25 characters become 20
     * plus "…", while exactly 20 stay unchanged.
     */
    private fun ellipsize(text: String): String {
        return if (text.length > MAX_SPAN_COUNT * 2.5) {
            text.substring(0, (MAX_SPAN_COUNT * 2.5).toInt()) + "…"
        } else {
            text
        }

    }

    /**
     * Running state for appendTitle: the length it has counted so far, and the shared builder that
     * every call appends to.
     */
    data class CampaignConditionDesc (
        val contentLength: Int,
        val spannable: SpannableStringBuilder
    )
}
