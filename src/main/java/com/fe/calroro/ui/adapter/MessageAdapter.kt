package com.fe.calroro.ui.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.ViewMessageBinding
import app.binding.ViewMessageTitleBinding

import com.fe.calroro.App
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.Message
import com.fe.calroro.model.MessageUiObj
import com.fe.calroro.model.MessageViewType
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R

/**
 * List of group title rows and message rows; each item's isGroupTitle flag picks which row type it
 * gets.
 */
class MessageAdapter : ListAdapter<MessageUiObj, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageUiObj>() {
            // True only when the whole items compare equal.
            override fun areItemsTheSame(oldItem: MessageUiObj, newItem: MessageUiObj): Boolean {
                return oldItem == newItem
            }

            // Title rows match each other by groupType alone. A title row and a message row never
            // match, and message rows match by msgId.
            override fun areContentsTheSame(oldItem: MessageUiObj, newItem: MessageUiObj): Boolean {
                // 有標題，不需要後面的判斷是不是相同的訊息
                if (oldItem.isGroupTitle == true || newItem.isGroupTitle == true) {
                    return oldItem.isGroupTitle == newItem.isGroupTitle && oldItem.groupType == newItem.groupType
                }
                return oldItem.message?.msgId == newItem.message?.msgId
            }

        }
    }

    /**
     * Tap callbacks. A group tap passes its groupType and its title, which falls back to an empty
     * string.
     */
    interface MessageListener {
        fun onMessageClick(message: Message)
        fun onGroupClick(groupType: String, title: String)
    }

    private var listener: MessageListener? = null

    // 使用 ImageLoader
    private val glideRequests: ImageLoader by lazy {
        ImageLoader.getInstance()
    }

    private val placeholderRes = R.drawable.ic_svg_circle_friday_logo

    //顯示訊息多一個heard
    override fun getItemViewType(position: Int): Int {
        val type = getItem(position)
        return if (type != null && type.isGroupTitle == true) MessageViewType.TITLE.ordinal
               else MessageViewType.DATA.ordinal
    }

    /**
     * Call this before rows are created. Each view holder keeps the listener it was built with, so
     * a later call does not reach existing holders.
     */
    fun setListener(listener: MessageListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Guards against a position past the end of the current list.
        if (position < currentList.size && currentList.isNotEmpty()) {
            val item = getItem(position)
            item?.let {
                if (holder is GroupTitleViewHolder) {
                    holder.bind(it)
                } else if (holder is MessageViewHolder) {
                    holder.bind(it)
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than TITLE builds a message row.
        return if (viewType == MessageViewType.TITLE.ordinal) {
            val binding = ViewMessageTitleBinding.inflate(inflater,parent,false)
            GroupTitleViewHolder(binding, listener)
        } else {
            val binding = ViewMessageBinding.inflate(inflater,parent,false)
            MessageViewHolder(binding, listener)
        }
    }

    inner class GroupTitleViewHolder(private val binding: ViewMessageTitleBinding, private val listener: MessageListener?) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(message: MessageUiObj?) {
            if (message != null) {
                val groupType = message.groupType
                // Without a groupType, neither the click handler nor the title text is bound.
                if (groupType != null) {
                    val groupTitle = message.groupTitle ?: ""
                    binding.apply {
                        root.setOnClickListener {
                            listener?.onGroupClick(groupType, groupTitle)
                        }
                        tvTitle.text = groupTitle
                    }
                }
            }
            if (message != null) {
                // An empty icon URL is treated like a missing one and loads nothing.
                val groupIcon = message.groupIcon?.takeIf { it.isNotEmpty() }
                groupIcon?.let {
                    glideRequests
                        .loadCropImage(
                            it,
                            placeholderRes,
                            binding.imgIcon
                        )
                }
            }
            if (message != null) {
                message.unReadCount?.let { unReadCount ->
                    binding.badgeView.visibility = View.VISIBLE
                    // The badge text caps at "99+". A count of 150 shows "99+", 5 shows "5", and 0
                    // or less hides the badge.
                    when {
                        unReadCount > 99 -> binding.tvBadge.text =
                            "99+"
                        unReadCount > 0 -> binding.tvBadge.text =
                            unReadCount.toString()
                        else -> binding.badgeView.visibility = View.GONE
                    }
                }
            }
        }
    }
    inner class MessageViewHolder(private val binding: ViewMessageBinding, private val listener: MessageListener?) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(message: MessageUiObj?) {
            // Rows whose MessageUiObj has no message are not bound.
            message?.message?.let { message ->
                binding.root.setOnClickListener {
                    listener?.onMessageClick(message)
                }
                binding.clMsg.textTitle.text = message.title
                binding.clMsg.textContent.text = message.message
                binding.clMsg.textContent.visibility = TextView.VISIBLE
                // Each hyphen in sendDate is shown as a space.
                binding.tvDate.text = message.sendDate?.replace("-"," ")
                // notificationType selects the layout. "CAMPAIGN" uses campaignView,
                // "APP_PSD_CAMPAIGN" uses personalCampaignView, and anything else hides both.
                if (message.notificationType == "CAMPAIGN") {
                    val campaignView = binding.clMsg.campaignView
                    val campaignContent = message.campaignContent
                    // Colors the whole content black and the highlight range red. The red span is
                    // set second so it wins inside that range. For example, content "Save 50% now"
                    // with highlightPos 5 and highlightLength 3 makes "50%" red. The range must
                    // lie inside content. With no highlight fields the red span is empty and all
                    // the text stays black.
                    fun bindTitle(t: CampaignTicketTitle?, root: View, titleView: TextView) {
                        if (t != null) {
                            val length = t.content?.length ?: 0
                            val pos = t.highlightPos ?: 0
                            val highlightLength = t.highlightLength ?: 0
                            val spannableString = SpannableStringBuilder()
                            spannableString.append(t.content)
                            spannableString.setSpan(createColorSpan(App.appContext.getColor(R.color.black_000000)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            spannableString.setSpan(createColorSpan(App.appContext.getColor(R.color.hiiir_red)), pos, pos + highlightLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            titleView.text = spannableString
                        } else {
                            root.visibility = View.GONE
                        }
                    }
                    bindTitle(campaignContent, campaignView.root, campaignView.titleText)
                    glideRequests
                        .loadCropImage(
                            message.imgUrl,
                            R.drawable.default_ic_glide,
                            campaignView.image
                        )
                    campaignView.root.visibility = View.VISIBLE
                    // Only an explicit false counts as unread; a null isRead is styled as read.
                    if (message.isRead == false) {
                        campaignView.divider.setBackgroundColor(App.appContext.getColor(R.color.yellow_fffcdd))
                        binding.cardView.setCardBackgroundColor(App.appContext.getColor(R.color.yellow_fffcdd))
                        binding.cardView.strokeColor =
                            App.appContext.getColor(R.color.yellow_deal_item_border)
                    } else {
                        campaignView.divider.setBackgroundColor(App.appContext.getColor(R.color.gray_e0e0e0))
                        binding.cardView.setCardBackgroundColor(App.appContext.getColor(R.color.gray_e0e0e0))
                        binding.cardView.strokeColor =
                            App.appContext.getColor(R.color.gray_adadad)
                    }
                }  else if (message.notificationType == "APP_PSD_CAMPAIGN") {
                    val personalCampaignView = binding.clMsg.personalCampaignView

                    // Same coloring rules as the bindTitle in the CAMPAIGN branch.
                    fun bindTitle(t: CampaignTicketTitle?, root: View, titleView: TextView) {
                        if (t != null) {
                            val length = t.content?.length ?: 0
                            val pos = t.highlightPos ?: 0
                            val highlightLength = t.highlightLength ?: 0
                            val spannableString = SpannableStringBuilder()
                            spannableString.append(t.content)
                            spannableString.setSpan(createColorSpan(App.appContext.getColor(R.color.black_000000)), 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            spannableString.setSpan(createColorSpan(App.appContext.getColor(R.color.hiiir_red)), pos, pos + highlightLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            titleView.text = spannableString
                        } else {
                            root.visibility = View.GONE
                        }
                    }

                    // The block is made visible before bindTitle runs, so a null title or subtitle
                    // can still hide it.
                    personalCampaignView.root.visibility = View.VISIBLE
                    bindTitle( message.campaignContent,personalCampaignView.root, personalCampaignView.tvCampaignTitle)
                    bindTitle( message.campaignSubContent,personalCampaignView.root, personalCampaignView.tvCampaignSub)
                    glideRequests
                        .loadCropImage(
                            message.imgUrl,
                            R.drawable.default_ic_glide,
                            personalCampaignView.imgView
                        )
                    binding.cardView.setCardBackgroundColor(App.appContext.getColor(R.color.gray_e0e0e0))
                    binding.cardView.strokeColor =
                        App.appContext.getColor(R.color.gray_adadad)
                    // Unread rows get a yellow card and divider; read rows are gray, as in the
                    // CAMPAIGN branch.
                    if (message.isRead == false) {
                        personalCampaignView.divider.setBackgroundColor(App.appContext.getColor(R.color.yellow_fffcdd))
                        binding.cardView.setCardBackgroundColor(App.appContext.getColor(R.color.yellow_fffcdd))
                        binding.cardView.strokeColor =
                            App.appContext.getColor(R.color.yellow_deal_item_border)
                    } else {
                        personalCampaignView.divider.setBackgroundColor(App.appContext.getColor(R.color.gray_e0e0e0))
                        binding.cardView.setCardBackgroundColor(App.appContext.getColor(R.color.gray_e0e0e0))
                        binding.cardView.strokeColor =
                            App.appContext.getColor(R.color.gray_adadad)
                    }
                } else {
                    // Plain messages hide both campaign blocks, because a recycled row may have
                    // shown one of them.
                    binding.clMsg.campaignView.root.visibility = View.GONE
                    binding.clMsg.personalCampaignView.root.visibility = View.GONE
                    if (message.isRead == false) {
                        binding.cardView.setCardBackgroundColor(App.appContext.getColor(R.color.yellow_fffcdd))
                        binding.cardView.strokeColor =
                            App.appContext.getColor(R.color.yellow_deal_item_border)
                    } else {
                        binding.cardView.setCardBackgroundColor(App.appContext.getColor(R.color.gray_e0e0e0))
                        binding.cardView.strokeColor =
                            App.appContext.getColor(R.color.gray_adadad)
                    }
                }
            }
        }

        private fun createColorSpan(color: Int): ForegroundColorSpan{
            return ForegroundColorSpan(color)
        }
    }
}
