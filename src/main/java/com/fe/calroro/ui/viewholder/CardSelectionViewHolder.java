/*
 * Binds a card number taken from a Bundle and exposes two image buttons, one for the card and one
 * for another option. Their clicks go to the listener given to the constructor, and the caller
 * sets their selected state.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calroro.mobileapp.R;

public class CardSelectionViewHolder extends BaseViewHolder {
    private TextView cardNumberView;
    public ImageView selectCardButton;
    public ImageView selectOtherButton;
    private View.OnClickListener clickListener;

    public CardSelectionViewHolder(View rootView, View.OnClickListener clickListener) {
        super(rootView);
        // Must be assigned before initViews, which attaches it to both buttons.
        this.clickListener = clickListener;
        initViews();
    }

    @Override
    public void setData(Object data) {
        // Throws ClassCastException unless data is a Bundle; null passes the cast.
        bindBundle((Bundle) data);
    }

    public void bindBundle(Bundle data) {
        super.setData(data);
        if (data != null) {
            // Expects the card number as a String under the "data" key, as LinePayViewHolder's
            // createExtras stores it; a null bundle leaves the previous text.
            String cardNumber = (String) data.getSerializable("data");
            cardNumberView.setText(cardNumber);
        }
    }

    protected void initViews() {
        cardNumberView = this.rootView.findViewById(R.id.common_credit_card_number);
        selectCardButton = this.rootView.findViewById(R.id.select_credit_card_button);
        selectOtherButton = this.rootView.findViewById(R.id.select_other_button);

        selectCardButton.setOnClickListener(this.clickListener);
        selectOtherButton.setOnClickListener(this.clickListener);
    }

    public void setCardSelected(boolean isSelected) {
        selectCardButton.setSelected(isSelected);
    }

    public void setOtherSelected(boolean isSelected) {
        selectOtherButton.setSelected(isSelected);
    }
}
