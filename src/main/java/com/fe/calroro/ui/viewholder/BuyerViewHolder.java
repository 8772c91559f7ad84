/*
 * Splits one buyer row into an input area and a display area, each wrapped in its own holder built
 * on that container, so the caller can toggle the containers and fill either form.
 */
package com.fe.calroro.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.calroro.mobileapp.R;

public class BuyerViewHolder extends BaseViewHolder {

    public ViewGroup inputContainer;
    public ViewGroup showContainer;
    public BuyerInputViewHolder inputHolder;
    public BuyerInfoViewHolder showHolder;

    public BuyerViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        inputContainer = rootView.findViewById(R.id.buyer_input_info);
        showContainer = rootView.findViewById(R.id.buyer_show_info);

        // Both child holders are built from the containers, so they must be created after the two
        // lookups above.
        inputHolder = new BuyerInputViewHolder(inputContainer);
        showHolder = new BuyerInfoViewHolder(showContainer);
    }
}
