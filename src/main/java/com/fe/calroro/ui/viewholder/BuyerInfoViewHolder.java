/*
 * Holds the four text views of a buyer summary row (name, phone, email, address), looked up from
 * the row's root view so callers fill them directly through the public fields.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.calroro.mobileapp.R;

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

        // A layout without one of these ids leaves the matching field null, so callers must check
        // before writing to it.
        nameText = rootView.findViewById(R.id.buyer_name);
        phoneText = rootView.findViewById(R.id.buyer_phone);
        emailText = rootView.findViewById(R.id.buyer_email);
        addressText = rootView.findViewById(R.id.buyer_address);

    }
}
