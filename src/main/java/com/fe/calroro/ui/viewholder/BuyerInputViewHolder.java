/*
 * Collects the editable buyer form inputs and a hint label from one layout and exposes them as
 * public fields, so the owning screen reads and writes the inputs itself instead of going through
 * bind methods.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class BuyerInputViewHolder extends BaseViewHolder {

    public EditText nameInput;
    public EditText birthdayInput;
    public EditText mobileInput;
    public EditText phoneInput;
    public EditText emailInput;
    public EditText cityInput;
    public EditText countyInput;
    public EditText addressInput;
    public TextView hintText;

    public BuyerInputViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {

        // Each lookup uses the user info table ids; a layout missing an id leaves that field null,
        // so callers must check before reading or writing it.
        nameInput = rootView.findViewById(R.id.user_info_table_name);
        birthdayInput = rootView.findViewById(R.id.user_info_table_birthday);
        mobileInput = rootView.findViewById(R.id.user_info_table_mobile_phone);
        phoneInput = rootView.findViewById(R.id.user_info_table_indoor_telephone);
        emailInput = rootView.findViewById(R.id.user_info_table_email);
        cityInput = rootView.findViewById(R.id.user_info_table_city);
        countyInput = rootView.findViewById(R.id.user_info_table_county);
        addressInput = rootView.findViewById(R.id.user_info_table_address);

        // The hint label is found separately from the inputs and is a plain TextView, not an
        // input.
        hintText = rootView.findViewById(R.id.text_hint_upload_member_info);

    }
}
