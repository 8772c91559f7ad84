/*
 * Builds the payment method list shown in a RecyclerView and tracks which entry is selected.
 * bindData gives the deal to PaymentMethodAdapter, then refreshPaymentList rebuilds payTypes from
 * dealData.paymentInfo and the payable total. It adds either one free entry, or LINE Pay, credit
 * card, ATM and store entries plus a saved easy-pay choice. User changes such as a chosen store or
 * saved card are kept in payTypeOverrides, keyed by PaymentType, and swapped into every rebuilt
 * list so they survive refreshes. Clicks arrive through handleClick, where extraParameter carries
 * an item index or a FragmentManager depending on the view id.
 */
package com.fe.calroro.ui.view_controller;

import android.app.Dialog;
import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ec.essential.provider.LoginProvider;
import com.fe.calroro.App;
import com.fe.calroro.api.data.CreditCardInfo;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.CvsStore;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.PaymentInfoItem.PaymentType;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.adapter.DialogListAdapter2;
import com.fe.calroro.ui.adapter.PaymentMethodAdapter;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.fe.calroro.ui.viewholder.PaymentRecyclerViewHolder;
import com.fe.calroro.util.DialogUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentViewController extends BaseViewController<PaymentRecyclerViewHolder> {

    private final String tag = getClass().getSimpleName();
    /**
     * Formats a picked expiry as a two-digit month, a slash and a four-digit year.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy", Locale.getDefault());
    /**
     * Cleared and refilled on every refresh; the order of additions is the display order and
     * matches adapter positions.
     */
    private final  List<NewPayType>  payTypes = new ArrayList<>();
    /**
     * Never cleared, so once one entry exists every later refresh treats the list as overridden
     * and skips the saved easy-pay defaults.
     */
    private final  ConcurrentHashMap<PaymentType, NewPayType>  payTypeOverrides = new ConcurrentHashMap<>();
    private final CheckoutHelper priceHelper = new CheckoutHelper();
    /**
     * -1 means nothing has been selected yet.
     */
    private int selectedIndex = -1;
    private PaymentMethodAdapter adapter;
    /**
     * Kept in a field so the picker's click callback can read the chosen date.
     */
    private DatePickerDialog datePicker = null;
    /**
     * Last chosen store, copied into each newly built store entry by createOthersList.
     */
    private CvsStore cvsStore;
    private CheckoutDealData dealData;
    private View.OnClickListener clickListener;
    private LoginProvider provider;
    /**
     * Saved-card dialog opened by showSavedCards and closed by dismissDialog.
     */
    private Dialog dialog;



    public PaymentViewController(LoginProvider provider, PaymentRecyclerViewHolder viewHolder, View.OnClickListener clickListener) {
        super(viewHolder);
        this.clickListener = clickListener;
        this.provider = provider;

        this.provider.getAccount();
        initList();
    }

    private void initList() {

        Context context = getViewHolder().getContext();
        adapter = new PaymentMethodAdapter(clickListener);
        viewHolder.recyclerView.setAdapter(adapter);
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }


    public String getSelectedCardId() {
        return adapter.getCardNumber();
    }

    /**
     * Takes the entry at selectedIndex and, when the adapter holds a newly entered card, marks it
     * as new, sets its save flag from the checkbox and attaches it to that same list entry.
     */
    public NewPayType getSelectedPayType() {
        NewPayType newPayType = adapter.getPayType(selectedIndex);
        Credit credit = getSelectedCredit();
        if (credit != null) {
            credit.setNewlyCreated();
            credit.setToSave(isSaveCredit());
            newPayType.setCreditData(credit);
        }

        return newPayType;
    }

    public Credit getSelectedCredit() {
        return adapter.getCreatedCreditCard();
    }

    public boolean isSaveCredit() {
        return adapter.isNewCreditCardChecked();
    }

    /**
     * Always stores the store. If the current list has a store entry, that entry also gets the
     * store, is recorded as an override and becomes the selection; otherwise the next rebuild
     * picks the field up.
     */
    public void setCvsStore(CvsStore cvsStore) {
        if (cvsStore != null){
            App.logInfo(tag, " selected CvsStore:" + cvsStore.getName() + cvsStore.getAddress());
        }

        this.cvsStore = cvsStore;
        final PaymentType paymentType = PaymentType.PAYTYPE_STOR_1;
        final NewPayType newPayType = findPayType(getPayTypes(), paymentType);

        if (newPayType != null){

            App.logInfo(tag, " update PayType CvsStore");

            newPayType.setStoreData(this.cvsStore);
            putOverride(paymentType, newPayType);
            selectIndex(getPayTypes().indexOf(newPayType));
        }
    }

    public void bindData(Object data) {
        dealData = (CheckoutDealData) data;
        // The adapter gets the deal before the list is built and is refreshed after it, so it
        // renders the new entries.
        adapter.setCheckoutDealData(dealData);

        refreshPaymentList();

        adapter.refresh();
    }
    

    private boolean refreshPaymentList() {

        // Without payment info the previous list and selection are left untouched.
        if (dealData.paymentInfo == null){
            return false;
        }

        getPayTypes().clear();

        final int payable = priceHelper.calculatePayableTotal(dealData);
        final List<PaymentInfoItem> list = dealData.paymentInfo.getList();
        // Found by substring match on the pay type text, as in findPaymentItem.
        boolean hasCvsStore = hasPaymentType(list, PaymentType.PAYTYPE_STOR_1);

        // Re-apply the current selection while overrides exist
        if (hasStoreOverride()) {
           selectIndex(selectedIndex);
        }

        // A payable of 0 or less with no store option gives a single free entry; for example,
        // payable 0 with a store item still builds the full list.
        if (payable <= 0 && !hasCvsStore) {
            App.logInfo(tag, "full reduction");
            createFreeList(list, payable);
        }
        else {
            // These calls fix the display order: LINE Pay first, then the credit card types, then
            // ATM and store.
            createThirdPartyList(list, payable);
            createCreditCardList(list, payable);
            createOthersList(list, payable);
            applyEasyPayInfo(dealData);  // apply saved easy pay information
        }

        for (NewPayType payType : getPayTypes()) {
            if (payType.getPaymentType() != null) {
                App.logInfo(tag, "refreshPaymentList: " + payType.getPaymentType().getString() + ", isAvailable? " + payType.isAvailable());
            }
        }
        // Overrides are merged before the adapter sees the list, so it displays the user's
        // modified instances.
        mergeOverrides(getPayTypes());
        applyPayTypes(getPayTypes());

        return true;
    }


    /**
     * Applies the saved easy pay information to the pay type selection.
     */
    private boolean applyEasyPayInfo(CheckoutDealData dealData) {

        // Skipped once any override exists, so a store or card the user chose is not replaced by
        // the saved defaults.
        if (hasStoreOverride())
            return false;

        if (dealData == null || dealData.easyPayInfo == null)
            return false;

        App.logInfo(tag, "try apply EasyPayInfo");

        List<PaymentInfoItem> paymentTypeList = dealData.paymentInfo.getList();
        boolean hasCvsStore = hasPaymentItem(paymentTypeList, PaymentType.PAYTYPE_STOR_1.toString());

        CreditCardInfo creditCardInfo = dealData.easyPayInfo.getCreditCardInfo();

        NewPayType newPayType;
        CvsStore cvsStore;

        // Priority: saved store when the deal offers one, then a saved card with a number, else
        // ATM. If a saved store is not allowed for the session, neither card nor ATM is tried.
        if (hasCvsStore && dealData.easyPayInfo.getCvsStore() != null){
            App.logInfo(tag, " try apply  CVStore");
            cvsStore = dealData.easyPayInfo.getCvsStore();
            if (priceHelper.isCvsStoreAllowed(dealData.getSessionId(), cvsStore)) {
                setCvsStore(cvsStore);
                return true;
            }
        }
        else if (creditCardInfo != null && !TextUtils.isEmpty(creditCardInfo.getNumber())) {

            newPayType = findPayTypeByName("PAYTYPE_CARD_1");

            if (newPayType != null){
                App.logInfo(tag, " try apply Credit Card");
                selectIndex(getPayTypes().indexOf(newPayType));
                // setCredit also records an override, so later refreshes skip this method and keep
                // the card.
                setCredit(newPayType, creditCardInfo.getCard());
            }
        }
        else {
            App.logInfo(tag, " try apply ATM");
            newPayType = findPayTypeByName("PAYTYPE_MATM_1");
            if (newPayType != null){
                selectIndex(getPayTypes().indexOf(newPayType));
                return true;
            }
        }

        return false;
    }


    private boolean hasPaymentItem(List<PaymentInfoItem> paymentList, String paymentType) {
        return findPaymentItem(paymentList, paymentType) != null;
    }


    /**
     * Returns the first item, in list order, whose pay type text contains the given text; a null
     * or empty list gives null.
     */
    private PaymentInfoItem findPaymentItem(List<PaymentInfoItem> paymentList, String paymentType) {
        if (paymentList == null || paymentList.isEmpty())
            return null;

        for (PaymentInfoItem item : paymentList) {
            if (item.getPayType().toString().contains(paymentType))
                return item;
        }

        return null;
    }

    private NewPayType findPayType(List<NewPayType> payTypeList, PaymentType paymentType) {
        for (NewPayType payType : payTypeList) {
            // Enum constants are unique, so comparing references is exact here.
            if (payType.getPaymentType() == paymentType)
                return payType;
        }

        return null;
    }

    private void applyPayTypes(List<NewPayType> payTypes) {

        adapter.setPayTypes(payTypes);

        // After the list is set, the order's pay type, if any, picks the selection, and
        // selectedIndex takes the adapter's returned position, replacing earlier selectIndex
        // calls.
        final NewPayType payType = dealData.getOrder().getNewPayType();
        if (payType != null) {
            selectedIndex = adapter.selectPaymentType(payType.getPaymentType());
        }
    }

    private void applyBanks(NewPayType payType, List<String> banks) {
        // The helper turns the bank list into this entry's support description.
        priceHelper.setCvsSupportDescription(getViewHolder().getContext(), payType, banks);
    }


    public void handleClick(View v, Object extraParameter){
        switch (v.getId()) {
            case R.id.input_card_expired_date: {
                showExpiryPicker(v);
                break;
            }

            case R.id.select_other_credit_card_button: {
                List<Credit> creditList = (List<Credit>) provider.getAccount();
                showSavedCards(creditList);
                break;
            }

            case R.id.add_to_common_credit_card_list_button: {
                addCreditCard();
                break;
            }

            case R.id.dialog_list_item:{
                // Row 0 is the add-card row from buildCardNames, so saved cards start at 1; for
                // example, which 2 picks creditList[1].
                int which = (int) extraParameter;
                NewPayType newPayType = getSelectedPayType();

                if (which == 0) {
                    clearCredit(newPayType);
                }
                else {
                    List<Credit> creditList = (List<Credit>) provider.getAccount();
                    setCredit(newPayType, creditList.get(which - 1));
                }

                // Rebuilds so the changed entry, now an override, replaces the freshly built one.
                refreshPaymentList();
                adapter.refresh();
                dismissDialog();
                break;
            }

            case R.id.payment_layout:{
                int pos = (int) v.getTag(R.string.view_tag_adapter_position);
                selectIndex(pos);
                break;
            }

            case R.id.selected_convenient_store_layout: {
                int pos = (int) v.getTag(R.string.view_tag_adapter_position);
                selectIndex(pos);
                break;
            }

            case R.id.add_convenient_store: {
                int pos = (int) v.getTag(R.string.view_tag_adapter_position);
                selectIndex(pos);
                addConvenientStore();
                break;
            }

            case R.id.other_convenient_store: {
                int pos = (int) v.getTag(R.string.view_tag_adapter_position);
                selectIndex(pos);
                addOtherConvenientStore();
                break;
            }

            case R.id.payment_title: {
                FragmentManager fragmentManager = (FragmentManager) extraParameter;
                showDescription(getSelectedPayType(), fragmentManager);
                break;
            }

            default:
                break;

        }
    }


    private List<NewPayType> getPayTypes() {
        return payTypes;
    }


    /**
     * Replaces entries by index, so positions stay unchanged; overrides for types absent from the
     * new list are not added.
     */
    private void mergeOverrides(List<NewPayType> payTypes) {

        for (int i = 0; i < payTypes.size(); i++){
            NewPayType payType = payTypes.get(i);
            NewPayType override = payTypeOverrides.get(payType.getPaymentType());
            if (override != null) {
                applyAvailability(override);
                payTypes.set(i, override);
            }
        }
    }

    private void applyAvailability(NewPayType payType) {
        // Only entries carrying card data are touched; isCreditAvailable returns true, so they are
        // marked available.
        if (payType.getCreditData() != null){
            payType.setAvailable(isCreditAvailable());
        }

    }


    private void showDescription(NewPayType payType, FragmentManager fragmentManager) {
        if (payType == null || payType.getPaymentType() == null)
            return;

        // These four types show no description dialog; any other type shows its description text.
        switch (payType.getPaymentType()) {

            case PAYTYPE_MATM_1:
            case PAYTYPE_STOR_1:
            case PAYTYPE_CARD_1:
            case PAYTYPE_DONE_0:
                break;

            default: {
                String description = payType.getDescription();
                DialogUtil.showCreditCardAlert(getViewHolder().getContext(), fragmentManager, description);
                break;
            }
        }

    }


    /**
     * Keeps the field and the adapter's highlighted row in step.
     */
    private void selectIndex(int i) {
        selectedIndex = i;
        adapter.setSelectedPosition(selectedIndex);
    }


    private void addNewPayType(NewPayType newPayType) {
        payTypes.add(newPayType);
    }

    private void addCreditCard() {
    }

    private void addConvenientStore() {
    }

    private void addOtherConvenientStore() {
    }


    private void showExpiryPicker(final View v) {
        Context context = getViewHolder().getContext();
        datePicker = priceHelper.createExpiryDatePicker(context, context.getString(R.string.please_select), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date = datePicker.getSelectedDate().getTime();

                String text = dateFormat.format(date);

                // The formatted date is written only when the tapped view is an EditText.
                if (v instanceof EditText)
                ((EditText)v).setText(text);
            }
        });

        datePicker.getDialog().show();
    }



    private void putOverride(PaymentType paymentType, NewPayType payType) {
        payTypeOverrides.put(paymentType, payType);

    }

    private boolean hasStoreOverride() {
        // True for any override, including card overrides from setCredit, not just store ones.
        return payTypeOverrides.size() > 0 ;
    }


    private boolean hasPaymentType(List<PaymentInfoItem> paymentList, PaymentType paymentType) {
        return findPaymentItem(paymentList, paymentType.toString()) != null;
    }

    /**
     * Adds ATM before store, each only when paymentInfo lists it; the store entry carries
     * cvsStore, which may still be null.
     */
    private void createOthersList(List<PaymentInfoItem> paymentList, int totalPrice) {
        App.logInfo(tag, "createPaymentOthersList()");

        Context context = viewHolder.getContext();

        // Payment method types //
        PaymentInfoItem item;

        item = findPaymentItem(paymentList, PaymentType.PAYTYPE_MATM_1.toString());

        // ---- ATM ----
        if (item != null) {
            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(PaymentType.PAYTYPE_MATM_1);
            newPayType.setName(context.getString(R.string.ptransport_atm));
            newPayType.setPriceText(priceHelper.getPaymentDescription(context, item, totalPrice));
            addNewPayType(newPayType);
        }



        item = findPaymentItem(paymentList, PaymentType.PAYTYPE_STOR_1.toString());

        // ---- CVSStore ----
        if (item != null) {
            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(PaymentType.PAYTYPE_STOR_1);
            newPayType.setName(context.getString(R.string.ptransport_storepay));
            newPayType.setStoreData(cvsStore);
            newPayType.setPriceText(priceHelper.getPaymentDescription(context, item, totalPrice));
            addNewPayType(newPayType);
        }
    }

    /**
     * Adds credit card entries in five passes: single payment, other PAYTYPE_CARD_ types,
     * PAYTYPE_CARDPE_ types, PAYTYPE_CARDI_ types, then PAYTYPE_CARDC_1. Items in the three loop
     * passes need a non-empty bank list.
     */
    private void createCreditCardList(List<PaymentInfoItem> paymentList, int totalPrice) {
        App.logInfo(tag, "createPaymentCreditCardList()");

        Context context = viewHolder.getContext();

        // Payment method types //
        PaymentInfoItem item;

        item = findPaymentItem(paymentList, PaymentType.PAYTYPE_CARD_1.toString());

        // ---- Credit Card ----
        if (item != null) {
            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(PaymentType.PAYTYPE_CARD_1);
            newPayType.setName(context.getString(R.string.ptransport_card1));
            newPayType.setPriceText(priceHelper.getPaymentDescription(context, item, totalPrice));
            addNewPayType(newPayType);
        }


        // ---- Credit Card (0%) ----
        for (PaymentInfoItem paymentInfoItem : paymentList) {
            // The pattern needs an underscore right after CARD, so PAYTYPE_CARD_3 passes while
            // PAYTYPE_CARDPE_3 and PAYTYPE_CARDI_3 fall to the later loops.
            if (!paymentInfoItem.getPayType().getString().matches("PAYTYPE_CARD_.+") ||
                PaymentType.PAYTYPE_CARD_1 == paymentInfoItem.getPayType()) {
                continue;
            }

            List<String> banks = paymentInfoItem.getBanks();

            if (banks == null || banks.isEmpty()) {
                continue;
            }

            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(paymentInfoItem.getPayType());
            newPayType.setName(context.getString(R.string.ptransport_zero_rate, paymentInfoItem.getPeriod()));
            newPayType.setPriceText(priceHelper.getPaymentDescription(context, paymentInfoItem, totalPrice));
            applyBanks(newPayType, paymentInfoItem.getBanks());

            addNewPayType(newPayType);
        }


        // ---- Credit Card installments (PAYTYPE_CARDPE_) ----
        for (PaymentInfoItem paymentInfoItem : paymentList) {
            if (paymentInfoItem.getPayType() == null) {
                continue;
            }

            List<String> banks = paymentInfoItem.getBanks();
            if (banks == null || banks.isEmpty() ||
                !paymentInfoItem.getPayType().getString().matches("PAYTYPE_CARDPE_.+")) {
                continue;
            }

            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(paymentInfoItem.getPayType());

            int period = paymentInfoItem.getPeriod();
            String priceText = priceHelper.getPaymentDescription(context, paymentInfoItem, totalPrice);
            // A final interest rate of 0 gets the zero-rate label, any other rate the plain period
            // label; the price text is the same either way.
            if (paymentInfoItem.getFinalInterestRate() == 0) {
                newPayType.setName(context.getString(R.string.ptransport_zero_rate, period));
                newPayType.setPriceText(priceText);
            }
            else {
                newPayType.setName(context.getString(R.string.ptransport_period, period));
                newPayType.setPriceText(priceText);
            }

            applyBanks(newPayType, paymentInfoItem.getBanks());

            addNewPayType(newPayType);
        }


        // ---- Credit Card installments with interest (PAYTYPE_CARDI_) ----
        for (PaymentInfoItem paymentInfoItem : paymentList) {
            if (paymentInfoItem.getPayType() == null) {
                continue;
            }

            List<String> banks = paymentInfoItem.getBanks();
            if (banks == null || banks.isEmpty() ||
                !paymentInfoItem.getPayType().getString().matches("PAYTYPE_CARDI_.+")) {
                continue;
            }

            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(paymentInfoItem.getPayType());
            newPayType.setName(context.getString(R.string.ptransport_period_with_interest_rate,
                    String.valueOf(paymentInfoItem.getPeriod()),
                    UiHelper.stripZeroDecimal(String.valueOf(paymentInfoItem.getFinalInterestRate()), "")));

            newPayType.setPriceText(priceHelper.getPaymentDescription(context, paymentInfoItem, totalPrice));
            applyBanks(newPayType, paymentInfoItem.getBanks());

            addNewPayType(newPayType);
        }


        // ---- Credit Card (PAYTYPE_CARDC_1) ----
        item = findPaymentItem(paymentList, PaymentType.PAYTYPE_CARDC_1.toString());

        if (item != null) {
            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(PaymentType.PAYTYPE_CARDC_1);
            newPayType.setName(context.getString(R.string.ptransport_cardc1));
            newPayType.setPriceText(priceHelper.getPaymentDescription(context, item, totalPrice));
            addNewPayType(newPayType);
        }
    }

    /**
     * Only LINE Pay is built here; its fee text goes into the description rather than the price
     * text, so the title tap in showDescription shows it.
     */
    private void createThirdPartyList(List<PaymentInfoItem> paymentList, int totalPrice) {
        App.logInfo(tag, "create3rdPaymentList()");

        Context context = viewHolder.getContext();

        // Payment method types //
        PaymentInfoItem item;

        item = findPaymentItem(paymentList, PaymentType.PAYTYPE_LINE_PAY.toString());

        if (item != null) {

            String description = priceHelper.getPaymentDescription(context, item, totalPrice);
            NewPayType newPayType = new NewPayType();
            newPayType.setPaymentType(item.getPayType());
            newPayType.setName(context.getString(R.string.ptransport_line_title));
            newPayType.setDescription(description);

            addNewPayType(newPayType);
        }

    }

    /**
     * Ignores both arguments and builds one zero-payment entry, which it also stores in dealData
     * as the chosen pay type.
     */
    private void createFreeList(List<PaymentInfoItem> paymentList, int totalPrice) {
        App.logInfo(tag, "createPaymentFreeList()");

        Context context = viewHolder.getContext();

        NewPayType newPayType = new NewPayType();
        newPayType.setPaymentType(PaymentType.PAYTYPE_DONE_0);
        newPayType.setName(context.getString(R.string.ptransport_zero_payment));
        dealData.setNewPayType(newPayType);

        addNewPayType(newPayType);
    }



    /**
     * Held weakly, so the dialog adapter can be collected between uses and is rebuilt on demand.
     */
    private WeakReference<DialogListAdapter2> dialogAdapterRef;

    private DialogListAdapter2 getDialogAdapter() {
        if (dialogAdapterRef == null || dialogAdapterRef.get() == null) {
            dialogAdapterRef = new WeakReference<>(new DialogListAdapter2(clickListener));
        }

        return dialogAdapterRef.get();
    }


    private void showSavedCards(List<Credit> creditList) {
        Context context = getViewHolder().getContext();

        DialogListAdapter2 adapter = getDialogAdapter();
        // The same adapter instance is refilled each time the dialog opens.
        adapter.replaceAll(buildCardNames(creditList));

        AlertDialog2 builder = new AlertDialog2(getViewHolder().getContext(), R.style.AppDialog);
        builder.setTitle(context.getString(R.string.alert_credit_cart_selection));
        builder.setAdapter(adapter);
        dialog = builder.getDialog();
        dialog.show();
    }

    private List<String> buildCardNames(List<Credit> creditList) {
        List<String> nameList = new ArrayList<>();
        // The add-card row comes first, which fixes the offset handled at the dialog_list_item
        // click.
        nameList.add(getString(R.string.page_title_creditadd));

        for ( int i = 0; i < creditList.size(); i++){
            String cardName = creditList.get(i).getCardName();
            String cNumber4 = creditList.get(i).getcNumber4();
            nameList.add( getViewHolder().getContext().getString(R.string.hit_credit_cart_bank_and_last_number, cardName, cNumber4));
        }

        return nameList;
    }


    private void dismissDialog() {

        if (dialog != null) {
            dialog.dismiss();
        }
    }
    

    private void setCredit(NewPayType payType, Credit credit) {
        payType.setCreditData(credit);
        // The entry is recorded as an override even when credit is null, so clearCredit also turns
        // on hasStoreOverride.
        putOverride(payType.getPaymentType(), payType);
    }

    private void clearCredit(NewPayType payType) {
        setCredit(payType, null);
    }


    private boolean isCreditAvailable(){
        return true;
    }

    private NewPayType findPayTypeByName(String paymentTypeName) {

        for (NewPayType newPayType : getPayTypes()) {
            // Exact text equality, unlike the substring match in findPaymentItem; the first
            // matching entry wins.
            if (TextUtils.equals(newPayType.getPaymentType().toString(), paymentTypeName))
                return newPayType;
        }

        return null;
    }

}
