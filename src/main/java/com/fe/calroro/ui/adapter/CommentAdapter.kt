/*
 * Lists comment entries, each showing a product name and image. The first row can also show a
 * campaign ticket title banner. The banner is driven by the mutable ticketTitle property, which
 * the view holder reads only when binding position 0, so a caller that changes it must also rebind
 * that row. Taps are forwarded to CommentListener: the comment button, the whole row and the
 * banner card each map to their own callback. Images load through the shared ImageLoader with a
 * placeholder.
 */
package com.fe.calroro.ui.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.CommentDetailItemBinding
import com.fe.calroro.App
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R

class CommentAdapter(val listener: CommentListener) :
    ListAdapter<CommentsDetail, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Read only while binding position 0; setting it does not refresh the list by itself.
     */
    var ticketTitle: CampaignTicketTitle? = null

    /**
     * Created on first use and then shared by every holder of this adapter.
     */
    private val imageLoader by lazy { ImageLoader.getInstance() }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = CommentDetailItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return CommentViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            val data = getItem(position)
            if (data != null && holder is CommentViewHolder) {
                holder.bind(data, position)
            }
        }
    }

    inner class CommentViewHolder(private val binding: CommentDetailItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: CommentsDetail?, position: Int) {
            // The banner exists in every row's layout but is shown only for the first row. Other
            // rows, and holders recycled away from position 0, hide it.
            if (position == 0 && ticketTitle != null) {
                binding.titleView.visibility = View.VISIBLE
                bindTicketTitle()
            } else {
                binding.titleView.visibility = View.GONE
            }

            if (data != null) {
                data.productName?.takeIf { it.isNotBlank() }?.let {
                    binding.tvProduct.text = it
                }
                // default_ic_glide is passed as the placeholder while imgUrl loads into
                // imgProduct.
                imageLoader.loadImageWithPlaceholder(
                    data.imgUrl,
                    R.drawable.default_ic_glide,
                    binding.imgProduct
                )

                // Both handlers capture this item's data, and each bind replaces them, so a
                // recycled row always reports the item it currently shows.
                binding.goCommentView.setOnClickListener {
                    listener.onCommentClick(data)
                }
                binding.root.setOnClickListener {
                    listener.onMoreClick(data)
                }
            }
        }

        private fun bindTicketTitle() {
            ticketTitle?.let { ticketTitle ->
                val contentLength: Int = ticketTitle.content?.length ?: 0
                // A missing highlight position or length falls back to 0.
                val higthLightPos: Int = ticketTitle.highlightPos ?: 0
                val higthLightLength: Int = ticketTitle.highlightLength ?: 0

                // 建立 SpannableString 以支援顏色
                val spannableString = SpannableStringBuilder()
                // A null content becomes an empty string, which matches the contentLength of 0
                // used for the black span.
                spannableString.append(ticketTitle.content ?: "")
                spannableString.setSpan(
                    createHighlightSpan((App.appContext.getColor(R.color.black_000000))),
                    0,
                    contentLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                // The red span is laid over the black one. For example, with content of length 12,
                // pos 5 and length 4, characters 5 through 8 turn red and the rest stay black.
                spannableString.setSpan(
                    createHighlightSpan((App.appContext.getColor(R.color.hiiir_red))),
                    higthLightPos,
                    higthLightPos + higthLightLength,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                binding.tvTitle.text = spannableString
            } ?: run {
                binding.titleView.visibility = View.GONE
            }

            // The banner's click handler is set again on every bind of position 0, replacing the
            // previous one.
            binding.cvTitle.setOnClickListener {
                listener.onTitleClick()
            }
        }

        private fun createHighlightSpan(color: Int): ForegroundColorSpan {
            return ForegroundColorSpan(color)
        }
    }

    companion object {

        /**
         * Both checks use equality, so a changed field replaces the row instead of updating it.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<CommentsDetail>() {
            override fun areItemsTheSame(
                oldItem: CommentsDetail, newItem: CommentsDetail
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: CommentsDetail, newItem: CommentsDetail
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Callbacks for the owner: onTitleClick for the ticket banner card, onMoreClick for a tap
     * anywhere on the row, and onCommentClick for the comment button.
     */
    interface CommentListener {
        fun onTitleClick()

        fun onMoreClick(detail: CommentsDetail)

        fun onCommentClick(detail: CommentsDetail)
    }
}
