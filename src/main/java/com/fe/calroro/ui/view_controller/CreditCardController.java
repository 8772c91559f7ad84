/*
 * Switches the payment section between the new-card panel, the saved-card summary and the
 * unavailable-pay-type alert, and exposes the entered card values to the caller. Each show method
 * sets all three layouts at once, so the shown combination depends only on the last call.
 * getSelectedCardText and isFormVisible read these visibilities back to decide which input is
 * current. Clicks on the card views go to the listener given to the constructor.
 */
package com.fe.calroro.ui.view_controller;

import android.content.Context;
import android.view.View;

import com.fe.calroro.model.Credit;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.ui.viewholder.CreditCardViewHolder;
import com.fe.calroro.util.CardNumberWatcher;
import com.calroro.mobileapp.R;

/**
 * Manage views related to the credit card input and the saved card.
 */

public class CreditCardController extends BaseViewController<CreditCardViewHolder> {

    /**
     * Used to build formatted display strings from resources.
     */
    private Context context;

    // click listener for the card views.
    private View.OnClickListener clickListener;

    public CreditCardController(Context context, CreditCardViewHolder view, View.OnClickListener listener) {
        super(view);
        this.context = context;
        this.clickListener = listener;

        bindListeners();
    }

    //
    // public
    //

    public void showCardInput() {
        setPanelVisibility(View.VISIBLE);
        setCardInfoVisibility(View.GONE);
        setPayTypeVisibility(View.GONE);
    }

    /**
     * Hides all three layouts, leaving no card view visible.
     */
    public void hideCardInput() {
        setPanelVisibility(View.GONE);
        setCardInfoVisibility(View.GONE);
        setPayTypeVisibility(View.GONE);
    }

    /**
     * Shows only the saved-card summary. The number is shown through a resource template around
     * getcNumber4, and the expiry is formatted by formatExpireDate.
     */
    public void showSavedCard(Credit credit) {
        String cardNum = context.getString(R.string.credit_cart_number_with_hidden_code, credit.getcNumber4());
        String cardName = credit.getCardName();
        String cardExpDate = formatExpireDate(credit);

        viewHolder.commonCardNumber.setText(cardNum);
        viewHolder.bankName.setText(cardName);
        viewHolder.commonCardExpiredDate.setText(cardExpDate);

        setPanelVisibility(View.GONE);
        setCardInfoVisibility(View.VISIBLE);
        setPayTypeVisibility(View.GONE);
    }

    /**
     * When the pay type is unavailable, the alert text is set, the saved card's security code is
     * disabled and the alert layout is shown. When it is available, the text is cleared to "" and
     * the alert is hidden.
     */
    public void showPayType(NewPayType payType) {
        boolean available = payType.isAvailable();

        String msg = "";
        if (!available) {
            // show warning message
            msg = context.getString(R.string.alert_credit_cart_unavailable, payType.getName());
        }
        viewHolder.unavailableAlertText.setText(msg);
        viewHolder.commonCardSecurityCode.setEnabled(available);

        setPanelVisibility(View.GONE);
        setCardInfoVisibility(View.VISIBLE);
        setPayTypeVisibility(available ? View.GONE : View.VISIBLE);
    }

    // ==========

    public boolean isSaveCardChecked() {
        return viewHolder.addToCommonCardList.isChecked();
    }

    /**
     * Strips every "-" separator, so "1234-5678" becomes "12345678".
     */
    public String getCardNumber() {
        String number = viewHolder.cardNumberInput.getText().toString();
        number = number.replace("-", "");

        return number;
    }

    public String getCardExpiry() {
        return viewHolder.expiredDateInput.getText().toString();
    }

    public String getCardCvv() {
        return viewHolder.securityCodeInput.getText().toString();
    }

    /**
     * Reads the bankName view, which showSavedCard fills with the card name.
     */
    public String getCardHolder() {
        return viewHolder.bankName.getText().toString();
    }

    public String getSelectedCardText() {
        // common card field while its layout is shown, otherwise the new card field
        String cardText;
        if (viewHolder.commonCardLayout.getVisibility() == View.VISIBLE) {
            cardText = viewHolder.commonCardSecurityCode.getText().toString();
        } else {
            cardText = viewHolder.newCardCodeInput.getText().toString();
        }

        return cardText;
    }

    //
    // BaseViewController
    //

    @Override
    public void bindData(Object object) {

    }

    /**
     * True only while the new-card panel is shown, which is the case after showCardInput.
     */
    public boolean isFormVisible() {
        return viewHolder.newCardLayout.getVisibility() == View.VISIBLE;
    }

    //
    // private
    //

    private String formatExpireDate(Credit credit) {
        // Keeps only the last two digits of the year. The month is converted with String.valueOf
        // and not zero-padded, so 5 stays "5".
        String month = String.valueOf(credit.getLimitMM());
        String year = String.valueOf(credit.getLimitYYYY());
        year = year.substring(year.length() - 2, year.length());

        return context.getString(R.string.credit_cart_expire_date, month, year);
    }

    private void bindListeners() {

        viewHolder.addToCommonCardList.setOnClickListener(clickListener);
        viewHolder.selectOtherCardButton.setOnClickListener(clickListener);
        viewHolder.commonSelectOtherButton.setOnClickListener(clickListener);
        viewHolder.expiredDateInput.setOnClickListener(clickListener);

        // Formats the card number as it is typed.
        viewHolder.cardNumberInput.addTextChangedListener(new CardNumberWatcher());
        // Not focusable, so the expiry field takes no keyboard focus and taps go to the click
        // listener bound above.
        viewHolder.expiredDateInput.setFocusable(false);
    }

    private void setPanelVisibility(int visibility) {
        viewHolder.newCardLayout.setVisibility(visibility);
    }

    private void setCardInfoVisibility(int visibility) {
        viewHolder.commonCardLayout.setVisibility(visibility);
    }

    private void setPayTypeVisibility(int visibility) {
        viewHolder.commonCardAlertLayout.setVisibility(visibility);
    }
}
