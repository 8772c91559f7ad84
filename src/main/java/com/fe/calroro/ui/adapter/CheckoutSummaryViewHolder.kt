/*
 * Binds the checkout bar under one cart group, identified by a delivery-method code string. bind
 * sets the enabled state of the checkout button, shows or hides the shipping, product-subtotal,
 * reduction and total rows from the order amounts, and sets the select-all box, button text and
 * button tint. Click handlers pass the code back to DealOrderListener. applyButtonColor reads the
 * button's enabled flag, so it must run after that flag is set at the top of bind.
 */
package com.fe.calroro.ui.adapter

import android.view.View
import androidx.core.content.ContextCompat
import com.fe.calroro.App
import com.fe.calroro.model.DealOrderView
import com.fe.calroro.ui.viewholder.DealOrderViewHolder2
import com.fe.calroro.util.ViewUtils
import com.calroro.mobileapp.R
import app.binding.LayerCartBottomBinding
import graphics.DrawableTintUtil

class CheckoutSummaryViewHolder(
    private val binding: LayerCartBottomBinding,
    private val listener: DealOrderAdapter2.DealOrderListener?
) : DealOrderViewHolder2(binding.root) {

    /**
     * When deliveryMethod is null, only the discount listener and the enabled flag are updated,
     * and the rest of the view keeps whatever an earlier bind left.
     */
    fun bind(deliveryMethod: String?, orderView: DealOrderView, itemState: ItemStateListener?) {
        // The discount code listener is attached even when deliveryMethod is null;
        // onDiscountCodeClicked then does nothing.
        binding.checkoutLayout.useDiscountCode.setOnClickListener { onDiscountCodeClicked(deliveryMethod, this, it) }
        val actionButton = binding.checkoutLayout.tvCartCheckout

        // Without an ItemStateListener the button is always enabled; otherwise it is enabled only
        // while hasItems() is true.
        if (itemState != null) {
            actionButton.isEnabled = itemState.hasItems()
        } else {
            actionButton.isEnabled = true
        }

        // Null amounts become 0, so they fall into the branches that hide a row.
        val shippingFee = orderView.shippingFee ?: 0
        val reductionAmount = orderView.reductionAmount ?: 0
        val totalAmount = orderView.totalAmount ?: 0
        val totalProductAmount = orderView.totalProductAmount ?: 0

        if (deliveryMethod != null) {
            if (shippingFee > 0) {
                binding.checkoutLayout.shippingFeeLayout.visibility = View.VISIBLE
                binding.checkoutLayout.tvShippingFee.text = ViewUtils.formatDollars(shippingFee.toLong())
            } else {
                binding.checkoutLayout.shippingFeeLayout.visibility = View.GONE
            }

            // A zero product amount neither sets the text nor hides the row here; the reduction
            // branch below decides its final visibility.
            if (totalProductAmount > 0) {
                binding.checkoutLayout.productPriceLayout.visibility = View.VISIBLE
                binding.checkoutLayout.tvPrice.text = ViewUtils.formatDollars(totalProductAmount.toLong())
            }

            // Read after the shipping row is updated. Example: shipping 60, reduction 0, product
            // 500 keeps the subtotal visible; shipping 0, reduction 0, product 500 hides it,
            // overriding the VISIBLE set just above.
            val hadShippingFee = binding.checkoutLayout.shippingFeeLayout.visibility == View.VISIBLE

            if (reductionAmount > 0) {
                binding.checkoutLayout.reductionLayout.visibility = View.VISIBLE
                // deliveryMethod is non-null inside this block, which keeps the cast in
                // onReductionMoreClicked from failing.
                binding.checkoutLayout.tvReductionAmountMore.setOnClickListener { onReductionMoreClicked(this, deliveryMethod, it) }
                binding.checkoutLayout.tvReductionAmount.text = ViewUtils.formatDollarNegated(reductionAmount.toLong())
                // 有折抵時也要顯示商品小計
                binding.checkoutLayout.productPriceLayout.visibility = View.VISIBLE
            } else {
                binding.checkoutLayout.reductionLayout.visibility = View.GONE
                // 沒有折抵時，根據之前是否有運費決定是否顯示商品小計
                binding.checkoutLayout.productPriceLayout.visibility = if (hadShippingFee) View.VISIBLE else View.GONE
            }

            if (totalAmount > 0) {
                binding.checkoutLayout.amountLayout.visibility = View.VISIBLE
                binding.checkoutLayout.tvCheckoutAmount.text = ViewUtils.formatDollars(totalAmount.toLong())
            } else {
                binding.checkoutLayout.amountLayout.visibility = View.GONE
            }

            val selectCheckBox = binding.checkoutLayout.selectButton
            // A null isSelectedAll shows as unselected.
            selectCheckBox.isSelected = orderView.isSelectedAll == true
            binding.checkoutLayout.selectView.setOnClickListener { onSelectClicked(this, deliveryMethod, it) }

            // With no ItemStateListener the count is 0, so no "(n)" suffix is added.
            val buttonText = buildButtonText(deliveryMethod, itemState?.getSelectedOrderCount() ?: 0)
            // Must follow the enabled assignment above, since the colour depends on isEnabled.
            applyButtonColor(deliveryMethod)
            actionButton.text = buttonText
            actionButton.setOnClickListener { onCheckoutClicked(this, deliveryMethod, it) }
        }
    }

    /**
     * "2" gives pickup text plus the checkout title, "99" gives only the exchange text, and any
     * other code gives home-delivery text plus the checkout title. Example: "2" with 3 selected
     * gives the pickup string, the checkout string, then "(3)".
     */
    private fun buildButtonText(deliveryMethod: String?, selectedCount: Int): String {
        val stringBuilder = StringBuilder()

        // 依配送方式代碼組合按鈕文字，"99" 不加結帳字樣
        when (deliveryMethod) {
            "2" -> stringBuilder.append(App.appContext.getString(R.string.pickup_in_store))
                .append(App.appContext.getString(R.string.page_title_checkout))
            "99" -> stringBuilder.append(App.appContext.getString(R.string.point_go_exchange))
            else -> stringBuilder.append(App.appContext.getString(R.string.home_delivery))
                .append(App.appContext.getString(R.string.page_title_checkout))
        }

        if (selectedCount > 0) {
            stringBuilder.append("(").append(selectedCount).append(")")
        }

        return stringBuilder.toString()
    }

    /**
     * Tints the button's existing background drawable: the status colour for the code while
     * enabled, gray_d7dae1 while disabled.
     */
    private fun applyButtonColor(deliveryMethod: String?) {
        val actionButton = binding.checkoutLayout.tvCartCheckout
        val drawable = actionButton.background

        val color = if (actionButton.isEnabled) {
            StatusColors.getStatusColor(deliveryMethod)
        } else {
            ContextCompat.getColor(App.appContext, R.color.gray_d7dae1)
        }

        DrawableTintUtil.setTint(drawable, color)
    }

    private fun onDiscountCodeClicked(deliveryMethod: String?, holder: CheckoutSummaryViewHolder, view: View?) {
        deliveryMethod?.let { holder.listener?.onUseDiscountCode(it) }
    }

    private fun onReductionMoreClicked(holder: CheckoutSummaryViewHolder, deliveryMethod: String?, view: View?) {
        holder.listener?.onShowReductions(deliveryMethod as String)
    }

    /**
     * Flips the checkbox's selected state first, then reports the new state; the cast holds
     * because this handler is attached only in the non-null branch of bind.
     */
    private fun onSelectClicked(holder: CheckoutSummaryViewHolder, deliveryMethod: String?, view: View?) {
        val checkBox = holder.binding.checkoutLayout.selectButton
        checkBox.isSelected = !checkBox.isSelected
        holder.listener?.onCheckedChanged(holder.binding.checkoutLayout.selectButton.isSelected, deliveryMethod as String)
    }

    /**
     * Attached only in the non-null branch of bind, so the cast sees a non-null code.
     */
    private fun onCheckoutClicked(holder: CheckoutSummaryViewHolder, deliveryMethod: String?, view: View?) {
        holder.listener?.onCheckout(deliveryMethod as String)
    }
}
