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

        nameText = (TextView)itemView.findViewById(R.id.buyer_name);
        phoneText = (TextView)itemView.findViewById(R.id.buyer_phone);
        emailText = (TextView)itemView.findViewById(R.id.buyer_email);
        addressText = (TextView)itemView.findViewById(R.id.buyer_address);

    }
}
