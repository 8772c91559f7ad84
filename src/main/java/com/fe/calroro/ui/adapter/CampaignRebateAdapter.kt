/*
 * Lists campaign rebate offers. Each row shows a rebate message with a red highlighted span, an
 * icon for the rebate type, and an optional underlined detail link. The view holder fills these in
 * three steps from bind. The link step reads the shared UserSessionManager for two purposes: to
 * choose between the bound and unbound LINE_POINT hint texts, and to decide at click time whether
 * to open the campaign URL or ask for login through RebateListener. The listener receives a URL
 * only from items with a non-empty campaignUrl.
 */
package com.fe.calroro.ui.adapter

import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProductRebateBinding
import com.fe.calroro.model.ProductCampaignRebate
import com.fe.calroro.state.UserSessionManager
import com.calroro.mobileapp.R

/**
 * The listener is fixed for the adapter's lifetime and passed into each bind, so the nested view
 * holder needs no reference to the adapter.
 */
class CampaignRebateAdapter(private val listener: RebateListener) :
    ListAdapter<ProductCampaignRebate, CampaignRebateAdapter.RebateViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RebateViewHolder {
        val binding = ProductRebateBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return RebateViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RebateViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Positions outside the current list are ignored, and the holder keeps its earlier content.
     */
    private fun bindItem(holder: RebateViewHolder, position: Int) {
        if (position < itemCount && itemCount > 0) {
            val data = getItem(position)
            holder.bind(data, listener)
        }
    }

    class RebateViewHolder(private val binding: ProductRebateBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * The session lookup is deferred until a LINE_POINT link first needs it. After that, the
         * same instance is reused for every later bind of this holder.
         */
        private val userState by lazy { UserSessionManager.getInstance() }

        /**
         * The underline is added once per holder rather than per bind, because it never changes
         * between items. OR-ing the flag keeps the paint flags already set.
         */
        init {
            // 設定底線樣式
            binding.rebateInfoDetail.paintFlags =
                binding.rebateInfoDetail.paintFlags or UNDERLINE_FLAG
        }

        /**
         * Each of the three steps writes only its own views (message text, icon, detail link), so
         * the order among them does not matter.
         */
        fun bind(data: ProductCampaignRebate, listener: RebateListener) {
            val context = binding.root.context

            setupInfoTexts(data, context)
            setupRebateIcon(data)
            setupDetailLink(data, context, listener)
        }

        private fun setupInfoTexts(data: ProductCampaignRebate, context: android.content.Context) {
            // Only the first info entry is used. With no info list, an empty list or null content,
            // the method returns before touching coinRebate.
            val content = data.info?.firstOrNull()?.content ?: return
            // Missing highlight values default to 0, and a zero length means no red span is added.
            val highlightPos = data.info?.firstOrNull()?.highlightPos ?: 0
            val highlightLength = data.info?.firstOrNull()?.highlightLength ?: 0

            // 建立 SpannableString 以支援顏色
            val spannableString = SpannableStringBuilder(content)
            // The whole text is first colored black. The highlight span is added afterwards and
            // overrides that color for its own range.
            spannableString.setSpan(
                ForegroundColorSpan(
                    context.getColor(R.color.black_000000)
                ),
                0,
                content.length,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            // The highlight is applied only when it lies fully inside the text. For example, with
            // content length 10, pos 4 and length 3, indices 4 to 6 turn red (end 7). With pos 8
            // and length 3, the end would be 11, which is greater than 10, so no highlight is
            // applied.
            if (highlightLength > 0 && highlightPos >= 0 && highlightPos <= content.length) {
                val lastIndex = (highlightPos + highlightLength)
                if (lastIndex <= content.length) {
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            context.getColor(R.color.hiiir_red)
                        ),
                        highlightPos,
                        lastIndex,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                    )
                }
            }

            binding.coinRebate.text = spannableString
        }

        private fun setupRebateIcon(data: ProductCampaignRebate) {
            // Only the exact string LINE_POINT selects ic_line_point; any other rebateType shows
            // ic_shopping_coin.
            val isLinePoint = data.rebateType == "LINE_POINT"
            binding.rebateIcon.setImageResource(
                if (isLinePoint) R.drawable.ic_line_point else R.drawable.ic_shopping_coin
            )
        }

        private fun setupDetailLink(
            data: ProductCampaignRebate, context: android.content.Context, listener: RebateListener
        ) {
            // An empty campaignUrl is treated like a missing one, which hides the link.
            val campaignUrl = data.campaignUrl?.takeIf { it.isNotEmpty() }

            if (campaignUrl != null) {
                binding.rebateInfoDetail.visibility = View.VISIBLE
                val isLinePoint = data.rebateType == "LINE_POINT"

                if (isLinePoint) {
                    binding.rebateInfoDetail.setTextColor(context.getColor(R.color.skyblue))
                    // The hint text reflects the binding state at bind time, but the click handler
                    // checks it again when tapped. So if the binding state changes after the row
                    // is bound, the tap follows the new state.
                    binding.rebateInfoDetail.text = if (userState.hasLineBinding()) {
                        context.getString(R.string.line_point_hint)
                    } else {
                        context.getString(R.string.line_point_unbind_hint)
                    }
                    binding.rebateInfoDetail.setOnClickListener { _ ->
                        if (userState.hasLineBinding()) {
                            listener.onUrlClicked(campaignUrl)
                        } else {
                            listener.onLoginRequired()
                        }
                    }
                } else {
                    // Rebates other than LINE_POINT always open the URL directly, with no login
                    // check.
                    binding.rebateInfoDetail.setTextColor(context.getColor(R.color.blue_338bf8))
                    binding.rebateInfoDetail.text =
                        context.getString(R.string.page_title_coupon_detail_underline)
                    binding.rebateInfoDetail.setOnClickListener { _ ->
                        listener.onUrlClicked(campaignUrl)
                    }
                }
            } else {
                binding.rebateInfoDetail.visibility = View.GONE
                // Dropping the handler means the recycled holder no longer keeps the previous
                // item's URL captured.
                binding.rebateInfoDetail.setOnClickListener(null)
            }
        }
    }

    /**
     * Callbacks to the adapter's owner. onUrlClicked receives the campaign URL, and
     * onLoginRequired fires when a LINE_POINT link is tapped without a LINE binding.
     */
    interface RebateListener {

        fun onUrlClicked(url: String)

        fun onLoginRequired()
    }

    companion object {
        private const val UNDERLINE_FLAG = Paint.UNDERLINE_TEXT_FLAG

        /**
         * Both checks use equality, so any changed field replaces the row instead of updating it
         * in place.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<ProductCampaignRebate>() {
            override fun areItemsTheSame(
                oldItem: ProductCampaignRebate, newItem: ProductCampaignRebate
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: ProductCampaignRebate, newItem: ProductCampaignRebate
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
