/*
 * Renders one shipping-fee rule for a group of cart orders. It shows a title built from the rule's
 * threshold, either the fee or a threshold-reached message, and links for choosing among rules or
 * meeting the threshold. bind colours the group divider from the DealOrderView and then reads its
 * ShippingFeeRuleInfo. Clicks go through the companion to the DealOrderListener as
 * onShippingFeeRuleSelected or onShippingFeeRuleChanged.
 */
package app.elveno

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.binding.LayerCartShippingFeeBinding
import com.fe.calroro.App
import com.fe.calroro.model.DealOrderView
import com.fe.calroro.model.ShippingFeeRuleInfo
import com.fe.calroro.ui.adapter.DealOrderAdapter2
import com.fe.calroro.ui.viewholder.DealOrderViewHolder2
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R

/**
 * 單個 以組為單位的 ShippingFee rule view
 */
class ShippingFeeViewHolder(
    private val binding: LayerCartShippingFeeBinding,
    private val listener: DealOrderAdapter2.DealOrderListener?
) : DealOrderViewHolder2(binding.root) {

    companion object {

        private fun onShippingFeeClick(
            holder: ShippingFeeViewHolder,
            shippingFeeRuleInfo: ShippingFeeRuleInfo,
            view: View
        ) {
            holder.listener?.onShippingFeeRuleSelected(shippingFeeRuleInfo)
        }

        private fun onMeetThresholdClick(
            holder: ShippingFeeViewHolder,
            shippingFeeRuleInfo: ShippingFeeRuleInfo,
            view: View
        ) {
            holder.listener?.onShippingFeeRuleChanged(shippingFeeRuleInfo)
        }
    }


    /**
     * True gives an orange divider; false or null gives gray.
     */
    private fun updateBorder(hasBorder: Boolean?) {
        if (hasBorder == true) {
            binding.groupDivider.setBackgroundColor(getColorValue(R.color.orange))
        } else {
            binding.groupDivider.setBackgroundColor(getColorValue(R.color.gray_eeeeee))
        }
    }

    private fun underlineText(drawTextView: TextView, content: String) {
        val underlined = SpannableString(content)
        // The span runs from 0 to the full length, so the whole text is underlined.
        underlined.setSpan(UnderlineSpan(), 0, content.length, 0)
        drawTextView.text = underlined
    }


    fun bind(data: DealOrderView) {
        updateBorder(data.hasGroupBoarder)

        val localData: ShippingFeeRuleInfo? = data.shipFeeRuleInfo

        if (localData != null) {
            // 同種類的運費規則有幾組
            val listFeeSize = data.shipFeeRuleInfoCount ?: 1

            // A null threshold is formatted as 0.
            binding.tvShippingFeeTitle.text = App.appContext.getString(
                R.string.cart_hit_fee_title,
                (localData.threshold?:0)
            )

            // More than one rule of this kind (a null count counts as one) shows the max-fee text,
            // the more arrow and a click that opens rule selection. Otherwise the click listener
            // is cleared, so a reused view does not keep an earlier rule's handler.
            if (listFeeSize > 1) {
                binding.tvShippingFeeDescribe.text = getStringValue(R.string.cart_max_shipping_fee)
                binding.ivMore.visibility = View.VISIBLE
                binding.feeTitleLayout.setOnClickListener { view ->
                    onShippingFeeClick(this, localData, view)
                }
            } else {
                binding.tvShippingFeeDescribe.text = getStringValue(R.string.checkout_freight)
                binding.ivMore.visibility = View.GONE
                binding.feeTitleLayout.setOnClickListener(null)
            }

            if (localData.showMeetThresholdFeature == true) {
                binding.tvHitFee.isVisible = true
                binding.tvHitFee.setOnClickListener { view ->
                    onMeetThresholdClick(
                        this,
                        localData,
                        view
                    )
                }
            } else {
                binding.tvHitFee.isVisible = false
            }

            val listOrder = localData.orderList
            val countOrder = listOrder?.size ?: 0
            // 檢查計算結果
            binding.rightView.isVisible = true
            // Set on every bind before the threshold check, so the reached branch below can
            // override both this text and rightView.
            underlineText(binding.tvHitFee, getStringValue(R.string.cart_go_hit_fee))

            if (countOrder > 0) {

                val threshold = localData.threshold ?: 0
                val totalAmount = localData.totalProductAmount ?: 0

                binding.shippingFeeLayout.isVisible = true

                // A fee is still charged while the total is below the threshold: with threshold
                // 499, total 300 and amount 60, the view shows 60 as dollars in the theme colour.
                // A total of 499 or more takes the reached branch, and null threshold and total
                // both become 0, which counts as reached.
                if (totalAmount < threshold) {
                    // 還未達到
                    val fee = localData.amount ?: 0
                    binding.tvShippingFeeValue.text = ViewUtils.formatDollars(fee.toLong())
                    binding.tvShippingFeeValue.setTextColor(getColorValue(R.color.friday_theme))

                } else {
                    // 已達到
                    binding.tvShippingFeeValue.text = getStringValue(R.string.cart_hit_shipping_fee)
                    binding.tvShippingFeeValue.setTextColor(getColorValue(R.color.black_000000))

                    binding.rightView.isVisible = false
                    // Replaces the threshold title set earlier with fixed text.
                    binding.tvShippingFeeTitle.text = "免運費，"
                    underlineText(binding.tvHitFee, getStringValue(R.string.cart_hit_fee_look_more))
                }
            } else {
                // With no orders in the rule, the fee row is hidden, though the title, description
                // and links above are still set.
                binding.shippingFeeLayout.isVisible = false
            }

        } else {
            // Without rule info only the fee row is hidden; the other views keep their previous
            // state.
            binding.shippingFeeLayout.isVisible = false
        }
    }
}
