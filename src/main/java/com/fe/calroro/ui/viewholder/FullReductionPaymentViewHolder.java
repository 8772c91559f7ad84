/*
 * Shows the full-reduction payment option with a fixed title string. The whole layout is tagged
 * with its adapter position and clicks go to the shared listener. select and deselect only toggle
 * the selected state of the button, and select also reports FULL_REDUCTION to the payment
 * listener.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.NewPayType;
import com.calroro.mobileapp.R;

public class FullReductionPaymentViewHolder extends BasePaymentMethodItemViewHolder {

    public ViewGroup paymentLayout;
    public ImageView selectButton;
    public TextView titleView;

    public FullReductionPaymentViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        setupClickListener();
    }

    @Override
    protected void initViews() {
        paymentLayout = itemView.findViewById(R.id.payment_layout);
        selectButton = itemView.findViewById(R.id.select_payment_method_button);
        titleView = itemView.findViewById(R.id.payment_title);
    }

    private void setupClickListener() {
        paymentLayout.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(Object item) {
        // Any non-null item that is not a NewPayType throws ClassCastException here; the title
        // below does not depend on the item.
        NewPayType newPayType = (NewPayType) item;

        String title = getContext().getString(R.string.message_full_reduction);
        titleView.setText(title);

        int position = getBindingAdapterPosition();
        paymentLayout.setTag(R.string.view_tag_adapter_position, position);
    }

    /**
     * The tag is passed to the listener unchanged, with no type check.
     */
    @Override
    public void select(Object tag) {
        selectButton.setSelected(true);
        getPaymentListener().onPaymentMethodSelected(PayMethod.FULL_REDUCTION, tag);
    }

    @Override
    public String getPayMethodName() {
        return null;
    }

    @Override
    public void deselect() {
        selectButton.setSelected(false);
    }
}
