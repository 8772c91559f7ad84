/*
 * Payment row for LINE Pay that, when a card number is set, offers a choice between paying with
 * that card and another option. select marks the row, keeps the CheckoutDealData, restores the two
 * choice buttons from a Bundle holding the card number, defaults to card mode when neither button
 * is set, and reports LINE_PAY. Clicks on the choice buttons go to selectClickListener, which
 * flips the pair through DualToggleBinder, writes "Y" or "N" into dealNote and reports again.
 * setCardNumber should come before select and bindData.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.checkout.DualToggleBinder;
import com.fe.calroro.state.CheckoutDealData;
import com.calroro.mobileapp.R;

/**
 * LINE Pay
 * Payment methods view holder.
 */
public class LinePayViewHolder extends BasePaymentMethodItemViewHolder {
    /**
     * 最外層的layout
     */
    public ViewGroup layout;

    /**
     * 選擇的按鈕
     */
    public ImageView selectButton;

    /**
     * 付款方式的標題TextView
     */
    private TextView titleView;
    private ImageView methodIcon;
    private View methodLayout;
    private TextView descriptionView;
    private View creditCardLayout;
    public CardSelectionViewHolder cardSelectView;
    /**
     * Keeps the card and other buttons in opposite states; built in initViews around
     * cardSelectView.
     */
    private DualToggleBinder selectionHelper;

    private CheckoutDealData dealData;
    /**
     * A null number means automatic LINE Pay with no card choice.
     */
    private String cardNumber;

    public LinePayViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView, clickListener);

        initLayout();
    }

    private Bundle createExtras() {
        Bundle extras = new Bundle();
        // A null number gives an empty Bundle, so restoreState receives no card number.
        if(cardNumber != null) {
            extras.putSerializable("data", cardNumber);
        }
        return extras;
    }

    private final View.OnClickListener selectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.select_credit_card_button:
                    selectionHelper.setFirstEnabled(true);
                    selectionHelper.setSecondEnabled(false);
                    // dealNote records the choice, "Y" for the card and "N" for the other option;
                    // this write throws if select has not yet stored dealData.
                    dealData.dealNote = "Y";
                    getPaymentListener().onPaymentMethodSelected(PayMethod.LINE_PAY, dealData);
                    break;
                case R.id.select_other_button:
                    selectionHelper.setFirstEnabled(false);
                    selectionHelper.setSecondEnabled(true);
                    dealData.dealNote = "N";
                    getPaymentListener().onPaymentMethodSelected(PayMethod.LINE_PAY, dealData);
                    break;
            }
        }
    };

    private void initLayout() {
        layout = itemView.findViewById(R.id.payment_layout);
        // Row taps go to the outer listener; bindData and select tag the row with its adapter
        // position.
        layout.setOnClickListener(clickListener);
        titleView = itemView.findViewById(R.id.payment_title);
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @Override
    public void bindData(Object data) {
        int pos = getAdapterPosition();
        // Tags the row with its current adapter position, so the outer click listener can tell
        // which row was tapped.
        layout.setTag(R.string.view_tag_adapter_position, pos);

        methodLayout.setVisibility(View.VISIBLE);
        methodIcon.setVisibility(View.VISIBLE);
        methodIcon.setImageResource(R.drawable.ic_svg_line_pay);
        // Rewires the choice buttons on every bind.
        selectionHelper.setClickListener(selectClickListener);
        if(cardNumber == null) {
            // an auto linepay
            descriptionView.setText(getContext().getString(R.string.auto_linepay));
            descriptionView.setVisibility(View.VISIBLE);
        } else {
            // With a card number the choice appears only while this row is selected. Binding
            // shows the choice recorded in dealNote, defaulting to card mode.
            if (selectButton.isSelected()) {
                // a normal linepay with card.
                creditCardLayout.setVisibility(View.VISIBLE);
                // With dealNote "N", cardMode is false and the second button is enabled; null
                // dealData or any other note, including null, gives card mode.
                boolean cardMode = dealData == null || !"N".equals(dealData.dealNote);
                selectionHelper.setFirstEnabled(cardMode);
                selectionHelper.setSecondEnabled(!cardMode);
            } else {
                descriptionView.setVisibility(View.GONE);
                creditCardLayout.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void initViews() {
        selectButton = itemView.findViewById(R.id.select_payment_method_button);
        methodLayout = itemView.findViewById(R.id.payment_method_layout);
        methodIcon = itemView.findViewById(R.id.payment_method_icon);
        titleView = itemView.findViewById(R.id.payment_title);
        descriptionView = itemView.findViewById(R.id.method_description);
        creditCardLayout = itemView.findViewById(R.id.view_auto_line_pay_credit_card_layout);

        creditCardLayout = itemView.findViewById(R.id.view_auto_line_pay_credit_card_layout);
        // Shares this row's view, so the choice holder finds its buttons inside the row and sends
        // their clicks to selectClickListener.
        cardSelectView = new CardSelectionViewHolder(itemView, selectClickListener);
        selectionHelper = new DualToggleBinder(itemView.getContext(), cardSelectView);
    }

    @Override
    public String getPayMethodName() {
        return null;
    }

    @Override
    public void deselect() {
        // Clears only the row's selected mark; dealData and the card choice stay, and the next
        // bind hides the card choice because the mark is gone.
        selectButton.setSelected(false);
    }

    @Override
    public void select(Object data) {
        // Tags both the row and the title with the adapter position.
        int pos = getAdapterPosition();
        layout.setTag(R.string.view_tag_adapter_position, pos);
        titleView.setTag(R.string.view_tag_adapter_position, pos);
        selectButton.setSelected(true);
        // Throws ClassCastException unless data is a CheckoutDealData.
        dealData = (CheckoutDealData) data;
        // Restores the buttons from the card number before checking whether either one is set.
        selectionHelper.restoreState(createExtras());
        if(cardNumber != null) {
            creditCardLayout.setVisibility(View.VISIBLE);
            // default select the card mode
            if(!selectionHelper.isFirstSelected() && !selectionHelper.isSecondSelected()) {
                selectionHelper.setFirstEnabled(true);
                selectionHelper.setSecondEnabled(false);
                // When a choice already exists, it is kept along with its dealNote.
                dealData.dealNote = "Y";
            }
        } else {
            creditCardLayout.setVisibility(View.GONE);
        }
        // Reports LINE_PAY on every select, with or without a card number.
        getPaymentListener().onPaymentMethodSelected(PayMethod.LINE_PAY, dealData);
    }


}
