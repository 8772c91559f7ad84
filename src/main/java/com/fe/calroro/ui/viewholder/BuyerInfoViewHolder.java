package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

/**
 * Read-only buyer summary. Its public fields are filled by the owner.
 */
public class BuyerInfoViewHolder extends BaseViewHolder {

    public TextView nameText;
    public TextView phoneText;
    public TextView emailText;
    public TextView addressText;

    public BuyerInfoViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {

        nameText = (TextView)rootView.findViewById(R.id.buyer_name);
        phoneText = (TextView)rootView.findViewById(R.id.buyer_phone);
        emailText = (TextView)rootView.findViewById(R.id.buyer_email);
        addressText = (TextView)rootView.findViewById(R.id.buyer_address);

    }
}
