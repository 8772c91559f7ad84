/*
 * Renders a list of CampaignInfo items in a RecyclerView, as either coupon cards or banner cards,
 * with one layout for the whole list chosen by viewType. Each bind works out whether the item
 * counts as drawn by looking up its id, and the first id in its extraCampaign list, in
 * `campaigns`. It then uses that flag to pick colours, button texts and click routes. A linked
 * campaign is looked up in `extraCampaigns`. Taps are forwarded through CampaignListener as URL
 * opens, discount-code applies or campaign clicks. Binding reads the mutable properties at bind
 * time, so they must be set before items are submitted or rebound.
 */
package com.fe.calroro.ui.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.binding.BannerCampaignPersonalBinding
import app.binding.DiscountCodeBinding2
import app.binding.ProductCampaignCouponDetailBinding

import com.fe.calroro.App
import com.fe.calroro.model.CampaignInfo
import com.fe.calroro.provider.ImageLoader
import com.calroro.mobileapp.R

import unnamed.CampaignItemViewType

/**
 * displayMode decides whether the coupon card's right button claims the coupon or just opens the
 * item's URL. fullWidth == true makes each banner root match its parent in both directions.
 */
class CampaignAdapter2(
    private val displayMode: Boolean,
    private val fullWidth: Boolean? = false
) : ListAdapter<CampaignInfo, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * The binders call the first three callbacks from click handlers. Every call goes through the
     * nullable `listener`, so taps do nothing while it is unset.
     */
    interface CampaignListener {
        fun onCampaignClick(campaignInfo: CampaignInfo, lbInfo: CampaignInfo?)
        fun onDiscountCodeApply(discountCode: String, campaignInfo: CampaignInfo)
        fun onUrlClick(url: String)
        fun onRetry()
    }

    companion object {
        /**
         * Both checks use full equality. An item whose fields change is therefore matched as a
         * different item, and DiffUtil treats it as a removal plus an insertion rather than an
         * in-place change.
         */
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<CampaignInfo>() {
            override fun areItemsTheSame(oldItem: CampaignInfo, newItem: CampaignInfo): Boolean =
                oldItem == newItem

            override fun areContentsTheSame(oldItem: CampaignInfo, newItem: CampaignInfo): Boolean =
                oldItem == newItem
        }
    }

    /**
     * Resolved only on the first banner image load.
     */
    private val imageLoader by lazy { ImageLoader.getInstance() }

    /**
     * Read on every click, so replacing it takes effect without rebinding.
     */
    var listener: CampaignListener? = null
    /**
     * An item counts as drawn when its id is found here, and, if it has an extra campaign id, that
     * id is found here too. A null list makes every lookup fail, so no item counts as drawn unless
     * it is in display mode.
     */
    var campaigns: List<CampaignInfo>? = null
    /**
     * Searched by the item's first extraCampaign id to find the linked campaign, which is shown in
     * lbView and passed to onCampaignClick.
     */
    var extraCampaigns: List<CampaignInfo>? = null
    /**
     * A single type for all positions. COUPON selects the coupon layout; every other value falls
     * back to the banner layout.
     */
    var viewType: CampaignItemViewType = CampaignItemViewType.DEFAULT
    /**
     * Only position 0 ever shows the discount-code area, and only while this is true.
     */
    var discountVisible: Boolean = false

    /**
     * Every position reports the same type, so a list never mixes coupon and banner holders.
     */
    override fun getItemViewType(position: Int): Int = viewType.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Skips positions beyond the current list, which can be stale while an update is in
        // flight.
        if (position >= itemCount || itemCount <= 0) {
            return
        }
        val item = getItem(position) ?: return
        when (holder) {
            is DefaultViewHolder -> holder.bind(item, position)
            is CouponViewHolder -> holder.bind(item, position)
        }
    }

    /**
     * fromInt turns the ordinal back into CampaignItemViewType, and the match mirrors
     * getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, itemType: Int): RecyclerView.ViewHolder =
        when (CampaignItemViewType.fromInt(itemType)) {
            CampaignItemViewType.COUPON -> CouponViewHolder(
                ProductCampaignCouponDetailBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )

            else -> DefaultViewHolder(
                BannerCampaignPersonalBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

    /**
     * Focus is cleared before the soft keyboard is hidden through the application-level input
     * method service. If that service cannot be cast, only the focus change happens.
     */
    private fun EditText.hideKeyboard() {
        clearFocus()
        (App.appContext.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            windowToken,
            0
        )
    }

    /**
     * INVISIBLE keeps the view's space, so toggling the reset button does not shift the input
     * field beside it.
     */
    private fun View.setInvisibleIf(bl: Boolean) {
        visibility = if (bl) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Only onTextChanged acts. Typing "A" shows the reset button, and deleting back to empty hides
     * it again.
     */
    private fun createResetWatcher(resetButton: View): TextWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (TextUtils.isEmpty(s.toString())) {
                resetButton.setInvisibleIf(true)
            } else {
                resetButton.setInvisibleIf(false)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) =
            Unit

        override fun afterTextChanged(s: Editable) = Unit
    }

    private fun toColorSpan(@ColorInt color: Int) = ForegroundColorSpan(color)

    /**
     * Resolves the string through App.appContext rather than a view's context.
     */
    private fun @receiver:StringRes Int.toText(): String = App.appContext.getString(this)

    /**
     * Wires the discount-code area for the first item. The verify button forwards the typed code,
     * and the first tap on the collapsed view swaps it for the input layout. Each bind of position
     * 0 replaces both click listeners.
     */
    private fun bindDiscountInput(discountCodeView: View, inputBinding: DiscountCodeBinding2, info: CampaignInfo) {

        inputBinding.run {
            tvVerify.setOnClickListener {
                // Empty or null text is ignored, so no apply call is made and the keyboard stays
                // open.
                etDiscountCode.text?.takeIf { it.isNotEmpty() }?.let {
                    etDiscountCode.hideKeyboard()
                    listener?.onDiscountCodeApply(it.toString(), info)
                }
            }
        }

        discountCodeView.setOnClickListener {
            // Once the input layout is shown, further taps are ignored, so the reset listener and
            // watcher are attached only on the tap that reveals it.
            if (inputBinding.root.isVisible) return@setOnClickListener
            inputBinding.run {
                //異動UI
                groupCampaignList.isGone = true
                etDiscountCode.backgroundTintList =
                    root.context.getColorStateList(R.color.gray_f8f9f9)
                // Added only on the revealing tap, because the early return stops later taps from
                // stacking more watchers on the same field.
                etDiscountCode.addTextChangedListener(createResetWatcher(resetButton))
                resetButton.setOnClickListener {
                    // Clearing the text fires the reset watcher, which hides this button again.
                    etDiscountCode.setText("")
                }

                //點擊後按鈕 移除 顯示輸入框
                discountCodeView.isGone = true
                root.isVisible = true
            }
        }
    }


    /**
     * Builds the coupon card. It has a left status strip, a header with heading, copy and name, a
     * title, a bottom info block and a right action button, all coloured grey when drawn and pink
     * otherwise.
     */
    inner class CouponViewHolder(private val binding: ProductCampaignCouponDetailBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Work runs in a fixed order: the discount input, then the drawn flag, then the linked
         * campaign. Later steps read isDrawForCurCampaign and lbCampaign, so those two must be
         * computed first.
         */
        fun bind(info: CampaignInfo?, position: Int) {
            info?.let {
                val modifyCampaign = position == 0 && discountVisible
                binding.discountView.isVisible = modifyCampaign

                if (modifyCampaign) bindDiscountInput(binding.discountCodeInput, binding.discountCode, info)

                // Only the first extra campaign id is considered; any further ids are ignored.
                val curCampaignId = it.extraCampaign?.firstOrNull()
                // 原廣告活動 (狀態)
                val isDrawForCurCampaign = it.isInDisplayMode || if (!curCampaignId.isNullOrEmpty()) {
                    campaigns?.firstOrNull { campaign -> campaign.id == it.id }
                        ?.let {
                            campaigns?.firstOrNull { campaign -> campaign.id == curCampaignId }
                                ?.let { true } ?: false
                        } ?: false
                } else {
                    campaigns?.firstOrNull { campaign -> campaign.id == it.id } != null
                }

                // 其他廣告活動(即DM結合的主活動) 資訊
                var lbCampaign: CampaignInfo? = null
                // DM結合的主活動 狀態
                if (!curCampaignId.isNullOrEmpty()) {
                    // lbView is shown only when the extra id matches an entry in extraCampaigns.
                    // With no extra id, or no match, it is hidden.
                    extraCampaigns?.find { campaign -> campaign.id == curCampaignId }
                        ?.let { campaign ->
                            // init lbCampaign info
                            lbCampaign = campaign

                            if (it.extraCampaignTitle != null) {
                                runCatching { SpannableStringBuilder().apply {
                                    append(it.extraCampaignTitle?.content)
                                    // A title without content, highlightPos or highlightLength,
                                    // or with a highlight range outside content, hides tvLbTitle.
                                    // E.g. content of length 8, pos 5 and length 3 enlarge and
                                    // colour characters 5 to 7.
                                    setSpan(
                                        toColorSpan(
                                            App.appContext.getColor(
                                                R.color.black_000000
                                            )
                                        ), 0, it.extraCampaignTitle!!.content!!.length,
                                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                                    )
                                    setSpan(
                                        RelativeSizeSpan(1.5f),
                                        it.extraCampaignTitle!!.highlightPos!!,
                                        it.extraCampaignTitle!!.highlightPos!! + it.extraCampaignTitle!!.highlightLength!!,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                    setSpan(
                                        toColorSpan(
                                            App.appContext.getColor(
                                                R.color.friday_theme
                                            )
                                        ), it.extraCampaignTitle!!.highlightPos!!,
                                        it.extraCampaignTitle!!.highlightPos!! + it.extraCampaignTitle!!.highlightLength!!,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                } }.getOrNull()?.let {
                                    // The built text, with its colour and size spans, replaces
                                    // whatever text the recycled view had.
                                    binding.tvLbTitle.text = it
                                    binding.tvLbTitle.visibility = View.VISIBLE
                                } ?: run { binding.tvLbTitle.visibility = View.GONE }
                            } else {
                                binding.tvLbTitle.visibility = View.GONE
                            }
                            // Shown even when tvLbTitle was hidden, so the linked area can appear
                            // without its title.
                            binding.lbView.visibility = View.VISIBLE
                        } ?: run { binding.lbView.visibility = View.GONE }
                } else {
                    binding.lbView.visibility = View.GONE
                }

                // The drawn state greys the strip and the background tint; otherwise both use the
                // pink pair.
                if (isDrawForCurCampaign) {
                    binding.leftView.setBackgroundColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.gray_bbbbbb
                        )
                    )
                    binding.ivBackground.backgroundTintList =
                        binding.root.context.resources.getColorStateList(R.color.gray_f8f8f8)
                } else {
                    binding.leftView.setBackgroundColor(
                        ContextCompat.getColor(
                            binding.root.context,
                            R.color.pink_ff8888
                        )
                    )
                    binding.ivBackground.backgroundTintList =
                        binding.root.context.resources.getColorStateList(R.color.pink_fff3f3)
                }

                // init ticketTopView
                if (!it.ticket?.heading.isNullOrEmpty() || !it.name.isNullOrEmpty()) {
                    // This block runs when either a heading or a name exists. The heading colour
                    // follows the drawn state.
                    it.ticket?.heading?.let { heading ->
                        binding.tvHeading.visibility = View.VISIBLE
                        binding.tvHeading.text = heading
                        binding.tvHeading.setTextColor(
                            App.appContext.getColor(
                                if (isDrawForCurCampaign) R.color.gray_9b9b9b else R.color.blue_4497F8
                            )
                        )
                    } ?: run { binding.tvHeading.visibility = View.GONE }
                    // The copy icon and header tap are set only for a non-empty discount code.
                    it.ticket?.discountCode?.takeIf { !it.isNullOrEmpty() }?.let { discountCode ->
                        binding.ivCopy.visibility = View.VISIBLE
                        binding.headerView.setOnClickListener { view ->
                            ContextCompat.getSystemService(
                                binding.root.context,
                                ClipboardManager::class.java
                            )?.apply {
                                // The code is used as both the clip label and the copied text, and
                                // the toast formats it into the copy_product_id string.
                                val clip: ClipData = ClipData.newPlainText(discountCode, discountCode)
                                setPrimaryClip(clip)
                                Toast.makeText(
                                    binding.root.context,
                                    String.format(
                                        R.string.copy_product_id.toText(),
                                        discountCode
                                    ),
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    } ?: run { binding.ivCopy.visibility = View.GONE }
                    // A name that is present but empty still makes the title visible with empty
                    // text.
                    it.name?.let {
                        binding.tvCampaignTitle.visibility = View.VISIBLE
                        binding.tvCampaignTitle.text = it
                    } ?: run { binding.tvCampaignTitle.visibility = View.GONE }
                } else {
                    // INVISIBLE rather than GONE keeps the header's height when there is neither a
                    // heading nor a name.
                    binding.tvHeading.visibility = View.INVISIBLE
                }

                // init ticketTitle
                if (!it.ticket?.title?.content.isNullOrEmpty() && it.ticket?.title?.highlightLength != null && it.ticket?.title?.highlightPos != null) {
                    // Runs only when the content, the position and the length are all present. For
                    // content "Save 100 now" with pos 5 and length 3, the whole text takes the
                    // base colour and "100" is drawn 1.5 times larger.
                    SpannableStringBuilder().apply {
                        append(it.ticket?.title?.content)
                        // set the default color
                        setSpan(
                            toColorSpan(
                                App.appContext.getColor(
                                    if (isDrawForCurCampaign) R.color.gray_9b9b9b else R.color.friday_theme
                                )
                            ),
                            0,
                            it.ticket!!.title!!.content!!.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        setSpan(
                            RelativeSizeSpan(1.5f),
                            it.ticket!!.title!!.highlightPos!!,
                            it.ticket!!.title!!.highlightPos!! + it.ticket!!.title!!.highlightLength!!,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }.let {
                        binding.tvDiscountTitle.text = it
                    }
                }

                // init ticketBottom
                with(binding) {
                    // Passes the bottom views to the private overload below. this@CouponViewHolder
                    // selects it inside with(binding).
                    this@CouponViewHolder.bind(it, tvCondition, tvConditionHint, tvSeeAll, bottomView, isDrawForCurCampaign)
                }

                // init rightView
                binding.ivCheck.visibility = View.GONE
                // In display mode the right button claims or shows state. Otherwise it only opens
                // the item's URL.
                if (displayMode) {
                    // A display-mode item gets the claimed text, a grey button and no click
                    // handler, so it cannot be tapped.
                    if (it.isInDisplayMode) {
                        binding.tvGo.text = it.ticket?.ticketType?.claimedMsg
                            ?: R.string.campaign_coupon_draw_before.toText()
                        binding.tvGo.setTextColor(App.appContext.getColor(R.color.white))
                        binding.rightView.setBackgroundColor(
                            ContextCompat.getColor(
                                binding.root.context,
                                R.color.gray_bbbbbb
                            )
                        )
                        binding.rightView.setOnClickListener(null)
                    } else {
                        binding.tvGo.visibility = View.VISIBLE
                        // The check icon appears only for "ACTIVITY" tickets that are not drawn.
                        // ivCheck was hidden earlier in this bind.
                        val isCheckType = it.ticket?.ticketType?.type == "ACTIVITY"
                        if (!isDrawForCurCampaign) {
                            binding.tvGo.text = it.ticket?.ticketType?.msg
                                ?: R.string.campaign_get_coupon.toText()
                            binding.tvGo.setTextColor(App.appContext.getColor(R.color.yellow_FFFFEA00))
                            binding.ivCheck.isVisible = isCheckType
                            binding.rightView.setBackgroundColor(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    R.color.pink_ff8888
                                )
                            )
                        } else {
                            binding.tvGo.text = it.ticket?.ticketType?.claimedMsg
                                ?: R.string.campaign_coupon_draw_before.toText()
                            binding.tvGo.setTextColor(App.appContext.getColor(R.color.white))
                            binding.rightView.setBackgroundColor(
                                ContextCompat.getColor(
                                    binding.root.context,
                                    R.color.gray_bbbbbb
                                )
                            )
                        }

                        // Tap routing: "DISPLAY" tickets do nothing. A drawn item opens its URL
                        // with ?isDrawBefore=true, so /promo becomes /promo?isDrawBefore=true.
                        // Otherwise a ticket discount code is applied if one exists, and failing
                        // that a campaign click is sent with lbCampaign, but only when the id is
                        // non-null.
                        binding.rightView.setOnClickListener { view ->
                            if (it.ticket?.ticketType?.type == "DISPLAY") {
                                //不支援 DISPLAY 這個行為
                            } else {
                                if (isDrawForCurCampaign) {
                                    it.url?.takeIf { it.isNotEmpty() }
                                        ?.let { listener?.onUrlClick("$it?isDrawBefore=${isDrawForCurCampaign}") }
                                } else {
                                    if (!it.ticket?.discountCode.isNullOrEmpty()) {
                                        it.ticket?.discountCode?.let { discountCode ->
                                            listener?.onDiscountCodeApply(discountCode, it)
                                        }
                                    } else {
                                        if (it.id != null) {
                                            listener?.onCampaignClick(it, lbCampaign)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Outside display mode the button reads "look more", and the tap forwards the
                    // URL unchanged.
                    binding.tvGo.text = R.string.campaign_coupon_look_more.toText()
                    binding.tvGo.setTextColor(App.appContext.getColor(R.color.yellow_FFFFEA00))
                    binding.rightView.setOnClickListener { view ->
                        it.url?.takeIf { it.isNotEmpty() }?.let {
                            listener?.onUrlClick(it)
                        }
                    }
                }

                // 無狀態跳連結
                binding.leftView.setOnClickListener { view ->
                    it.url?.takeIf { it.isNotEmpty() }?.let {
                        // The URL captures the flag and the linked campaign from bind time. For
                        // /promo, not drawn, with linked id B, the result is
                        // /promo?isDrawBefore=false&extraCampaigns=B. Without a linked id only the
                        // flag is added.
                        var url = "$it?isDrawBefore=$isDrawForCurCampaign"
                        val curCampaignId = lbCampaign?.id
                        if (curCampaignId != null && curCampaignId.isNotEmpty()) {
                            url = "$url&extraCampaigns=${curCampaignId}"
                        }
                        listener?.onUrlClick(url)
                    }
                }
            }
        }

        /**
         * Fills the bottom block. The condition and time rows depend on the ticket, and the "see
         * all" row on the URL. When drawn, both text colours switch to grey.
         */
        private fun bind(
            campaignInfo: CampaignInfo,
            tvCondition: TextView,
            tvConditionHint: TextView,
            tvSeeAll: TextView,
            bottomView: View,
            isDrawForCurCampaign: Boolean
        ) {
            campaignInfo.ticket?.let { ticket ->
                val conditionColor = if (isDrawForCurCampaign) R.color.gray_9b9b9b else R.color.blue_4497F8
                val timeColor = if (isDrawForCurCampaign) R.color.gray_9b9b9b else R.color.friday_theme

                // An empty condition string hides the row, the same as a missing one.
                if (ticket.condition.isNullOrEmpty().not()) {
                    tvCondition.text = ticket.condition
                    tvCondition.setTextColor(App.appContext.getColor(conditionColor))
                    tvCondition.visibility = View.VISIBLE
                } else {
                    tvCondition.visibility = View.GONE
                }

                // Only null hides the time row; an empty time string still shows it.
                if (ticket.time != null) {
                    tvConditionHint.text = ticket.time
                    tvConditionHint.setTextColor(App.appContext.getColor(timeColor))
                    tvConditionHint.visibility = View.VISIBLE
                } else {
                    tvConditionHint.visibility = View.GONE
                }
            }

            // "See all" appears whenever the item has a non-empty URL, whether or not it has a
            // ticket.
            when (campaignInfo.url.isNullOrEmpty()) {
                true -> {
                    tvSeeAll.visibility = View.GONE
                }

                else -> {
                    tvSeeAll.visibility = View.VISIBLE
                }
            }

            // hide the bottom area only when all of its rows are hidden
            when (tvSeeAll.visibility == View.GONE && tvCondition.visibility == View.GONE && tvConditionHint.visibility == View.GONE) {
                true -> bottomView.visibility = View.GONE
                else -> bottomView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Builds the banner card: linked title, button text, name, highlighted ticket title,
     * condition, date and product image. A tap anywhere on the root opens the URL.
     */
    inner class DefaultViewHolder(private val binding: BannerCampaignPersonalBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(info: CampaignInfo?, position: Int) {
            info?.let {
                //  如果是優惠碼的部分
                val modifyCampaign = position == 0 && discountVisible
                binding.discountView.isVisible = modifyCampaign

                // Uses the banner layout's own discount views with the same shared wiring as
                // coupons.
                if (modifyCampaign) bindDiscountInput(binding.discountCodeInput, binding.discountCodeLayout, info)
                //活動版型處理
                if (fullWidth == true) {
                    // This replaces the root's layout params entirely with MATCH_PARENT in both
                    // directions.
                    binding.root.layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }

                // Same drawn rule as the coupon card, except that isInDisplayMode is not
                // considered here.
                var isDrawForCurCampaign: Boolean
                val curCampaignId = it.extraCampaign?.firstOrNull()

                if (!curCampaignId.isNullOrEmpty()) {
                    // 原廣告活動 (狀態)
                    isDrawForCurCampaign = campaigns?.firstOrNull { campaign -> campaign.id == it.id }
                            ?.let {
                                campaigns?.firstOrNull { campaign -> campaign.id == curCampaignId }?.let { true } ?: false
                            }
                            ?: false
                } else {
                    isDrawForCurCampaign = campaigns?.firstOrNull { campaign -> campaign.id == it.id } != null
                }

                // The divider is shown and hidden together with the linked-campaign title.
                if (it.extraCampaignTitle != null) {
                    SpannableStringBuilder().apply {
                        append(it.extraCampaignTitle?.content)
                        setSpan(
                            toColorSpan(
                                App.appContext.getColor(
                                    R.color.black_000000
                                )
                            ), 0, it.extraCampaignTitle!!.content!!.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        setSpan(
                            RelativeSizeSpan(1.5f),
                            it.extraCampaignTitle!!.highlightPos!!,
                            it.extraCampaignTitle!!.highlightPos!! + it.extraCampaignTitle!!.highlightLength!!,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            toColorSpan(
                                App.appContext.getColor(
                                    R.color.friday_theme
                                )
                            ), it.extraCampaignTitle!!.highlightPos!!,
                            it.extraCampaignTitle!!.highlightPos!! + it.extraCampaignTitle!!.highlightLength!!,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }.let {
                        binding.tvLbTitle.text = it
                        binding.tvLbTitle.visibility = View.VISIBLE
                    }
                    binding.divider.visibility = View.VISIBLE
                } else {
                    binding.tvLbTitle.visibility = View.GONE
                    binding.divider.visibility = View.GONE
                }

                // The drawn state picks the claimed message; otherwise the claim message is used.
                // Each falls back to a string resource when the ticket supplies none.
                binding.tvGo.text =
                    if (isDrawForCurCampaign) it.ticket?.ticketType?.claimedMsg
                        ?: R.string.campaign_coupon_draw_before.toText()
                    else
                        it.ticket?.ticketType?.msg
                            ?: R.string.campaign_get_coupon.toText()
                // The root tap sends the raw URL, with no isDrawBefore or extraCampaigns query
                // added.
                binding.root.setOnClickListener { view ->
                    it.url?.takeIf { it.isNotEmpty() }?.let {
                        listener?.onUrlClick(it)
                    }
                }
                // apply sets the text and returns the non-null name, so the view is visible
                // exactly when the name is non-empty.
                binding.tvCampaignName.isVisible = it.name?.takeIf { it.isNotEmpty() }?.apply {
                    binding.tvCampaignName.text = this
                } != null

                // Needs the content, the length and the position all present; otherwise the title
                // is hidden.
                it.ticket?.title?.takeIf {
                    !it.content.isNullOrEmpty() && it.highlightLength != null && it.highlightPos != null
                }?.let { title ->
                    try {
                        // Both colour spans use the same colour, so the highlight stands out only
                        // by size. For "50% off" with pos 0 and length 3, "50%" is enlarged.
                        SpannableStringBuilder().apply {
                            append(title.content)
                            //預設字色
                            setSpan(
                                toColorSpan(
                                    App.appContext.getColor(
                                        R.color.ltorange
                                    )
                                ), 0, title.content!!.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            // 關鍵字色
                            setSpan(
                                RelativeSizeSpan(1.5f),
                                title.highlightPos!!,
                                (title.highlightPos!! + title.highlightLength!!),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                toColorSpan(
                                    App.appContext.getColor(
                                        R.color.ltorange
                                    )
                                ), title.highlightPos!!,
                                (title.highlightPos!! + title.highlightLength!!),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }.let {
                            binding.tvCampaignTitle.text = it
                            binding.tvCampaignTitle.visibility = View.VISIBLE
                        }
                    } catch (e: Exception) {
                        // On a bad highlight range the exception is only printed. tvCampaignTitle
                        // then keeps whatever text and visibility it had before.
                        e.printStackTrace()
                    }
                } ?: run { binding.tvCampaignTitle.visibility = View.GONE }

                // The same apply idiom: the condition row is visible exactly when the condition is
                // non-empty.
                binding.tvCampaignCondition.isVisible = it.ticket?.condition?.takeIf { it.isNotEmpty() }?.apply {
                    binding.tvCampaignCondition.text = this@apply
                } != null


                // The date row follows the same rule for effectiveDateAndTime.
                binding.tvCampaignDate.isVisible = it.ticket?.effectiveDateAndTime?.takeIf {
                    it.isNotEmpty()
                }?.apply {
                    binding.tvCampaignDate.text = this
                } != null

                // The image loads only for a non-empty path, with default_brand_logo as its
                // placeholder.
                it.presentProductImg?.takeIf { it.isNotEmpty() }?.let {
                    imageLoader.loadImageWithPlaceholder(
                        it,
                        R.drawable.default_brand_logo,
                        binding.imgProduct
                    )
                }
            }
        }
    }
}
