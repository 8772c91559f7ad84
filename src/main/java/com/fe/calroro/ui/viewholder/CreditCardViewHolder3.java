/*
 * Shows one saved credit card in a drawer and lets the user mark it as default before confirming.
 * bindCredit fills the text fields, logo and default icon from a Credit and keeps that card. The
 * internal listener flips the default icon; on confirm it hands a deep copy of the card, carrying
 * the icon's state, to the outer listener through a view tag. Other clicks go straight to the
 * outer listener, and delete carries the card's express checkout id as its tag.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Credit;
import com.fe.calroro.util.DateUtil;
import com.fe.calroro.util.ViewUtils;
import com.calroro.mobileapp.R;

public class CreditCardViewHolder3 extends BaseViewHolder {
    private View defaultCardLayout;
    private TextView cardNameView, cardNumberView, holderNameView, expireDateView, deleteView, confirmView;
    private ImageView defaultImage, logoImage;
    private Credit credit;
    /**
     * Flipped on each tap of the default icon and then copied onto the icon; bindCredit sets only
     * the icon, not this flag.
     */
    private boolean defaultSelected = false;
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_default:
                    defaultSelected = !defaultSelected;
                    defaultImage.setSelected(defaultSelected);
                    break;
                case R.id.bottom_drawer_confirm:
                    // Before any card is bound, confirm does nothing.
                    if (credit != null) {
                        Credit clone = credit.deepClone();
                        // Works on a copy so setDefault is not called on the bound Credit, and
                        // reads the icon's selected state so the copy matches what the user sees.
                        clone.setDefault(defaultImage.isSelected());
                        view.setTag(R.id.credit_card, clone);
                        getListener().onClick(view);
                    }
                    break;
                default:
                    getListener().onClick(view);
            }
        }
    };

    public CreditCardViewHolder3(View view, View.OnClickListener listener) {
        super(view, listener);
        initViews();
    }

    private void setCardLogo(int cardType) {
        int logoID = ViewUtils.getCreditCardIcon(cardType);
        logoImage.setImageResource(logoID);
    }

    @Override
    public void setData(Object data) {
        bindCredit((Credit) data);
    }

    public void bindCredit(Credit credit) {
        // Stored in the base even when null, but a null card leaves every view and this.credit as
        // they were.
        super.setData(credit);
        if (credit != null) {
            this.credit = credit;
            String bankName = credit.getBankName();
            String cNumber4 = credit.getcNumber4();
            String holderName = credit.getHolderName();
            String expiration = credit.getExpiration();
            String creditCardId = credit.getExpressCheckoutId();
            int cardType = credit.getCreditCardType();
            boolean isDefault = credit.isDefault();
            // Empty fields keep the view's current text, so rebinding a card that lacks a field
            // can still show the previous card's value.
            if (!TextUtils.isEmpty(bankName))
                cardNameView.setText(bankName);

            if (!TextUtils.isEmpty(cNumber4))
                cardNumberView.setText(cNumber4);

            if (!TextUtils.isEmpty(holderName))
                holderNameView.setText(holderName);

            if (!TextUtils.isEmpty(expiration)) {
                // Parses the stored year-month form and shows it as month/year.
                String formattedExpiration = DateUtil.formatDate(DateUtil
                        .parseToDate(expiration, "yyyyMM"), "MM/yyyy");
                expireDateView.setText(formattedExpiration);
            }
            setCardLogo(cardType);
            // The set-default row is hidden for a card that is already the default.
            int defaultCardLayoutVisibility = isDefault ? View.GONE : View.VISIBLE;
            defaultCardLayout.setVisibility(defaultCardLayoutVisibility);
            defaultImage.setSelected(isDefault);
            deleteView.setOnClickListener(clickListener);
            defaultImage.setOnClickListener(clickListener);
            // The delete click carries the card's express checkout id as its tag for the outer
            // listener.
            deleteView.setTag(R.id.credit_card, creditCardId);
        }
    }

    protected void initViews() {
        View view = getView();
        View contentLayout = view.findViewById(R.id.bottom_drawer_content);
        // Built with the internal listener so the clicks it wires reach the switch above; the
        // instance itself is not kept.
        BottomDrawerViewHolder viewHolder = new BottomDrawerViewHolder(view, clickListener);

        cardNameView = view.findViewById(R.id.text_card_name);
        cardNumberView = view.findViewById(R.id.text_card_number);
        holderNameView = view.findViewById(R.id.text_holder_name);
        expireDateView = view.findViewById(R.id.text_expire_date);
        deleteView = view.findViewById(R.id.text_card_info_delete);
        confirmView = view.findViewById(R.id.bottom_drawer_confirm);
        logoImage = view.findViewById(R.id.img_card_logo);
        defaultImage = view.findViewById(R.id.img_default);
        defaultCardLayout = view.findViewById(R.id.view_set_default_card);

        // Setting even a null listener makes the content view clickable, so taps on it are
        // consumed there instead of reaching views behind it.
        contentLayout.setOnClickListener(null);
    }
}
