/*
 * A payment list row for the STORE pay method, built on BasePaymentMethodItemViewHolder. initViews
 * finds the views and sends clicks on the whole layout to the shared click listener. bindData
 * shows the NewPayType name and tags the layout with the adapter position, so the listener can
 * tell which row was tapped. select and deselect toggle the button's selected state, and select
 * also reports STORE with the item.
 */
package com.fe.calroro.ui.viewholder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fe.calroro.model.NewPayType
import com.calroro.mobileapp.R

class StorePaymentMethodViewHolder(itemView: View, listener : View.OnClickListener) : BasePaymentMethodItemViewHolder(itemView, listener) {

    private lateinit var paymentLayout : ViewGroup

    private lateinit var selectPaymentMethodButton : ImageView

    private lateinit var paymentTitle : TextView

    override fun getPayMethodName(): String? {
        // This row gives no method name.
        return null
    }

    override fun bindData(item: Any?) {

        // Items of any other type leave the row unchanged.
        if (item is NewPayType) {
            paymentTitle.text = item.name

            // The position is read at bind time, under the view_tag_adapter_position key.
            paymentLayout.setTag(R.string.view_tag_adapter_position,adapterPosition)
        }

    }

    override fun initViews() {
        // The lateinit views are assigned only here, so initViews has to run before bindData,
        // select or deselect.
        paymentLayout = itemView.findViewById(R.id.payment_layout)
        selectPaymentMethodButton = itemView.findViewById(R.id.select_payment_method_button)
        paymentTitle = itemView.findViewById(R.id.payment_title)

        paymentLayout.setOnClickListener(this.clickListener)

    }

    override fun deselect() {
        selectPaymentMethodButton.isSelected = false
    }

    override fun select(item: Any?) {
        selectPaymentMethodButton.isSelected = true

        // If paymentListener is null, only the button state changes.
        paymentListener?.onPaymentMethodSelected(BasePaymentMethodItemViewHolder.PayMethod.STORE, item)
    }
}
