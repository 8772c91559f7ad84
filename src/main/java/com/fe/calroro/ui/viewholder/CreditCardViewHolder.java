/*
 * Backs a form for entering a new credit card: name, number, and an expiry picked from a date
 * dialog, plus ticks for saving the card and making it the default. restoreFromBundle reads the
 * name, a temp-card flag and an integer type from a Bundle. The type picks which optional views
 * show and how the default flag is worked out. All taps go through dialogClickListener, which
 * toggles the ticks, opens the picker and writes the picked date. On confirm it validates the
 * fields and hands a built Credit to the outer listener; other taps are passed straight on.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Credit;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.util.AddressUtils;
import com.fe.calroro.util.DateUtil;
import com.fe.calroro.util.DialogHelper;
import com.calroro.mobileapp.R;

import java.util.Calendar;

public class CreditCardViewHolder extends BaseViewHolder {

    /**
     * Initial selected state given to the default, save and check-default images on every restore.
     */
    final boolean defaultVisible = true;
    /**
     * Month and year, the format written into the expiry field once a date is picked.
     */
    final String expirePattern = "MM/yyyy";
    /**
     * Set from the bundle's "type". Values 1 to 5 choose a layout in updateVisibilityForType and a
     * rule in isPaymentTypeChecked; any other value leaves the views alone and makes the card
     * non-default.
     */
    private int type;
    /**
     * When true, buildCredit always marks the card to be saved and ignores saveCardImage.
     */
    private boolean tempCard = false;
    private View termsView;
    private View setDefaultView;
    private View checkboxDefaultView;
    private EditText cardNameEdit;
    private EditText cardNumberEdit;
    private TextView expireDateText;
    private TextView nameAlertText;
    private TextView numberAlertText;
    private TextView expireAlertText;
    private TextView hintText;
    private ImageView defaultImage;
    private ImageView saveCardImage;
    private ImageView checkDefaultImage;
    private DatePickerDialog datePicker = null;


    public CreditCardViewHolder(View rootView, View.OnClickListener listener) {
        super(rootView, listener);
        initViews();
    }

    /**
     * Checks only the length: after spaces are removed the number must have exactly 16 characters,
     * so "1234 5678 9012 3456" passes and 15 digits fail.
     */
    private boolean isValidCardNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else if (16 != number.length()) {
            return false;
        }
        return true;
    }

    /**
     * Clears every alert first, then runs all three checks without stopping early, so each bad
     * field is flagged in one pass.
     */
    private boolean isInputValid() {

        String name = cardNameEdit.getText().toString();
        String number = cardNumberEdit.getText().toString();
        String expire = expireDateText.getText().toString();

        hideNameAlert();
        hideNumberAlert();
        hideExpireAlert();

        boolean isAllDataValid = true;

        if (!AddressUtils.isValidName(name)) {
            isAllDataValid = false;
            // showNumberAlert marks the name field and its alert, the pair that matches this
            // check.
            showNumberAlert();
        }

        if (!isValidCardNumber(number.replaceAll(" ", ""))) {
            isAllDataValid = false;
            // showExpireAlert marks the number field and its alert.
            showExpireAlert();
        }

        if (TextUtils.isEmpty(expire)) {
            isAllDataValid = false;
            // showNameAlert marks the expiry field and its alert.
            showNameAlert();
        }
        return isAllDataValid;

    }

    /**
     * Types 1, 2 and 5 leave checkboxDefaultView untouched, and type 5 fills the hint with the
     * number 5.
     */
    private void updateVisibilityForType(int type) {
        switch (type) {
            case 1:
                setViewVisible(termsView, false);
                setViewVisible(setDefaultView, false);
                setViewVisible(hintText, true);
                hintText.setText(R.string.credit_card_save);
                break;
            case 2:
                setViewVisible(termsView, false);
                setViewVisible(setDefaultView, true);
                setViewVisible(hintText, true);
                hintText.setText(R.string.credit_card_save);
                break;
            case 3:
                setViewVisible(termsView, true);
                setViewVisible(checkboxDefaultView, false);
                setViewVisible(setDefaultView, false);
                setViewVisible(hintText, false);
                break;
            case 4:
                setViewVisible(termsView, true);
                setViewVisible(checkboxDefaultView, true);
                setViewVisible(setDefaultView, false);
                setViewVisible(hintText, false);
                break;
            case 5:
                setViewVisible(termsView, false);
                setViewVisible(setDefaultView, false);
                setViewVisible(hintText, true);
                hintText.setText(getFormattedString(R.string.credit_card_temp_hint, 5));
                break;
            default:
                break;
        }
    }

    private void setViewVisible(View view, boolean isVisible) {
        if (view == null) {
            return;
        }
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The dialog is built on first use and then reused; clearInputs drops it so the next open
     * builds a fresh one.
     */
    private void openDatePicker() {
        if (datePicker == null) {
            createDatePicker();
        }
        if (datePicker != null && !datePicker.getDialog().isShowing()) {
            datePicker.getDialog().show();
        }

    }

    private void showNameAlert() {
        expireDateText.setSelected(true);
        expireAlertText.setVisibility(View.VISIBLE);
    }

    private void showNumberAlert() {
        cardNameEdit.setSelected(true);
        nameAlertText.setVisibility(View.VISIBLE);
    }

    private void showExpireAlert() {
        cardNumberEdit.setSelected(true);
        numberAlertText.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(Object data) {
        Bundle bundle = (Bundle) data;
        restoreFromBundle(bundle);
    }

    /**
     * A missing or empty name keeps whatever the field already holds. A missing type reads as 0,
     * which changes no views.
     */
    public void restoreFromBundle(Bundle bundle) {
        super.setData(bundle);
        if (bundle != null) {
            String name = bundle.getString("name", "");
            if (!TextUtils.isEmpty(name)) {
                cardNameEdit.setText(name);
            }
            this.tempCard = bundle.getBoolean("isTempCard", false);
            this.type = bundle.getInt("type");
            updateVisibilityForType(type);
            // default status for credit card handle
            defaultImage.setSelected(defaultVisible);
            saveCardImage.setSelected(defaultVisible);
            checkDefaultImage.setSelected(defaultVisible);
        }
    }

    /**
     * Dropping the picker means the next expiry tap starts again from the current date.
     */
    public void clearInputs() {
        cardNameEdit.setText("");
        cardNumberEdit.setText("");
        expireDateText.setText("");
        datePicker = null;
    }

    private void createDatePicker() {
        Calendar dateTime = Calendar.getInstance();
        Calendar maxDate = Calendar.getInstance();
        // The latest selectable date is today plus the number of years held in the
        // creditcard_limityear resource.
        maxDate.add(Calendar.YEAR, getContext().getResources().getInteger(R.integer.creditcard_limityear));

        // dialogClickListener is handed to the dialog as its click listener.
        datePicker = DialogHelper.createDatePicker(getContext(),
                dateTime,
                maxDate,
                getString(R.string.please_select),
                getString(android.R.string.ok),
                R.layout.dialog_date_picker_day_month_year,
                true,
                false,
                dialogClickListener);

    }

    private Credit buildCredit() {
        String name = cardNameEdit.getText().toString();
        String cardNumber = cardNumberEdit.getText().toString();
        String expire = expireDateText.getText().toString();
        boolean isDefault = isPaymentTypeChecked(type);
        boolean isSaveCredit = true;

        if (!tempCard) {
            // For a stored card, the save flag is the opposite of saveCardImage's selection; e.g.
            // a selected image gives false.
            isSaveCredit = !saveCardImage.isSelected();
        }
        // Spaces added by the watcher are removed before the number goes into the Credit.
        String number = cardNumber.replaceAll(" ", "");
        return new Credit(
                number,
                expire,
                name,
                isDefault,
                isSaveCredit);
    }

    private void hideExpireAlert() {
        expireDateText.setSelected(false);
        expireAlertText.setVisibility(View.GONE);
    }

    private void hideNameAlert() {
        cardNameEdit.setSelected(false);
        nameAlertText.setVisibility(View.GONE);
    }

    private void hideNumberAlert() {
        cardNumberEdit.setSelected(false);
        numberAlertText.setVisibility(View.GONE);
    }

    private String formatCardNumber(String card) {
        return card.replaceAll(" ", "").replaceAll("\\d{4}", "$0 ");
    }

    /**
     * Type 1 is always default, 2 follows defaultImage, and 3 follows saveCardImage. Type 4 needs
     * both saveCardImage and checkDefaultImage selected, and any other type is never default; e.g.
     * type 4 with only saving ticked gives false.
     */
    private boolean isPaymentTypeChecked(int type) {

        boolean result = true;
        switch (type) {
            case 1: break;
            case 2:
                result = defaultImage.isSelected();
                break;
            case 3:
                result = saveCardImage.isSelected();
                break;
            case 4:
                boolean isSaveOnChecked = saveCardImage.isSelected();
                boolean isDefaultChecked = checkDefaultImage.isSelected();
                if (isSaveOnChecked && isDefaultChecked) {
                    break;
                }
                result = false;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    protected void initViews() {
        final View rootView = getView();
        final View bottomDrawerContent = rootView.findViewById(R.id.bottom_drawer_content);
        termsView = rootView.findViewById(R.id.view_terms);
        setDefaultView = rootView.findViewById(R.id.view_set_default_card);
        checkboxDefaultView = rootView.findViewById(R.id.view_checkbox_default);
        cardNameEdit = rootView.findViewById(R.id.edit_card_name);
        cardNumberEdit = rootView.findViewById(R.id.edit_card_number);
        hintText = rootView.findViewById(R.id.text_hint);
        expireDateText = rootView.findViewById(R.id.text_expire_date);
        nameAlertText = rootView.findViewById(R.id.text_alert_name);
        numberAlertText = rootView.findViewById(R.id.text_alert_number);
        expireAlertText = rootView.findViewById(R.id.text_alert_expire_date);
        defaultImage = rootView.findViewById(R.id.img_default);
        saveCardImage = rootView.findViewById(R.id.img_save_card);
        checkDefaultImage = rootView.findViewById(R.id.img_check_default);
        // Passes the same click handler to a BottomDrawerViewHolder built on this root.
        new BottomDrawerViewHolder(rootView, dialogClickListener);
        hideNameAlert();
        hideNumberAlert();
        hideExpireAlert();
        // Setting a null listener still makes the drawer content clickable, so taps on it are
        // consumed instead of reaching the views underneath.
        bottomDrawerContent.setOnClickListener(null);
        expireDateText.setOnClickListener(dialogClickListener);
        defaultImage.setOnClickListener(dialogClickListener);
        checkDefaultImage.setOnClickListener(dialogClickListener);
        saveCardImage.setOnClickListener(dialogClickListener);
        cardNumberEdit.addTextChangedListener(cardNumberWatcher);
    }

    private final View.OnClickListener dialogClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_check_default:
                    // The default tick can only change while the save tick is on.
                    boolean isChecked = !view.isSelected();
                    if (saveCardImage.isSelected()) {
                        view.setSelected(isChecked);
                    }
                    break;
                case R.id.btnCenter:
                    if (datePicker != null && datePicker.getSelectedDate() != null) {
                        String selectedDate = DateUtil.formatDate(datePicker.getSelectedDate().getTime(), expirePattern);
                        expireDateText.setText(selectedDate);
                    }
                    break;
                case R.id.text_expire_date:
                    openDatePicker();
                    break;
                case R.id.img_default:
                    boolean isChkDefaultChecked = !view.isSelected();
                    defaultImage.setSelected(isChkDefaultChecked);
                    break;
                case R.id.bottom_drawer_confirm:
                    if (isInputValid()) {
                        Credit credit = buildCredit();
                        // The built card travels to the outer listener as a tag on the confirm
                        // view, under R.id.credit_card.
                        view.setTag(R.id.credit_card, credit);
                        getListener().onClick(view);
                    } else {
                        // Invalid input stops here, so the outer listener never sees the confirm
                        // tap.
                        return;
                    }
                    break;
                case R.id.img_save_card:
                    boolean isChecked1 = !view.isSelected();
                    view.setSelected(isChecked1);
                    // Turning saving off also clears and disables the default tick; turning it on
                    // enables it again.
                    if (!isChecked1) {
                        checkDefaultImage.setSelected(false);
                    }
                    checkDefaultImage.setEnabled(isChecked1);
                    break;
                default:
                    getListener().onClick(view);
                    break;
            }
        }
    };


    private final TextWatcher cardNumberWatcher = new TextWatcher() {
        // Guards against re-entry, since the replace below fires afterTextChanged again.
        private boolean formatting = false;

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        public void afterTextChanged(Editable editable) {
            if (formatting) {
                return;
            }
            if (editable.length() > 1) {
                formatting = true;
                String card = editable.toString();
                card = formatCardNumber(card);
                editable.replace(0, editable.length(), card);
                char lastchar = editable.charAt(editable.length() - 1);
                // Trims the space added after a complete group of four.
                if (' ' == lastchar) {
                    editable.delete(editable.length() - 1, editable.length());
                }
                formatting = false;
            }
        }
    };
}
