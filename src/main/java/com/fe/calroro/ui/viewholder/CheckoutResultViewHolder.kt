/*
 * Shows the result of a checkout inside one list item. It covers a paid, unpaid, error,
 * ATM-transfer or forwarding-to-third-party state, and can add an optional points popup and an
 * insurance banner. bindViews runs from init and caches every view. Callers then go through
 * bindPayResult, which passes third-party results to handleThirdPartyStatus and everything else to
 * showAtmOrResult, and both end in the notify methods that rewrite the icon and title. The two
 * CountDownTimer fields are the shared state. A timer that is not cancelled keeps running, and the
 * insurance one still calls openUrl when it finishes.
 */
package com.fe.calroro.ui.viewholder

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.CountDownTimer
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.CountdownPopupBinding
import app.binding.GoLookBinding
import com.fe.calroro.App
import com.fe.calroro.model.CartCheckoutResult
import com.fe.calroro.model.CheckoutResultPayType
import com.fe.calroro.model.CollectionResp
import com.fe.calroro.model.ThirdPaymentStatus
import app.elveno.BaseViewHolder
import com.fe.calroro.provider.ImageLoader
import com.fe.calroro.ui.PointCollectionActivity
import com.fe.calroro.ui.WebviewActivity
import com.calroro.mobileapp.R

/**
 * Checkout 結果顯示的 ViewHolder
 */
class CheckoutResultViewHolder(
    view: View,
    private val mOnClickListener: View.OnClickListener,
    private val checkoutListener: CheckoutListener,
) : BaseViewHolder(view) {

    private val tag = CheckoutResultViewHolder::class.java.simpleName
    /**
     * Lazy, so the loader singleton is only fetched on the first image load.
     */
    private val imageLoader by lazy { ImageLoader.getInstance() }

    // 保險倒數計時（毫秒），結束後開啟保險連結
    private val countDownMillis = 8000L
    // 集點彈窗進度條倒數時間（ms）
    private val progressDurationMillis = 2000L

    /**
     * These four stay null when the layout has no popup or banner, and every use goes through ?.
     * so those features are then skipped.
     */
    private var pointCoverTimer: CountDownTimer? = null
    private var insureCountDownTimer: CountDownTimer? = null
    private var pointCoverBinding: CountdownPopupBinding? = null
    private var insureBinding: GoLookBinding? = null

    /**
     * Filled once by bindViews and later read with !!, so a layout missing any of these ids throws
     * on the first method that touches it.
     */
    private var finishView: View? = null
    private var confirmButton: View? = null
    private var titleText: TextView? = null
    private var resultIcon: ImageView? = null
    private var orderHintText: TextView? = null
    private var applyCardText: TextView? = null
    private var applyCardImage: ImageView? = null
    private var applyCardView: View? = null
    private var atmBankAccountText: TextView? = null
    private var atmBankCodeText: TextView? = null
    private var atmDeadlineText: TextView? = null
    private var atmMoneyText: TextView? = null
    private var loadingAnimImage: ImageView? = null
    private var atmLayout: View? = null

    /**
     * Runs after the constructor properties are assigned, so mOnClickListener is already set when
     * spans and the continue button are wired.
     */
    init {
        bindViews()
    }

    override fun bindViews() {
        finishView = itemView.findViewById(R.id.checkout_finish)
        confirmButton = itemView.findViewById(R.id.btn_generic_confirm)
        titleText = itemView.findViewById(R.id.checkout_title)
        resultIcon = itemView.findViewById(R.id.imageView)
        loadingAnimImage = itemView.findViewById(R.id.loading_anim_image)
        atmLayout = itemView.findViewById(R.id.atm_layout)
        atmBankCodeText = itemView.findViewById(R.id.atm_transfer_bank_code)
        atmBankAccountText = itemView.findViewById(R.id.atm_transfer_bank_account)
        atmDeadlineText = itemView.findViewById(R.id.atm_transfer_deadline)
        atmMoneyText = itemView.findViewById(R.id.atm_transfer_money)
        // The order hint starts visible on every construction, and only notifyPaymentError hides
        // it.
        orderHintText = itemView.findViewById<TextView?>(R.id.order_hint).apply {
            this?.visibility = View.VISIBLE
        }
        applyCardText = itemView.findViewById(R.id.tv_apply_card)
        applyCardImage = itemView.findViewById(R.id.iv_apply_card)
        applyCardView = itemView.findViewById(R.id.apply_card_view)
        // The popup binding is created only if the included layout exists, which is what makes
        // bindCollection and playFailureAnim no-ops otherwise.
        itemView.findViewById<View?>(R.id.pointCoverView)?.let {
            pointCoverBinding = CountdownPopupBinding.bind(it)
        }
        itemView.findViewById<View?>(R.id.insureView)?.let {
            insureBinding = GoLookBinding.bind(it)
        }

        setupApplyCardLink()
        finishView!!.visibility = View.VISIBLE
        confirmButton!!.visibility = View.VISIBLE

        // The loading animation stays hidden until handleThirdPartyStatus reaches its forwarding
        // branch.
        hideLoadingAnim()

        // This lookup has no null check, so the layout must contain continue_button.
        itemView.findViewById<View>(R.id.continue_button).setOnClickListener(mOnClickListener)
    }

    /**
     * Turns the apply-card string into text with one blue, clickable phrase. A tap forwards to
     * mOnClickListener with applyCardText as the view, so the shared listener can tell it apart
     * from the other clickable views by identity.
     */
    private fun setupApplyCardLink() {

        // 申請卡片的可點擊連結
        val text = getContext().getString(R.string.checkout_apply_card)

        // fromHtml strips the markup first, so the index found below refers to the visible
        // characters, not the raw HTML.
        val intiusText = SpannableString(Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT))
        val intiusWord = getContext().getString(R.string.order_detail_apply_card)
        val intiusStart = TextUtils.indexOf(intiusText, intiusWord) // 計算連結文字的起始位置

        val ssb = SpannableStringBuilder()
        ssb.append(intiusText)
        // Both spans cover the same range [start, start + phrase length), so the clickable area
        // and the colour match exactly.
        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mOnClickListener.onClick(applyCardText)
                }
            },
            intiusStart,
            intiusStart + intiusWord.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        ssb.setSpan(
            createColorSpan(getContext().resources.getColor(R.color.skyblue)),
            intiusStart,
            intiusStart + intiusWord.length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        applyCardText!!.setText(ssb)
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan.
        applyCardText!!.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Only hides the loading animation; neither countdown timer is touched here.
     */
    fun notifyPause() {
        App.logDebug(tag, "notifyOnPause")
        hideLoadingAnim()
    }

    /**
     * Reports the result to the listener before any UI change. It then shows the success icon, the
     * coloured order text and the card ad. It is reached both from a finished third-party payment
     * and from any non-ATM result.
     */
    fun notifyPayFinished(orderTime: String?, checkoutResult: CartCheckoutResult) {
        App.logDebug(tag, "notifyPayFinished")
        checkoutListener.onCheckoutResult(checkoutResult)
        hideLoadingAnim()
        resultIcon!!.setImageDrawable(App.appContext.resources.getDrawable(R.drawable.ic_success))
        setOrderSuccessText(titleText, orderTime)
        showApplyCardAd()
    }

    /**
     * Keeps the same success icon but replaces the title with text whose forward caption is red
     * and clickable. A tap passes titleText to mOnClickListener.
     */
    fun notifyPayNotFinished() {
        App.logDebug(tag, "notifyPayNotFinished")
        hideLoadingAnim()
        resultIcon!!.setImageDrawable(App.appContext.resources.getDrawable(R.drawable.ic_success))

        val text = getContext().getString(R.string.order_not_pay)

        // Plain String.indexOf on the unformatted text. The caption string is looked up again for
        // each span end, so all three lookups must yield the same text.
        val start = text.indexOf(getContext().getString(R.string.order_detail_forward_caption))
        val ssb = SpannableStringBuilder()
        ssb.append(text)
        ssb.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    mOnClickListener.onClick(titleText)
                }
            },
            start,
            start + getContext().getString(R.string.order_detail_forward_caption).length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        ssb.setSpan(
            createColorSpan(getContext().resources.getColor(R.color.hiiir_red)),
            start,
            start + getContext().getString(R.string.order_detail_forward_caption).length,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        titleText!!.setText(ssb)
        titleText!!.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A null message becomes an empty title. The message may contain HTML, and LinkMovementMethod
     * makes any links in it tappable. The hint and the apply-card text are hidden so only the
     * error remains.
     */
    fun notifyPaymentError(errorMsg: String?) {
        App.logDebug(tag, "notifyPaymentError")
        val msg = errorMsg.orEmpty()
        resultIcon!!.setImageDrawable(App.appContext.resources.getDrawable(R.drawable.ic_warning))
        titleText!!.text = Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT)
        titleText!!.movementMethod = LinkMovementMethod.getInstance()
        orderHintText!!.visibility = View.GONE
        applyCardText!!.visibility = View.GONE
    }

    /**
     * Prefers the image ad over the text link. If the image fails to load, the callback swaps
     * back, so the text link acts as the fallback.
     */
    private fun showApplyCardAd() {
        applyCardView!!.visibility = View.VISIBLE
        applyCardText!!.visibility = View.GONE
        imageLoader.loadImageWithCallback(
            "https://cdn.store.example/event/app/ad/2026_credit_card_benefit.png",
            R.drawable.ic_svg_placeholder_product_img,
            applyCardImage,
            object : com.fe.calroro.util.ImageLoader.LoadCallback {
                override fun onSuccess() {}
                override fun onFailure(e: Exception, url: String) {
                    applyCardView!!.visibility = View.GONE
                    applyCardText!!.visibility = View.VISIBLE
                }
            },
        )
        applyCardView!!.setOnClickListener(mOnClickListener)
    }

    /**
     * Shows the points popup and starts its two-second auto-hide countdown straight away. A null
     * or empty title or message falls back to default strings. The image is loaded only when its
     * URL is non-empty. The three buttons close the popup, open the campaign page or open the
     * points collection screen.
     */
    fun bindCollection(collectionResp: CollectionResp) {
        pointCoverBinding?.let { b ->
            val context = b.root.context
            b.root.visibility = View.VISIBLE
            // 進度條倒數歸零自動消失
            startProgressCountDown()

            b.tvTitle.text = collectionResp.title?.takeIf { it.isNotEmpty() } ?: getContext().getString(R.string.product_get_sticker)
            collectionResp.img?.takeIf { it.isNotEmpty() }?.let { img ->
                imageLoader.loadSimpleImage(img, b.imgView)
            }
            b.tvHint.text = collectionResp.message?.takeIf { it.isNotEmpty() } ?: getContext().getString(R.string.product_get_sticker_hint)

            b.btnClose.setOnClickListener { view ->
                dismissPointCover(b, view)
            }
            b.btnGoLook.setOnClickListener { view ->
                openCampaignPage(collectionResp, context, view)
            }
            b.btnCollect.setOnClickListener { view ->
                openPointCollection(context, view)
            }
        }
    }

    /**
     * Loads a remote animation into the popup when a URL is given. If loading fails, the listener
     * hides the view, and an empty or null URL hides it at once.
     */
    fun playFailureAnim(failureAnim: String?) {
        pointCoverBinding?.let { b ->
            if (!failureAnim.isNullOrEmpty()) {
                b.lottieAnimationView.setFailureListener { error ->
                    hideAnimationOnError(b, error)
                }
                b.lottieAnimationView.setAnimationFromUrl(failureAnim)
                b.lottieAnimationView.visibility = View.VISIBLE
            } else {
                b.lottieAnimationView.visibility = View.GONE
            }
        }
    }

    /**
     * The banner is visible only when the image URL is non-empty. The close button is wired in
     * either case. The countdown and the go-look button are set up only when goInsureUrl is
     * non-empty.
     */
    fun bindInsure(insuranceImgUrl: String?, goInsureUrl: String?) {
        insuranceImgUrl?.takeIf { it.isNotEmpty() }?.let { img ->
            imageLoader.loadSimpleImage(img, insureBinding?.imgView)
            insureBinding?.root?.visibility = View.VISIBLE
        } ?: run {
            insureBinding?.root?.visibility = View.GONE
        }

        insureBinding?.btnClose?.setOnClickListener { view ->
            hideInsureView(view)
        }

        if (!goInsureUrl.isNullOrEmpty()) {
            startInsureCountDown(goInsureUrl)

            insureBinding?.btnGoLook?.setOnClickListener { view ->
                openInsureUrl(goInsureUrl, view)
            }
        }
    }

    /**
     * payType is compared with the enum's ordinal, so the model carries the ordinal number. A null
     * result does not match and goes to showAtmOrResult, where the non-ATM path skips
     * notifyPayFinished because of the let.
     */
    fun bindPayResult(
        cartCheckoutResult: CartCheckoutResult?,
        atmPayBankCode: String,
        atmPayAccount: String,
        atmPayAmount: String,
        atmPayDeadline: String,
        orderTime: String
    ) {
        if (cartCheckoutResult?.payType == CheckoutResultPayType.ThirdParty.ordinal) {
            handleThirdPartyStatus(cartCheckoutResult)
        } else {
            showAtmOrResult(
                cartCheckoutResult,
                CheckoutResultPayType.toCheckoutResultPayType(cartCheckoutResult?.payType),
                atmPayBankCode,
                atmPayAccount,
                atmPayAmount,
                atmPayDeadline,
                orderTime
            )
        }
    }

    /**
     * Restarts the bar from 100 and ticks every 50 ms. Progress is the remaining share of 2000 ms,
     * so 1500 ms left gives 1500 / 2000 * 100 = 75. At the end the bar is set to 0 and the popup
     * is hidden.
     */
    private fun startProgressCountDown() {
        // Cancelling first keeps a second bindCollection from leaving two timers fighting over the
        // same bar.
        pointCoverTimer?.cancel()
        pointCoverBinding?.progressCountdown?.progress = 100
        pointCoverTimer = object : CountDownTimer(progressDurationMillis, 50) {

            override fun onFinish() {
                pointCoverBinding?.progressCountdown?.progress = 0
                pointCoverBinding?.root?.visibility = View.GONE
            }

            override fun onTick(millisUntilFinished: Long) {
                val progress = ((millisUntilFinished.toFloat() / progressDurationMillis) * 100).toInt()
                pointCoverBinding?.progressCountdown?.progress = progress
            }
        }.start()
    }

    /**
     * For the owner to stop the popup countdown from outside, for example when the screen goes
     * away.
     */
    fun cancelPointCoverTimer() {
        pointCoverTimer?.cancel()
        pointCoverTimer = null
    }

    fun cancelInsureTimer() {
        insureCountDownTimer?.cancel()
        insureCountDownTimer = null
    }

    /**
     * The error is not inspected; any failure just hides the animation view.
     */
    private fun hideAnimationOnError(b: CountdownPopupBinding, error: Throwable?) {
        b.lottieAnimationView.visibility = View.GONE
    }

    /**
     * Cancels and clears the timer before hiding, so onFinish cannot run later on a dismissed
     * popup.
     */
    private fun dismissPointCover(
        b: CountdownPopupBinding,
        view: View
    ) {
        pointCoverTimer?.cancel()
        pointCoverTimer = null
        b.root.visibility = View.GONE
    }

    private fun openCampaignPage(
        collectionResp: CollectionResp,
        context: Context,
        view: View
    ) {
        // An empty or null activityUrl makes the button do nothing. Otherwise the web screen gets
        // the campaign title and the URL under these two extra keys.
        collectionResp.activityUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            val intent = Intent(context, WebviewActivity::class.java)
            intent.putExtra("com.fe.calroro.pagename", getContext().getString(R.string.page_title_campaign))
            intent.putExtra("com.fe.calroro.weburl", url)
            context.startActivity(intent)
        }
    }

    private fun openPointCollection(
        context: Context,
        view: View
    ) {
        val intent = Intent(context, PointCollectionActivity::class.java)
        context.startActivity(intent)
    }

    private fun hideInsureView(view: View) {
        cancelInsureTimer()
        insureBinding?.root?.visibility = View.GONE
    }

    /**
     * Shows the full count first, 8000 / 1000 = 8. It then refreshes every 50 ms with integer
     * division, so 3400 ms left shows 3. When the count reaches zero it opens the URL without user
     * action.
     */
    private fun startInsureCountDown(goInsureUrl: String) {
        // Cancels any earlier countdown so repeated bindInsure calls start a single fresh timer.
        insureCountDownTimer?.cancel()
        insureBinding?.tvGoLookHint?.text = getContext().getString(R.string.go_insure_count_down, (countDownMillis / 1000).toInt())
        insureCountDownTimer = object : CountDownTimer(countDownMillis, 50) {

            override fun onFinish() {
                openUrl(goInsureUrl)
            }

            override fun onTick(millisUntilFinished: Long) {
                insureBinding?.tvGoLookHint?.text = getContext().getString(
                    R.string.go_insure_count_down,
                    (millisUntilFinished / 1000).toInt()
                )
            }

        }.start()
    }

    private fun openInsureUrl(goInsureUrl: String, view: View) {
        openUrl(goInsureUrl)
    }

    /**
     * Uses the go-look button's context, so nothing opens when the banner binding is absent.
     * ACTION_VIEW hands the parsed URI to whatever app handles it.
     */
    private fun openUrl(url: String?) {
        insureBinding?.btnGoLook?.context?.let { context ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            context.startActivity(intent)
        }
    }

    /**
     * 依第三方支付狀態更新畫面
     */
    private fun handleThirdPartyStatus(cartCheckoutResult: CartCheckoutResult?) {
        // Returns without changing the screen when the result or its third-party status is null.
        cartCheckoutResult ?: return
        when (ThirdPaymentStatus.toThirdPaymentStatus(cartCheckoutResult.thirdPartyPayStatus?.toInt() ?: return)) {
            ThirdPaymentStatus.PAYMENT_FINISH -> {
                notifyPayFinished(cartCheckoutResult.orderTime, cartCheckoutResult)
            }

            ThirdPaymentStatus.PAYMENT_CANCEL -> {
                notifyPayNotFinished()
            }

            ThirdPaymentStatus.PAYMENT_API_ERROR -> {
                notifyPaymentError(cartCheckoutResult.thirdErrorMessage)
            }

            else -> {
                showForwardingText(getPayTypeName(cartCheckoutResult.paymentType))
                startLoadingAnim()
            }
        }
    }

    /**
     * Maps the backend payment-type code to a short display name. Null or unknown codes give an
     * empty name, which is still passed into the forwarding message.
     */
    private fun getPayTypeName(payType: String?): String {
        return when (payType) {
            "PAYTYPE_HG_PAY" -> {
                getContext().getString(R.string.ptransport_hg_pay_simple)
            }
            "PAYTYPE_PLUS_PAY" -> {
                getContext().getString(R.string.ptransport_plus_pay_simple)
            }
            "PAYTYPE_LINE_PAY" -> {
                getContext().getString(R.string.ptransport_line_pay_simple)
            }
            "PAYTYPE_JKO_PAY" -> {
                getContext().getString(R.string.ptransport_jko_pay_simple)
            }
            "PAYTYPE_UUPAY_PAY" -> {
                getContext().getString(R.string.ptransport_uu_pay_simple)
            }
            else -> ""
        }
    }

    /**
     * For ATM, it fills the transfer account, formatted bank code, amount and deadline, and shows
     * the card ad. The listener is not notified on this branch. Any other type is treated as a
     * finished order when a result exists.
     */
    private fun showAtmOrResult(
        cartCheckoutResult: CartCheckoutResult?,
        payType: CheckoutResultPayType?,
        atmPayBankCode: String?,
        atmPayAccount: String?,
        atmPayAmount: String?,
        atmPayDeadline: String?,
        orderTime: String?
    ) {
        if (payType == CheckoutResultPayType.ATM) {
            atmLayout!!.visibility = View.VISIBLE
            titleText!!.text = getContext().getString(R.string.atm_pay_description)
            atmBankAccountText!!.text = atmPayAccount
            atmBankCodeText!!.text = getContext().getString(
                R.string.atm_transfer_bank_code,
                atmPayBankCode,
            )
            atmMoneyText!!.text = getContext().getString(
                R.string.atm_transfer_money,
                atmPayAmount
            )
            atmDeadlineText!!.text = getContext().getString(
                R.string.atm_transfer_time,
                atmPayDeadline,
            )
            showApplyCardAd()
        } else {
            cartCheckoutResult?.let { notifyPayFinished(orderTime, it) }
        }
    }

    private fun createColorSpan(color: Int): ForegroundColorSpan =
        ForegroundColorSpan(color)

    private fun showForwardingText(type: String?) {
        val text = getContext().getString(R.string.forwarding_to_3rd_payment, type)
        titleText!!.text = text
    }

    /**
     * The image's drawable must be an AnimationDrawable, otherwise the cast throws.
     */
    private fun startLoadingAnim() {
        loadingAnimImage!!.visibility = View.VISIBLE
        val loadingAnim = loadingAnimImage!!.drawable as AnimationDrawable
        loadingAnim.start()
    }

    private fun hideLoadingAnim() {
        loadingAnimImage!!.visibility = View.GONE
    }

    /**
     * Implemented by the owner. onCheckoutResult is called only from notifyPayFinished.
     */
    interface CheckoutListener {

        fun onCheckoutResult(result: CartCheckoutResult)
    }

    /**
     * Builds black, theme-coloured and black segments from three strings. notifyPayFinished passes
     * its orderTime as orderId, and a blank value is formatted as an empty string.
     */
    private fun setOrderSuccessText(view: TextView?, orderId: String?) {
        view?.let {
            val ssb = SpannableStringBuilder()
            val part0 = getContext().getString(R.string.order_success)
            val part1 = if (orderId.isNullOrBlank()) {
                getContext().getString(R.string.order_success_see_order_1, "")
            } else {
                getContext().getString(R.string.order_success_see_order_1, orderId)
            }
            val part2 = getContext().getString(R.string.order_success_see_order_2)

            // Span bounds are running sums of the part lengths. Parts of 5, 8 and 4 characters
            // give ranges 0–5, 5–13 and 13–17, so each colour covers exactly its own part.
            val end0 = part0.length
            val end1 = end0 + part1.length
            val end2 = end1 + part2.length
            val fullText = part0 + part1 + part2
            ssb.append(fullText)

            ssb.setSpan(createColorSpan(App.appContext.getColor(R.color.black_000000)), 0, end0, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            ssb.setSpan(createColorSpan(App.appContext.getColor(R.color.friday_theme)), end0, end1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            ssb.setSpan(createColorSpan(App.appContext.getColor(R.color.black_000000)), end1, end2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)

            it.setText(ssb)
        }
    }
}
