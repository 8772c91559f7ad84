/*
 * Drives the credit-card section of a payment screen: a form for a new card, a panel showing one
 * stored card, and a list of installment periods. restoreFromBundle reads the card list, the
 * chosen card, the period options and the selected payment type from a Bundle and decides which
 * parts are shown. selectPaymentType and clearSelection keep the period list's highlighted row in
 * step with a static position that outlives each holder. Clicks reach the caller through
 * setListeners, and a text watcher regroups the typed card number into blocks of four.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.model.Credit;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.ui.adapter.BaseListAdapter;
import com.fe.calroro.ui.adapter.CardReductionAdapter;
import com.fe.calroro.util.ViewUtils;
import com.calroro.mobileapp.R;

import java.util.List;

public class CreditCardPaymentViewHolder extends BaseViewHolder {

    public ImageView useBonusImage;
    public TextView dividendText;
    public TextView bonusDescribeText;
    public ViewGroup creditCardListLayout;
    public ViewGroup emptyListLayout;
    public EditText cardNameEdit;
    public EditText cardNumberEdit;
    public TextView expireDateText;
    public EditText securityCodeEdit;
    public ImageView setDefaultImage;
    private TextView exampleText;
    public ViewGroup creditCardLayout;
    private TextView bankNameText;
    private TextView cardNumberText;
    public EditText cardCodeEdit;
    private ImageView cardLogoImage;
    private TextView changeCardText;
    private TextView cardExampleText;
    /**
     * Static, so the chosen period row is shared by every instance and is reapplied when a new
     * holder restores; -1 means nothing is selected.
     */
    private static int selectedPosition = -1;
    public Credit selectedCredit;
    public RecyclerView periodList;
    private CardReductionAdapter periodAdapter;
    private TextView installmentHintText;
    public Group useBonusGroup;
    public Group bonusPeriodGroup;

    public CreditCardPaymentViewHolder(View root) {
        super(root);
        initViews();
    }

    private String formatCardNumber(String card) {
        // Removes spaces, then appends a space after every run of four digits, so "12345" becomes
        // "1234 5" and "1234" becomes "1234 " with a trailing space that the watcher trims.
        return card.replaceAll(" ", "").replaceAll("\\d{4}", "$0 ");
    }

    private void setListVisible(boolean isVisible) {
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        // Skips the call when the list is missing or already in the wanted state.
        if (periodList != null && periodList.getVisibility() != visibility) {
            periodList.setVisibility(visibility);
        }
    }

    @Override
    public void setData(Object data) {
        Bundle bundle = (Bundle) data;
        restoreFromBundle(bundle);
    }

    public void restoreFromBundle(Bundle bundle) {
        super.setData(bundle);
        if (bundle != null) {
            List<Credit> creditList = (List<Credit>) bundle.getSerializable("creditCardList");
            List<NewPayType> reduction = (List<NewPayType>) bundle.getSerializable("creditCardReduction");
            NewPayType periodSelected = (NewPayType) bundle.getSerializable("creditCardPeriodSelected");
            Credit creditCard = (Credit) bundle.getSerializable("creditCardInfo");

            // With no stored cards nothing is shown, so the card panel keeps whatever it displayed
            // before. Otherwise a card saved in the bundle wins over the list's default.
            if (creditList != null && !creditList.isEmpty()) {
                Credit defaultCard = ViewUtils.getDefaultCredit(creditList);
                if (creditCard == null) {
                    showCreditCard(defaultCard);
                } else {
                    showCreditCard(creditCard);
                }

            }
            // Resets to the normal layout first; only the empty-installment branch below hides the
            // card panel again.
            creditCardLayout.setVisibility(View.VISIBLE);
            installmentHintText.setVisibility(View.GONE);
            // Compares the enum constant's name with the installment title type's string form, so
            // only an installment selection opens the period list.
            if (periodSelected != null && periodSelected.getPaymentType() != null
                    && periodSelected.getPaymentType().name().equals(PaymentInfoItem.PaymentType.PAY_CREDIT_INSTALLMENT_TITLE.toString())) {
                if (reduction != null && !reduction.isEmpty()) {
                    bonusPeriodGroup.setVisibility(View.VISIBLE);
                    setListVisible(true);
                    periodAdapter.setItems(reduction);
                } else {
                    //if period data is empty
                    setListVisible(false);
                    // When no installment options came back, the hint replaces both the card panel
                    // and the period group.
                    installmentHintText.setVisibility(View.VISIBLE);
                    creditCardLayout.setVisibility(View.GONE);
                    bonusPeriodGroup.setVisibility(View.GONE);
                }
            } else {
                //when current period selected is other payment type
                setListVisible(false);
            }

            // Reapplies the shared static selection after setItems has refilled the list.
            if (selectedPosition != -1) {
                periodAdapter.setSelectedPosition(selectedPosition);
            }

        }
    }

    public void toggleBonusReduction() {
        boolean selected = !setDefaultImage.isSelected();
        setDefaultImage.setSelected(selected);
    }

    /**
     * Reads the same image that toggleBonusReduction flips, not useBonusImage.
     */
    public boolean isBonusSelected() {
        return setDefaultImage.isSelected();
    }

    /**
     * Scans the whole list without stopping, so the last entry with the same payment type
     * (compared by identity) wins. For types [A, B, A] and A the result is 2; with no match it
     * stores and returns -1.
     */
    public int selectPaymentType(NewPayType paymentInfoItem, List<NewPayType> list) {
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            if (paymentInfoItem.getPaymentType() == list.get(i).getPaymentType()) {
                position = i;
            }
        }
        selectedPosition = position;
        periodAdapter.setSelectedPosition(position);

        return position;
    }

    /**
     * Most views are looked up inside creditCardListLayout, and the new-card fields inside its
     * empty-list layout. setDefaultImage starts selected, so isBonusSelected reports true until
     * toggled.
     */
    protected void initViews() {
        creditCardListLayout = rootView.findViewById(R.id.view_credit_card_list_layout);
        useBonusImage = creditCardListLayout.findViewById(R.id.img_use_bonus_reduction);

        dividendText = creditCardListLayout.findViewById(R.id.tv_card_dividend);
        bonusDescribeText = creditCardListLayout.findViewById(R.id.tv_bonus_describe);
        installmentHintText = creditCardListLayout.findViewById(R.id.tvInstallmentHint);

        periodList = creditCardListLayout.findViewById(R.id.recycle_view_period);
        periodAdapter = new CardReductionAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        periodList.setLayoutManager(manager);
        periodList.setAdapter(periodAdapter);

        emptyListLayout = creditCardListLayout.findViewById(R.id.view_credit_card_empty_list_layout);
        setDefaultImage = emptyListLayout.findViewById(R.id.img_set_default);
        cardNameEdit = emptyListLayout.findViewById(R.id.edit_card_name);
        cardNumberEdit = emptyListLayout.findViewById(R.id.edit_card_number);
        expireDateText = emptyListLayout.findViewById(R.id.input_card_expired_date);
        securityCodeEdit = emptyListLayout.findViewById(R.id.input_security_code);
        exampleText = emptyListLayout.findViewById(R.id.tv_example);
        setDefaultImage.setSelected(true);

        creditCardLayout = creditCardListLayout.findViewById(R.id.view_credit_card_layout);
        useBonusGroup = creditCardListLayout.findViewById(R.id.groupUseBonus);
        bonusPeriodGroup = creditCardListLayout.findViewById(R.id.groupBonusPeriodView);
        bankNameText = creditCardLayout.findViewById(R.id.text_card_bank);
        cardNumberText = creditCardLayout.findViewById(R.id.text_card_number);
        cardCodeEdit = creditCardLayout.findViewById(R.id.ed_card_code);
        cardLogoImage = creditCardLayout.findViewById(R.id.img_card_logo);
        cardExampleText = creditCardLayout.findViewById(R.id.tv_example);
        changeCardText = creditCardLayout.findViewById(R.id.tvChangeCard);

    }

    public String getSelectedPeriod() {
        // The id comes from the adapter's own selection, which selectPaymentType and
        // clearSelection set.
        return periodAdapter.getSelectedId();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * One click listener serves every tappable view here, so it must tell them apart by id; the
     * period adapter gets the separate item callback.
     */
    public void setListeners(View.OnClickListener listener, BaseListAdapter.ItemCallback itemCallback) {
        periodAdapter.setCallback(itemCallback);
        exampleText.setOnClickListener(listener);
        expireDateText.setOnClickListener(listener);
        setDefaultImage.setOnClickListener(listener);
        cardExampleText.setOnClickListener(listener);
        useBonusImage.setOnClickListener(listener);
        cardNumberEdit.addTextChangedListener(cardNumberWatcher);
        changeCardText.setOnClickListener(listener);
    }

    public void clearSelection() {
        selectedPosition = -1;
        periodAdapter.setSelectedPosition(-1);
    }

    public void setExpireDate(String expireDate) {
        expireDateText.setText(expireDate);
    }

    /**
     * A null card is still stored as selectedCredit but leaves every view as it was.
     */
    public void showCreditCard(Credit creditCard) {
        selectedCredit = creditCard;
        if (creditCard != null) {
            emptyListLayout.setVisibility(View.GONE);
            creditCardLayout.setVisibility(View.VISIBLE);
            String bankName = creditCard.getBankName();
            String num4 = creditCard.getcNumber4();
            String cardCode = creditCard.getCode();
            int cardType = creditCard.getCreditCardType();

            if (!TextUtils.isEmpty(bankName)) {
                bankNameText.setText(bankName);
            } else {
                // Placeholder bank name when the card has none.
                bankNameText.setText(R.string.ptransport_card1_temp);
            }
            if (!TextUtils.isEmpty(num4)) {
                // Shows the masked-number string followed by the last four digits. With no digits
                // or no code, the previous text stays.
                String placeStr = getString(R.string.credit_cart_number_with_hidden) + " " + num4;
                cardNumberText.setText(placeStr);
            }
            if (!TextUtils.isEmpty(cardCode)) {
                cardCodeEdit.setText(cardCode);
            }
            int logoId = ViewUtils.getCreditCardIcon(cardType);
            cardLogoImage.setImageResource(logoId);
        }
    }

    private final TextWatcher cardNumberWatcher = new TextWatcher() {
        // Guards against re-entry, because replacing the text below fires afterTextChanged again.
        private boolean formatting = false;

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            if (formatting) {
                return;
            }
            // A single character is left alone.
            if (editable.length() > 1) {
                formatting = true;
                String card = editable.toString();
                card = formatCardNumber(card);

                editable.replace(0, editable.length(), card);
                char lastchar = editable.charAt(editable.length() - 1);
                // Drops the space added after a complete group, e.g. "1234 5678 " becomes "1234
                // 5678".
                if (' ' == lastchar) {
                    editable.delete(editable.length() - 1, editable.length());
                }
                formatting = false;
            }
        }
    };
}
