/*
 * Shows the credit card installment row of the product page, taken from the host ProductActivity's
 * product detail LiveData. observeData picks the price layout's active periods. A non-empty list
 * goes to bindPeriods, which draws the first period's title and subtitle through
 * buildHighlightedText. A missing or empty list only tells the host that the section is hidden.
 * With more than one period, a divider and a view-all link appear, and the link sends the full
 * list to the host when the host implements InstallmentPeriodListener.
 */
package com.fe.calroro.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.fe.calroro.model.ActivePeriod
import com.fe.calroro.model.CampaignTicketTitle
import com.fe.calroro.model.datatype.ProductDetailFuncType
import com.fe.calroro.ui.activity.ProductActivity
import com.calroro.mobileapp.R
import app.binding.ProductCreditInstallmentBinding
import listener.ProductFuncListener

/**
 * ProductCreditInstallmentFragment
 *
 * 負責顯示商品的「信用卡分期」資訊。
 *
 * 功能：
 * - 由 Activity（ProductActivity）提供商品資料。
 * - 當分期期數大於 1 時，顯示查看更多的按鈕。
 *
 * 通訊：
 * - 使用 InstallmentPeriodListener 通知 Activity 分期期數清單。
 *
 */
class ProductCreditInstallmentFragment : Fragment() {

    /**
     * Implemented by the host activity and found by casting the context at click time, so a host
     * without it ignores the click.
     */
    interface InstallmentPeriodListener {
        /**
         * 當使用者點擊查看更多分期數時觸發
         *
         * @param periods 當前商品的分期期數列表
         */
        fun onPeriodsSelected(periods: List<ActivePeriod>)
    }

    private var funcListener: ProductFuncListener? = null
    private var binding: ProductCreditInstallmentBinding? = null

    /**
     * 綁定分期資訊
     */
    private fun bindPeriods(periods: List<ActivePeriod>) {

        // first() throws on an empty list; observeData passes only non-empty lists here. Only this
        // first period is drawn inline.
        val activePeriod = periods.first()

        requireBinding().installmentItemView.textInstallmentTitle.text = buildHighlightedText(
            ticket = activePeriod.content,
            defaultColorRes = R.color.black_000000,
            highlightColorRes = R.color.hiiir_red
        )

        // Uses the same builder, but the subtitle's plain text is gray instead of black.
        requireBinding().installmentItemView.textInstallmentSubtitle.text = buildHighlightedText(
            ticket = activePeriod.subContent,
            defaultColorRes = R.color.gray_969aa6,
            highlightColorRes = R.color.hiiir_red
        )

        // Shown on every successful bind; a later emission with no periods does not hide it here,
        // it only notifies the host.
        requireBinding().root.visibility = View.VISIBLE

        if (periods.size > 1) {
            requireBinding().divider.visibility = View.VISIBLE
            requireBinding().tvViewAllInstallment.visibility = View.VISIBLE
            // The click listener captures this emission's list, and the next bind replaces it.
            requireBinding().tvViewAllInstallment.setOnClickListener { view -> openPeriodList(periods, view) }
        } else {
            requireBinding().divider.visibility = View.GONE
            requireBinding().tvViewAllInstallment.visibility = View.GONE
        }
    }

    /**
     * 點擊查看更多分期數
     */
    private fun openPeriodList(list: List<ActivePeriod>, v: View) {
        (context as? InstallmentPeriodListener)?.onPeriodsSelected(list)
    }

    private fun observeData() {

        // Safe cast: under any other host the fragment returns without observing, so the row keeps
        // its inflated state.
        val activity = context as? ProductActivity ?: return

        activity.productDetailLiveData.observe(viewLifecycleOwner) { data ->
            val periods = data?.productDetail
                ?.priceLayout?.activePeriods
                ?.takeIf { it.isNotEmpty() }

            // A missing detail, price layout or period list, or an empty list, all take the hidden
            // branch.
            if (periods != null) bindPeriods(periods)
            else funcListener?.onFuncHidden(ProductDetailFuncType.CREDIT_INSTALLMENT)
        }
    }

    /**
     * 將 CampaignTicketTitle 轉為 SpannableString
     *
     */
    private fun buildHighlightedText(
        ticket: CampaignTicketTitle?,
        defaultColorRes: Int,
        highlightColorRes: Int
    ): SpannableStringBuilder {

        val builder = SpannableStringBuilder()
        // A null ticket gives empty text, which clears whatever the view showed before.
        if (ticket == null) {
            return builder
        }

        // 設置完整的字串
        builder.append(ticket.content ?: "")

        // 設置字體顏色
        builder.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(requireContext(), defaultColorRes)),
            0,
            ticket.content?.length ?: 0,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        // 設置 highlight 顏色
        val start = ticket.highlightPos ?: 0
        val length = ticket.highlightLength ?: 0
        // The highlight applies only when the length is positive and its end fits inside the
        // content. For content of length 10, pos 3 with length 4 colours 3 to 7, while pos 8 with
        // length 4 (end 12) is skipped and the text keeps the default colour.
        if (length > 0 && start + length <= (ticket.content?.length ?: 0)) {
            builder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), highlightColorRes)),
                start,
                start + length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        return builder
    }

    private fun requireBinding(): ProductCreditInstallmentBinding {
        return binding!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        funcListener = context as? ProductFuncListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProductCreditInstallmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared when the view goes away; requireBinding throws from here until the next
        // onCreateView.
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        funcListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeData()
    }
}
