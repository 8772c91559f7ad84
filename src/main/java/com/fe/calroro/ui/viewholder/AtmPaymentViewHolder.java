/*
 * Row view for the ATM payment option. It shows the pay type's name and marks the row with its
 * adapter position for the shared click listener. On selection it lights its button and reports
 * PayMethod.ATM to the payment listener.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.NewPayType;
import com.calroro.mobileapp.R;

public class AtmPaymentViewHolder extends BasePaymentMethodItemViewHolder {
    public ViewGroup layout;
    public TextView titleText;
    public ImageView selectButton;

    public AtmPaymentViewHolder(View view, View.OnClickListener clickListener) {
        super(view, clickListener);
        // layout is already set here because the base constructor calls initViews before this line
        // runs.
        setupClick();
    }
    private void setupClick(){
        layout.setOnClickListener(clickListener);
    }

    @Override
    public void bindData(Object data) {
        NewPayType payType = (NewPayType)data;
        titleText.setText(payType.getName());
        int pos = getAdapterPosition();
        // The shared click listener reads this tag to tell which row was tapped.
        layout.setTag(R.string.view_tag_adapter_position, pos);
    }

    @Override
    protected void initViews() {
        layout = itemView.findViewById(R.id.payment_layout);
        selectButton = itemView.findViewById(R.id.select_payment_method_button);
        titleText = itemView.findViewById(R.id.payment_title);

    }

    @Override
    public String getPayMethodName() {
        return null;
    }

    @Override
    public void deselect() {
        selectButton.setSelected(false);
    }

    @Override
    public void select(Object object) {
        selectButton.setSelected(true);
        // Needs setPaymentListener to have been called first; otherwise getPaymentListener returns
        // null.
        getPaymentListener().onPaymentMethodSelected(PayMethod.ATM, object);
    }
}
