/*
 * Full-reduction payment row with a fixed title and a select button. Selecting it reports
 * PayMethod.FULL_REDUCTION with the given data to the payment listener; deselecting only clears
 * the button.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.NewPayType;
import com.calroro.mobileapp.R;

public class FullReductionViewHolder extends BasePaymentMethodItemViewHolder {
    public ViewGroup paymentLayout;
    public ImageView selectButton;
    public TextView titleView;

    public FullReductionViewHolder(View view, View.OnClickListener listener) {
        super(view, listener);

        setupClick();
    }

    private void setupClick() {
        // paymentLayout must already be set by initViews when the constructor reaches this line,
        // or the call throws.
        paymentLayout.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(Object data) {
        NewPayType payType = (NewPayType) data;
        // The title always comes from the message_full_reduction string resource, whatever data is
        // bound.
        final String title = getContext().getString(R.string.message_full_reduction);
        titleView.setText(title);

        int position = getAdapterPosition();
        // The adapter position is stored as a tag on the row layout, whose taps go to the
        // inherited click handler.
        paymentLayout.setTag(R.string.view_tag_adapter_position, position);
    }

    @Override
    protected void initViews() {
        paymentLayout = itemView.findViewById(R.id.payment_layout);
        selectButton = itemView.findViewById(R.id.select_payment_method_button);
        titleView = itemView.findViewById(R.id.payment_title);
    }

    @Override
    public String getPayMethodName() {
        // This row supplies no method name, so callers get null.
        return null;
    }

    @Override
    public void deselect() {
        selectButton.setSelected(false);
    }

    @Override
    public void select(Object data) {
        selectButton.setSelected(true);
        getPaymentListener().onPaymentMethodSelected(PayMethod.FULL_REDUCTION, data);
    }
}
