/*
 * Drives the credit-card row of a payment list: it shows the pay type's name, lets the user pick a
 * full-payment or installment option, and reports each choice to the payment listener as a
 * PayMethod plus the selected Credit. initViews builds a CreditCardPaymentViewHolder over the same
 * item view and a CreditCardPresenter that owns the card form. bindData hooks the presenter up to
 * this class's two click handlers. select() shows saved credit or the saved-card layout, then
 * restores form state from a Bundle built from the lists passed in through the setters.
 * selectedPayType is shared state that binding, selection, list clicks and the bonus toggle all
 * overwrite.
 */
package com.fe.calroro.ui.viewholder;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem.PaymentType;
import com.fe.calroro.ui.adapter.BaseListAdapter;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.util.DateUtil;
import com.fe.calroro.util.DialogHelper;
import com.fe.calroro.util.ListFormatter;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.checkout.CreditCardPresenter;

public class CreditCardViewHolder2 extends BasePaymentMethodItemViewHolder {
    private final String logTag = CreditCardViewHolder2.class.getSimpleName();

    /**
     * Pattern for the expiry text written after a date is picked: two-digit month, slash,
     * four-digit year.
     */
    final String dateFormat = "MM/yyyy";

    public ViewGroup paymentLayout;
    public ViewGroup creditCardListLayout;
    public TextView paymentTitle;
    public TextView paymentContent;
    public CreditCardPaymentViewHolder cardHolder;
    public ImageView selectPaymentMethodButton;
    private TextView paymentDescription;

    private CreditCardPresenter creditCardController;
    /**
     * Created here and only cleared and refilled by setReductionList, so it is never null when
     * passed to the card holder or the Bundle.
     */
    private List reductionList = new ArrayList();
    private List payTypes;
    private List banks;
    private List creditCardList;
    private NewPayType selectedPayType;
    private Credit selectedCredit;
    /**
     * Created on the first expiry-date click and reused afterwards.
     */
    private DatePickerDialog  datePicker = null;

    private BaseListAdapter.ItemCallback itemClickListener = new BaseListAdapter.ItemCallback() {
        @Override
        public void onItemClick(Bundle item) {
            // The adapter sends the chosen pay type serialized under the "data" key; it must be a
            // NewPayType or the cast throws.
            handleItemClick((NewPayType) item.getSerializable("data"));
        }

        private void handleItemClick(NewPayType item) {
            selectedPayType = item;
            // The card holder marks the matching period using the reduction list; its selected
            // period text is then read back for display.
            int idx = cardHolder.selectPaymentType(selectedPayType, reductionList);
            String describe = cardHolder.getSelectedPeriod();
            App.logDebug(logTag, "idx:" + idx + ",onItemClick type:" + item.getPaymentType().toString() + ",describe:" + describe);

            // The period is shown in parentheses, so a description X becomes "(X)"; a null or
            // empty description leaves the old text in place.
            if(describe != null && describe.isEmpty() == false) {
                String text = "(" + describe + ")";
                paymentContent.setText(text);
            }

            // The listener hears about every list pick, paired with the credit chosen in the last
            // select() call.
            getPaymentListener().onPaymentMethodSelected(toPayMethod(selectedPayType), selectedCredit);
        }
    };

    public CreditCardViewHolder2(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        initPaymentViews();
    }

    private ForegroundColorSpan createColorSpan(int color) {
        return new ForegroundColorSpan(color);
    }

    private PayMethod toPayMethod(final NewPayType payType) {
        // Only PAYTYPE_CARD_1 maps to a one-time charge; every other type, including
        // PAYTYPE_CARDC_1, is reported as gradual payment. payType must be non-null.
        if(payType.getPaymentType() == PaymentType.PAYTYPE_CARD_1) {
            return PayMethod.CREDIT_CARD_ALL_ONCE;
        } else {
            return PayMethod.CREDIT_CARD_GRADUALLY;
        }
    }

    private void initPaymentViews() {
        paymentLayout = itemView.findViewById(R.id.payment_layout);
        // Taps anywhere on the row layout go to the inherited click handler.
        paymentLayout.setOnClickListener(clickListener);
        paymentTitle = itemView.findViewById(R.id.payment_title);
        paymentContent = itemView.findViewById(R.id.payment_content);
    }

    private boolean hasInstallmentType() {
        boolean has = false;

        if(payTypes != null) {
            // Unchecked cast: payTypes must hold only NewPayType items; a null list gives false.
            for (NewPayType item : (List<NewPayType>)payTypes) {
                if (item.getPaymentType() == PaymentType.PAYTYPE_CARDC_1) {
                    has = true;
                }
            }
        }

        return has;
    }

    private boolean hasCreditData(final NewPayType payType) {
        return payType.getCreditData() != null;
    }

    private boolean isInstallmentTitle() {
        // Compares the displayed title text with the installment title resource string, so it
        // depends on the title that bindData set.
        if(paymentTitle.getText().equals(getContext().getString(R.string.search_filter_service_card_installment))) {
            return true;
        } else {
            return false;
        }
    }

    private void setupCardDescription() {
        String text = getContext().getString(R.string.ptransport_cardc1_description);
        String keyword = getContext().getString(R.string.ptransport_bank);
        // The keyword must occur in the text, since indexOf returns -1 otherwise and setSpan with
        // a negative start throws. A keyword of length 4 found at index 10 gives both spans the
        // range 10 to 14.
        int idx = text.indexOf(keyword);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(text);
        stringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Uses the banks field as it is at click time, not as it was when the span was
                // built.
                showBankList(banks);

            }

        }, idx, idx + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(createColorSpan(getContext().getResources().getColor(R.color.blue_558fff)), idx, idx + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        cardHolder.dividendText.setText(stringBuilder);
        // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan.
        cardHolder.dividendText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupBonusHint() {
        String text = getContext().getString(R.string.hint_credit_card_bonus);
        String keyword = getContext().getString(R.string.ptransport_bank);
        int idx = text.indexOf(keyword);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(text);
        stringBuilder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // selectedPayType must be set before the hint is tapped; the installment title row
                // opens no dialog.
                PaymentType paymentType = selectedPayType.getPaymentType();

                if(paymentType != null && paymentType != PaymentType.PAY_CREDIT_INSTALLMENT_TITLE) {
                    if(selectedPayType.getPaymentType() != null) {
                        // Shows the banks attached to the selected pay type rather than the
                        // holder-wide banks list.
                        showBankList(selectedPayType.getBanks());
                    } else {
                        showBankList(banks);
                    }
                }
            }

        }, idx, idx + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        stringBuilder.setSpan(createColorSpan(getContext().getResources().getColor(R.color.blue_558fff)), idx, idx + keyword.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        cardHolder.bonusDescribeText.setText(stringBuilder);
        cardHolder.bonusDescribeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showBankList(List banks) {
        // One dialog shows all the banks joined into a single message string.
        String bankList = ListFormatter.join(banks);

        DialogHelper.showMessageDialog(getContext(), bankList);
    }

    private void launchDatePicker() {
        if(datePicker == null) {
            createDatePicker();
        }

        if(datePicker != null) {
            // Skips show() when the dialog is already on screen, so repeated taps don't stack it.
            if(datePicker.getDialog().isShowing() == false) {
                datePicker.getDialog().show();
            }
        }
    }

    private Bundle buildBundle() {
        Bundle bundle = new Bundle();

        if (creditCardList != null && creditCardList.isEmpty() == false) {
            // Lists are copied into ArrayList, which is Serializable; null or empty lists are left
            // out of the Bundle.
            bundle.putSerializable("creditCardList", new ArrayList(creditCardList));
        }
        if(reductionList != null && reductionList.isEmpty() == false) {
            bundle.putSerializable("creditCardReduction", new ArrayList(reductionList));
        }

        // The pay type and its credit data go in only when the pay type has a payment type set.
        if(selectedPayType != null) {
            if(selectedPayType.getPaymentType() != null) {
                bundle.putSerializable("creditCardPeriodSelected", selectedPayType);
                bundle.putSerializable("creditCardInfo", selectedPayType.getCreditData());
            }
        }
        return bundle;
    }

    private void createDatePicker() {
        Calendar minDate = Calendar.getInstance();
        // The selectable range runs from now to now plus the creditcard_limityear resource,
        // counted in years.
        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.YEAR, getContext().getResources().getInteger(R.integer.creditcard_limityear));

        // The dialog's button clicks go to clickListener3, whose btnCenter case reads the picked
        // date.
        datePicker = DialogHelper.createDatePicker(
                getContext(),
                minDate,
                maxDate,
                itemView.getContext().getString(R.string.please_select),
                itemView.getContext().getString(android.R.string.ok),
                R.layout.dialog_date_picker_day_month_year,
                true,
                false,
                clickListener3
        );
    }

    private NewPayType findPayType(List list, PaymentType paymentType) {
        // Returns the first item with that payment type, or null if none matches; the list must be
        // non-null and hold only NewPayType.
        for (NewPayType item : (List<NewPayType>)list) {
            if (item.getPaymentType() == paymentType) {
                return item;
            }
        }

        return null;
    }

    public Credit getCreditData() {
        return creditCardController.getCredit();
    }

    public NewPayType getCheckedPayType() {
        // Returns null while the row is unselected. For the installment title row it also requires
        // a picked period (card holder position not -1); other rows return the current pay type as
        // it is.
        if(selectPaymentMethodButton.isSelected()) {
            if(isInstallmentTitle()) {
                App.logDebug(logTag, "getSelectedPeriod:"+cardHolder.getSelectedPosition());
                if(cardHolder.getSelectedPosition() != -1) {
                    return selectedPayType;
                } else {
                    return null;
                }
            } else {
                App.logDebug(logTag, "getSelectedPeriod:"+cardHolder.getSelectedPosition());
                return selectedPayType;
            }
        } else {
            return null;
        }
    }

    public boolean isCreditEnabled() {
        return creditCardController.isCreditFormVisible();
    }

    public boolean isCreditLocked() {
        return creditCardController.isCreditValid();
    }

    public void setPayTypes(List payTypes) {
        this.payTypes = payTypes;
    }

    public void setBanks(List banks) {
        this.banks = banks;
    }

    public void setCreditCardList(List creditCardList) {
        this.creditCardList = creditCardList;
    }

    public void setReductionList(List reductionList) {
        // Null or empty input keeps the previous reductions; otherwise the contents are replaced
        // in place, keeping the same list instance.
        if(reductionList != null && reductionList.isEmpty() == false) {
            this.reductionList.clear();
            this.reductionList.addAll(reductionList);
        }
    }

    @Override
    public void bindData(Object data) {
        int position = getAdapterPosition();
        // The adapter position is stored as a tag on both the row and the title, so it travels
        // with these views to whatever handles their clicks.
        paymentLayout.setTag(R.string.view_tag_adapter_position, position);
        paymentTitle.setTag(R.string.view_tag_adapter_position, position);
        selectedPayType = (NewPayType) data;
        // creditCardController, created in initViews, must exist before binding.
        creditCardController.bindListeners(clickListener3, itemClickListener);

        // The title set here is what isInstallmentTitle later compares.
        paymentTitle.setText(selectedPayType.getName());
    }

    @Override
    protected void initViews() {
        selectPaymentMethodButton = itemView.findViewById(R.id.select_payment_method_button);
        creditCardListLayout = itemView.findViewById(R.id.view_credit_card_list_layout);

        // The card holder and the presenter share this item view; the presenter fills and reads
        // the card form through the holder.
        cardHolder = new CreditCardPaymentViewHolder(itemView);
        creditCardController = new CreditCardPresenter(itemView.getContext(), cardHolder);

        paymentDescription = itemView.findViewById(R.id.payment_description);
        paymentDescription.setText(getContext().getString(R.string.credit_use_hint));
        paymentDescription.setTextColor(getContext().getColor(R.color.gray_acacac));
        paymentDescription.setVisibility(View.VISIBLE);

        // Must come after cardHolder is created, since both methods write into its text views.
        setupCardDescription();
        setupBonusHint();
    }

    @Override
    public String getPayMethodName() {
        return creditCardController.getCardNumberInput();
    }

    @Override
    public void deselect() {
        selectPaymentMethodButton.setSelected(false);
        creditCardController.hideFirstRow();
        paymentContent.setText("");
        paymentContent.setVisibility(View.GONE);

        // The installment title row also drops its period choice, so a later selection starts with
        // none picked.
        if(isInstallmentTitle()) {
            cardHolder.clearSelection();
        }
    }

    @Override
    public void select(Object data) {
        selectPaymentMethodButton.setSelected(true);

        selectedPayType = (NewPayType)data;
        App.logDebug(logTag, "selectedPayType:"+selectedPayType.getPaymentType());

        // PAYTYPE_CARD_1, pay at once: the bonus box is unticked and the limit hidden; the bonus
        // option is offered only if payTypes also contains PAYTYPE_CARDC_1, which ticking the box
        // switches to.
        if(selectedPayType.getPaymentType() == PaymentType.PAYTYPE_CARD_1) {
            paymentContent.setVisibility(View.GONE);
            cardHolder.useBonusImage.setSelected(false);
            creditCardController.setLimitVisibility(false);

            if(hasInstallmentType()) {
                cardHolder.useBonusGroup.setVisibility(View.VISIBLE);
            } else {
                cardHolder.useBonusGroup.setVisibility(View.GONE);
            }
        } else if(selectedPayType.getPaymentType() == PaymentType.PAYTYPE_CARDC_1) {
            // PAYTYPE_CARDC_1 shows the bonus box ticked with the period text and limit hidden.
            paymentContent.setVisibility(View.GONE);
            cardHolder.useBonusImage.setSelected(true);
            creditCardController.setLimitVisibility(false);
        } else {
            // Any other type shows the period text and the limit.
            paymentContent.setVisibility(View.VISIBLE);
            creditCardController.setLimitVisibility(true);
        }

        selectedCredit = selectedPayType.getCreditData();

        // With saved credit data the form shows and applies it; otherwise it falls back to the
        // saved-card layout.
        if(hasCreditData(selectedPayType)) {
            creditCardController.showCredit(selectedCredit);
            creditCardController.applyCredit(selectedPayType.getCreditData());
        } else {
            creditCardController.showSavedCardLayout();
        }

        // State is restored after the form is set up, so the Bundle's lists and selection land on
        // the shown layout; the listener is notified last.
        creditCardController.restoreState(buildBundle());
        getPaymentListener().onPaymentMethodSelected(toPayMethod(selectedPayType), selectedCredit);
    }

    private final View.OnClickListener clickListener3 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.select_payment_method_button:
                    selectPaymentMethodButton.setSelected(true);
                    break;
                case R.id.tv_example:
                    DialogHelper.showCodeExampleDialog(getContext(), R.drawable.credit_card_code_example);
                    break;
                case R.id.input_card_expired_date:
                    launchDatePicker();
                    break;
                case R.id.img_use_bonus_reduction:
                    // Toggling the bonus box flips the pay type: ticking picks PAYTYPE_CARDC_1 and
                    // unticking picks PAYTYPE_CARD_1, both looked up in payTypes, so setPayTypes
                    // must have been called.
                    boolean isSelected = cardHolder.useBonusImage.isSelected();
                    cardHolder.useBonusImage.setSelected(!isSelected);

                    if(!isSelected) {
                        selectedPayType = findPayType(payTypes, PaymentType.PAYTYPE_CARDC_1);
                    } else {
                        selectedPayType = findPayType(payTypes, PaymentType.PAYTYPE_CARD_1);
                    }
                    getPaymentListener().onPaymentMethodSelected(toPayMethod(selectedPayType), selectedCredit);
                    break;
                case R.id.btnCenter:
                    // Select date
                    if(datePicker != null && datePicker.getSelectedDate() != null) {
                        // Formats the picked date with dateFormat and writes it into the card form
                        // through the presenter.
                        String result = DateUtil.formatDate(datePicker.getSelectedDate().getTime(), dateFormat);
                        creditCardController.setCardTitle(result);
                    }
                    break;
                case R.id.tvChangeCard:
                    // Hands the current credit to the listener so another card can be chosen.
                    getPaymentListener().onCreditCardSelected(selectedCredit);
                    break;
                case R.id.img_set_default:
                    creditCardController.reset();
                    break;
                default:
                    break;
            }
        }
    };
}
