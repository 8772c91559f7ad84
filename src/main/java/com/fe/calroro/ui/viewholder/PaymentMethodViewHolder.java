/*
 * Abstract base for payment-method list rows. initViews finds the row views and sends taps on the
 * row layout to the click listener held by the base class. bindData tags that layout with the
 * adapter position and resets the method layout to hidden and the icon to shown, which subclasses
 * then adjust after calling it. select and deselect only toggle the select button's selected
 * state.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public abstract class PaymentMethodViewHolder extends BasePaymentMethodItemViewHolder {

    private ViewGroup paymentLayout;

    private ImageView selectButton;
    private View methodLayout;
    private ImageView methodIcon;
    private TextView titleView;

    public PaymentMethodViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected void initViews() {
        paymentLayout = itemView.findViewById(R.id.payment_layout);
        selectButton = itemView.findViewById(R.id.select_payment_method_button);
        methodLayout = itemView.findViewById(R.id.payment_method_layout);
        methodIcon = itemView.findViewById(R.id.payment_method_icon);
        titleView = itemView.findViewById(R.id.payment_title);

        paymentLayout.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(Object data) {
        int position = getAdapterPosition();

        // Rewritten on every bind, so a recycled row never keeps the position of the item it
        // showed before.
        paymentLayout.setTag(R.string.view_tag_adapter_position, position);

        // Hidden by default; a subclass that wants it visible sets it after calling
        // super.bindData.
        methodLayout.setVisibility(View.GONE);
        methodIcon.setVisibility(View.VISIBLE);
    }

    protected View getMethodLayout() {
        return methodLayout;
    }

    protected ImageView getMethodIcon() {
        return methodIcon;
    }

    @Override
    public String getPayMethodName() {
        // Null unless a subclass overrides this with a name.
        return null;
    }

    @Override
    public void deselect() {
        selectButton.setSelected(false);
    }

    @Override
    public void select(Object data) {
        selectButton.setSelected(true);
    }
}
