/*
 * Builds checkout payment rows from the PaymentInfoItem list passed in the intent, lets the user
 * pick one, and routes the choice. ATM returns at once, card types go through a saved preferred
 * card or the card screen, and store payment goes through a saved or newly picked convenience
 * store. onCreate reads the extras, finds and wires the views, and builds the rows. It then starts
 * a bank load whose result, delivered to onValue, rewrites row descriptions in place.
 * selectedPayType is shared state: it preselects a row, is replaced on confirm, and is what both
 * OK paths put in the result.
 */
package com.fe.calroro.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.fe.calroro.api.BaseCheckoutSender;
import com.fe.calroro.cache.PreferenceObjectDao;
import com.fe.calroro.contract.ResultCallbacks;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BankData;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.CvsStore;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.presenter.BankListPresenter;
import com.fe.calroro.provider.CvsStoreProvider2;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.adapter.PaymentTypeAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.calroro.mobileapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick a payment method for checkout and returns the chosen NewPayType to the caller
 * as RESULT_OK under "com.fe.calroro.data", or RESULT_CANCELED when nothing is chosen. Bank data
 * arrives later through onValue and only refreshes descriptions of rows already built.
 */
public class PayTypeActivity extends BaseActivity implements ResultCallbacks.ValueCallback<List<BankData>> {

    /**
     * Created on the first showPayTypes call and kept afterwards. It owns the row list and the
     * selection that onConfirm reads, and populateList edits its rows in place.
     */
    private PaymentTypeAdapter payTypeAdapter;

    private ListView listView;

    private Button backButton22;

    private Button submitButton;

    /**
     * Both request codes are final fields with constant values, which lets them serve as case
     * labels in onActivityResult.
     */
    private final int requestCodeCredit = 1;

    private final int requestCodeCvs = 2;

    private List<PaymentInfoItem> paymentItems;

    private CheckoutOrder.Transport transport;

    /**
     * Starts as the pay type passed in or restored, preselects its row in showPayTypes, and is
     * replaced by the adapter's selection in onConfirm. applyCredit and applyStore rewrite its
     * name before it is returned.
     */
    private NewPayType selectedPayType;

    /**
     * Holds the incoming value only when it arrived in the PayType form; it is also the value
     * written by onSaveInstanceState.
     */
    private PayType payType;

    /**
     * Set from CvsStoreProvider2 when the store row is built, or from the store screen's result
     * when that result does not set backToPreviousPage. onConfirm(true) returns it.
     */
    private CvsStore selectedStore;

    /**
     * -1 marks a missing orderAmount extra. The value is read as an int and kept as a double for
     * the installment division.
     */
    private double orderAmount = -1;

    /**
     * When true, bindViews builds no credit card rows of any kind.
     */
    private boolean lowVersion = false;

    private String title = "選擇付款方式";

    /**
     * Forwarded unchanged as WhereAreYouFrom to the card and store screens.
     */
    private String fromPage = "";

    CheckoutHelper payTypeHelper = new CheckoutHelper();

    @Override
    protected String getScreenName() {
        return title;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through onConfirm(true), so with a card or store row selected it can
        // still finish with a result instead of cancelling.
        onConfirm(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytype);

        // Extras must be read before bindViews, which needs paymentItems, orderAmount, lowVersion
        // and transport. Views must be found before initViews wires them and showPayTypes sets the
        // adapter.
        uploadTrackingList();
        onReset();
        initViews();
        bindViews();

        // Bank loading starts only after the rows exist, because onValue can only update rows
        // already in the adapter.
        onReady();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs after onCreate, so it replaces the selectedPayType read from the intent; the row
        // already selected in the adapter is left as it is. A stored PayType is converted the same
        // way as in uploadTrackingList.
        if (savedInstanceState.containsKey("savePayType")) {
            Object data = savedInstanceState.getSerializable("savePayType");
            if (data instanceof NewPayType) {
                selectedPayType = (NewPayType)data;
            }else if (data instanceof PayType) {
                payType = (PayType)data;
                selectedPayType = new NewPayType();
                // BaseCheckoutSender.toPaymentType maps the PayType's payment value to the enum
                // the rows use.
                selectedPayType.setPaymentType(BaseCheckoutSender.toPaymentType(payType.getPayment()));
                selectedPayType.setName(payType.getName());
                selectedPayType.setPriceText(payType.getPriceText());
                selectedPayType.setDescription(payType.getDescription());
                selectedPayType.setStoreData(payType.getStoreData());
                selectedPayType.setCreditData(payType.getCreditData());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the PayType field is saved, so this stores null unless the pay type arrived in the
        // PayType form.
        outState.putSerializable("savePayType", payType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestCodeCredit:
                if (resultCode == RESULT_OK) {
                    // The returned card is added to the selected row's name and the screen closes
                    // with OK. A cancelled card screen leaves this screen open.
                    applyCredit((Credit) data.getSerializableExtra("com.fe.calroro.data"));
                    returnResult();
                }
                break;
            case requestCodeCvs:
                if (resultCode == RESULT_OK) {
                    // With backToPreviousPage the chosen store is applied and the screen closes
                    // with OK at once. Otherwise the store is only remembered, and a later back
                    // press returns it through onConfirm(true).
                    if (data.hasExtra("com.fe.calroro.data")) {
                        if (data.getBooleanExtra("backToPreviousPage", false)) {
                            applyStore((CvsStore) data.getSerializableExtra("com.fe.calroro.data"));
                        } else {
                            selectedStore = (CvsStore) data.getSerializableExtra("com.fe.calroro.data");
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onValue(List<BankData> firstValue) {
        dismissLoadingDialog();
        // The bank list only rewrites descriptions of rows built in bindViews; it adds no rows.
        populateList(firstValue);
    }

    private void onReady() {
        // The presenter is given this activity, which is the ValueCallback that receives the banks
        // in onValue. The loading indicator stays up until then.
        new BankListPresenter(this).loadBanks();
        showDefaultLoading(true);
    }

    /**
     * The cast of the serialized extra to ApiList<PaymentInfoItem> cannot be checked at run time,
     * hence the suppression.
     */
    @SuppressWarnings("unchecked")
    private void uploadTrackingList() {
        Intent intent = getIntent();
        if (intent.hasExtra("WhereAreYouFrom")) {
            fromPage = intent.getStringExtra("WhereAreYouFrom");
        }

        Bundle data = intent.getExtras();
        // Without this extra, paymentItems stays null and bindViews builds an empty list.
        if (data.containsKey("com.fe.calroro.data")) {
            ApiList<PaymentInfoItem> apiList = (ApiList<PaymentInfoItem>) intent.getSerializableExtra("com.fe.calroro.data");
            if (apiList != null) {
                paymentItems = apiList.getList();
            }
        }
        if (data.containsKey("com.fe.calroro.data.cvs")) {
            transport = (CheckoutOrder.Transport) intent.getSerializableExtra("com.fe.calroro.data.cvs");
        }

        // nowPayType may be a NewPayType or a PayType. A PayType is copied field by field into a
        // new NewPayType and also kept in payType.
        if (data.containsKey("nowPayType")) {
            Object object = intent.getSerializableExtra("nowPayType");
            if (object instanceof NewPayType) {
                selectedPayType = (NewPayType) object;
            } else if (object instanceof PayType) {
                payType = (PayType) object;
                selectedPayType = new NewPayType();
                selectedPayType.setPaymentType(BaseCheckoutSender.toPaymentType(payType.getPayment()));
                selectedPayType.setName(payType.getName());
                selectedPayType.setPriceText(payType.getPriceText());
                selectedPayType.setDescription(payType.getDescription());
                selectedPayType.setStoreData(payType.getStoreData());
                selectedPayType.setCreditData(payType.getCreditData());
            }
        }
        if (data.containsKey("lowVersion")) {
            lowVersion = intent.getBooleanExtra("lowVersion", false);
        }
        // getIntExtra returns -1 when the amount is absent, and that is treated as a data error: a
        // toast is shown and finish is called.
        orderAmount = intent.getIntExtra("orderAmount", -1);
        if (orderAmount == -1) {
            showToast(getString(R.string.text_dataerror));
            finish();
        }
    }

    private void onReset() {
        backButton22 = (Button) findView(R.id.btnBack);
        listView = (ListView) findView(R.id.list);
        submitButton = (Button) findView(R.id.btnSubmit);
    }

    private void initViews() {
        // Both buttons go through onConfirm; the flag tells it whether saved card or store data
        // may be used instead of opening a picker screen.
        backButton22.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(true);
            }
        });

        submitButton.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(false);
            }
        });
    }

    private void populateList(List<BankData> bankList) {
        // A null row list means nothing to update. Otherwise CheckoutHelper rewrites the rows'
        // descriptions from the bank data and transport, and the list is redrawn.
        List<NewPayType> payTypes = payTypeAdapter.getPayTypes();
        if (payTypes != null) {
            payTypeHelper.updatePaymentDescriptions(this, payTypes, bankList, transport);
            payTypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Nothing is fetched here; the row and its bank code list are passed to
     * CheckoutHelper.setCvsSupportDescription.
     */
    private void loadBanks(NewPayType payType, List<String> bankList) {
        payTypeHelper.setCvsSupportDescription(this, payType, bankList);
    }

    /**
     * Rows are added in a fixed order: ATM, store code payment, one-shot card, bonus card, then
     * the zero-rate, campaign and installment groups, each group led by a header row. The
     * single-type loops break at their first match, so each adds at most one row. With
     * paymentItems null the list is empty, but showPayTypes still runs, so the adapter exists for
     * onValue and onConfirm.
     */
    private void bindViews() {
        //付款方式 整理成 NewPayType
        List<NewPayType> data = new ArrayList<>();

        if (paymentItems != null) {
            //MATM
            for (PaymentInfoItem info : paymentItems) {
                if (PaymentInfoItem.PaymentType.PAYTYPE_MATM_1 != info.getPayType()) {
                    continue;
                }
                NewPayType payType = new NewPayType();
                payType.setPaymentType(PaymentInfoItem.PaymentType.PAYTYPE_MATM_1);
                payType.setName(getString(R.string.ptransport_atm));
                // The price text shows orderAmount cut to an int, so 1299.0 is shown as 1299.
                payType.setPriceText(getString(R.string.money_format, Double.valueOf(orderAmount).intValue()));
                data.add(payType);
                break;
            }

            for (PaymentInfoItem info : paymentItems) {
                if (info.getPayType() == null || PaymentInfoItem.PaymentType.PAYTYPE_STOR_1 != info.getPayType()) {
                    continue;
                }
                //超商代碼繳費
                NewPayType payType = new NewPayType();
                payType.setPaymentType(PaymentInfoItem.PaymentType.PAYTYPE_STOR_1);
                // The saved store, which may be null, is put on the row and also kept in
                // selectedStore so a back press can return it.
                selectedStore = new CvsStoreProvider2(getContext()).getStore();
                payType.setStoreData(selectedStore);
                payType.setName(getString(R.string.ptransport_storepay));
                payType.setPriceText(getString(R.string.money_format, Double.valueOf(orderAmount).intValue()));
                data.add(payType);
                break;
            }

            // With lowVersion set, all card rows are dropped and only ATM and store rows can
            // remain.
            if (!lowVersion) {
                //信用卡一次付清
                for (PaymentInfoItem info : paymentItems) {
                    if (PaymentInfoItem.PaymentType.PAYTYPE_CARD_1 != info.getPayType()) {
                        continue;
                    }
                    NewPayType payType = new NewPayType();
                    payType.setPaymentType(PaymentInfoItem.PaymentType.PAYTYPE_CARD_1);
                    payType.setName(getString(R.string.ptransport_card1));
                    payType.setPriceText(getString(R.string.money_format, Double.valueOf(orderAmount).intValue()));
                    data.add(payType);
                    break;
                }

                //信用卡紅利折抵
                for (PaymentInfoItem info : paymentItems) {
                    if (PaymentInfoItem.PaymentType.PAYTYPE_CARDC_1 != info.getPayType()) {
                        continue;
                    }
                    NewPayType payType = new NewPayType();
                    payType.setPaymentType(PaymentInfoItem.PaymentType.PAYTYPE_CARDC_1);
                    payType.setName(getString(R.string.ptransport_cardc1));
                    payType.setPriceText(getString(R.string.money_format, Double.valueOf(orderAmount).intValue()));
                    data.add(payType);
                    break;
                }

                //0利率    PAYTYPE_CARD_3, PAYTYPE_CARD_6, PAYTYPE_CARD_12, PAYTYPE_CARD_18, PAYTYPE_CARD_24, PAYTYPE_CARD_30, PAYTYPE_CARD_36
                boolean zeroShowTitle = false;
                for (PaymentInfoItem info : paymentItems) {
                    // Items with a null type are skipped. PAYTYPE_CARD_1 also matches the pattern
                    // and is skipped just below.
                    if (info.getPayType() != null && info.getPayType().getString().matches("PAYTYPE_CARD_.+")) {
                        if (PaymentInfoItem.PaymentType.PAYTYPE_CARD_1 == info.getPayType()) {
                            continue;
                        }

                        List<String> bankList = info.getBanks();
                        if (bankList == null || bankList.isEmpty()) {
                            continue;
                        }

                        if (!zeroShowTitle) {
                            NewPayType payType = new NewPayType();
                            payType.setName("信用卡分期0利率");
                            data.add(payType);
                            zeroShowTitle = true;
                        }

                        NewPayType payType = new NewPayType();
                        payType.setPaymentType(info.getPayType());
                        int period = info.getPeriod();
                        payType.setName(getString(R.string.ptransport_zero_rate, period));
                        // The monthly amount is orderAmount split over the period and rounded
                        // down; for example, 1000 over 3 periods gives floor(333.33) = 333.
                        payType.setPriceText(getString(R.string.ptransport_card_format, Math.floor(orderAmount / period), period));
                        loadBanks(payType, info.getBanks());
                        data.add(payType);
                    }
                }

                //信用卡活動    PAYTYPE_CARDPE_3, PAYTYPE_CARDPE_6, PAYTYPE_CARDPE_12, PAYTYPE_CARDPE_18, PAYTYPE_CARDPE_24, PAYTYPE_CARDPE_30, PAYTYPE_CARDPE_36
                boolean discountShowTitle = false;
                for (PaymentInfoItem info : paymentItems) {
                    if (info.getPayType() == null) {
                        continue;
                    }

                    List<String> bankList = info.getBanks();
                    if (bankList == null || bankList.isEmpty()) {
                        continue;
                    }

                    // A string matching PAYTYPE_CARDPE_ cannot match PAYTYPE_CARD_, where an
                    // underscore must follow CARD, nor PAYTYPE_CARDI_, so an item lands in at most
                    // one of the three groups.
                    if (info.getPayType().getString().matches("PAYTYPE_CARDPE_.+")) {
                        if (!discountShowTitle) {
                            NewPayType payType = new NewPayType();
                            payType.setName("信用卡活動");
                            data.add(payType);
                            discountShowTitle = true;
                        }

                        NewPayType payType = new NewPayType();
                        payType.setPaymentType(info.getPayType());
                        int period = info.getPeriod();
                        // A campaign with a final rate of 0 is shown like a zero-rate installment.
                        // Otherwise the rate is taken as a percentage added to the total before it
                        // is split over the periods.
                        if (info.getFinalInterestRate() == 0) {
                            payType.setName(getString(R.string.ptransport_zero_rate, period));
                            payType.setPriceText(getString(R.string.ptransport_card_format, Math.floor(orderAmount / period), period));
                        } else {
                            payType.setName(getString(R.string.ptransport_period, period));
                            payType.setPriceText(getString(R.string.ptransport_card_format, Math.floor(orderAmount * (1 + info.getFinalInterestRate() / 100) / period), period));
                        }

                        loadBanks(payType, info.getBanks());
                        data.add(payType);
                    }
                }

                //信用卡有利率分期   PAYTYPE_CARDI_3, PAYTYPE_CARDI_6, PAYTYPE_CARDI_12, PAYTYPE_CARDI_18, PAYTYPE_CARDI_24, PAYTYPE_CARDI_30, PAYTYPE_CARDI_36
                boolean installmentShowTitle = false;
                for (PaymentInfoItem info : paymentItems) {
                    if (info.getPayType() == null) {
                        continue;
                    }

                    List<String> bankList = info.getBanks();
                    if (bankList == null || bankList.isEmpty()) {
                        continue;
                    }

                    if (info.getPayType().getString().matches("PAYTYPE_CARDI_.+")) {
                        if (!installmentShowTitle) {
                            NewPayType payType = new NewPayType();
                            payType.setName("信用卡分期");
                            data.add(payType);
                            installmentShowTitle = true;
                        }

                        NewPayType payType = new NewPayType();
                        payType.setPaymentType(info.getPayType());
                        int period = info.getPeriod();
                        payType.setName(getString(R.string.ptransport_period, period));
                        // Unlike the campaign group, a rate of 0 here still gets the period label,
                        // not the zero-rate one.
                        payType.setPriceText(getString(R.string.ptransport_card_format, Math.floor(orderAmount * (1 + info.getFinalInterestRate() / 100) / period), period));
                        loadBanks(payType, info.getBanks());
                        data.add(payType);
                    }
                }
            }
        }
        showPayTypes(data);
    }

    private void showPayTypes(List<NewPayType> payTypes) {
        // The adapter is built once; a later call only swaps its rows and keeps the same listener
        // and transport.
        if (payTypeAdapter == null) {
            payTypeAdapter = new PaymentTypeAdapter(getContext(), payTypes, new PaymentTypeAdapter.PaymentSelectListener() {
                @Override
                public void onPaymentSelected(View view, NewPayType info) {
                    // Tapping a row with a non-empty description expands it, and the tapped row
                    // becomes the selection that onConfirm reads.
                    if (info.getDescription() != null && !info.getDescription().isEmpty()) {
                        info.setExtend(true);
                    }
                    payTypeAdapter.setSelectedItem(info);
                    payTypeAdapter.notifyDataSetChanged();
                }
            }, transport);
            listView.setAdapter(payTypeAdapter);
        } else {
            payTypeAdapter.setPayTypes(payTypes);
        }

        // A passed-in pay type wins. Otherwise the first row is selected, which is a header row
        // when only card groups exist, and onConfirm treats that as nothing chosen.
        if (selectedPayType != null) {
            payTypeAdapter.setSelectedItem(selectedPayType);
        } else if (payTypeAdapter.getCount() > 0) {
            payTypeAdapter.setSelectedPosition(0);
        }
        payTypeAdapter.notifyDataSetChanged();
    }

    private void onConfirm(boolean backButtonPressed) {
        // Without a selected row that has a payment type, the screen closes with RESULT_CANCELED.
        if (payTypeAdapter.hasSelection() && payTypeAdapter.getSelectedItem() != null
                && payTypeAdapter.getSelectedItem().getPaymentType() != null) {
            selectedPayType = payTypeAdapter.getSelectedItem();
            // A header row has no payment type, so it is treated as no selection.
            switch (selectedPayType.getPaymentType()) {
                case PAYTYPE_CARD_1:
                case PAYTYPE_CARDC_1:
                case PAYTYPE_CARD_3:
                case PAYTYPE_CARD_6:
                case PAYTYPE_CARD_12:
                case PAYTYPE_CARD_18:
                case PAYTYPE_CARD_24:
                case PAYTYPE_CARD_30:
                case PAYTYPE_CARD_36:
                case PAYTYPE_CARDI_3:
                case PAYTYPE_CARDI_6:
                case PAYTYPE_CARDI_12:
                case PAYTYPE_CARDI_24:
                case PAYTYPE_CARDI_18:
                case PAYTYPE_CARDI_30:
                case PAYTYPE_CARDI_36:
                case PAYTYPE_CARDPE_3:
                case PAYTYPE_CARDPE_6:
                case PAYTYPE_CARDPE_12:
                case PAYTYPE_CARDPE_18:
                case PAYTYPE_CARDPE_24:
                case PAYTYPE_CARDPE_30:
                case PAYTYPE_CARDPE_36: {
                    // On back, a preferred card saved for the user is used directly. Without one,
                    // a dialog offers the card screen or cancelling.
                    if (backButtonPressed) {
                        Credit credit = bindStatePanel();
                        if (credit != null) {
                            applyCredit(credit);
                            returnResult();
                        } else {
                            showTwoButtonDialog("請選擇信用卡",
                                    getString(R.string.dialog_alert_button_confirm),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getContext(), CreditCardMngActivity.class);
                                            intent.putExtra("from_paytype", true);
                                            intent.putExtra("com.fe.calroro.data", selectedPayType.getPaymentType().getString());
                                            intent.putExtra("WhereAreYouFrom", fromPage);
                                            startActivityForResult(intent, requestCodeCredit);
                                        }
                                    },
                                    getString(R.string.dialog_alert_btn_cancel),
                                    new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            setResult(Activity.RESULT_CANCELED);
                                            finish();
                                        }
                                    }
                            );
                        }
                    } else {
                        // Submit always opens the card screen, even when a preferred card is
                        // saved; its result arrives under requestCodeCredit.
                        Intent intent = new Intent(getContext(), CreditCardMngActivity.class);
                        intent.putExtra("from_paytype", true);
                        intent.putExtra("com.fe.calroro.data", payTypeAdapter.getSelectedItem().getPaymentType().toString());
                        intent.putExtra("WhereAreYouFrom", fromPage);
                        startActivityForResult(intent, requestCodeCredit);
                    }
                    break;
                }
                case PAYTYPE_MATM_1: {
                    // ATM needs no extra data, so both buttons return it at once.
                    returnResult();
                    break;
                }
                case PAYTYPE_STOR_1: {
                    // On back, a remembered store is returned, or the screen cancels if there is
                    // none. Submit opens the store screen with the transport.
                    if (backButtonPressed) {
                        if (selectedStore != null) {
                            applyStore(selectedStore);
                        } else {
                            setResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    } else {
                        Intent intent = new Intent(getContext(), ConvenienceStoreMngActivity.class);
                        intent.putExtra("from_paytype", true);
                        intent.putExtra("com.fe.calroro.data.cvs", transport);
                        intent.putExtra("WhereAreYouFrom", fromPage);
                        startActivityForResult(intent, requestCodeCvs);
                    }
                    break;
                }
            }
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Looks up the object saved under the preferred-card key for the current user id. Anything
     * missing or not a Credit gives null, which makes onConfirm ask the user to pick a card.
     */
    private Credit bindStatePanel() {
        final String key = "checkoutactivity.preferCard";
        Object object;

        object = PreferenceObjectDao.getInstance(getContext()).findObject2(UserInfoManager.getInstance().getUserId(), key);
        if (object != null && object instanceof Credit) {
            return (Credit) object;
        }

        return null;
    }

    private void applyStore(CvsStore store) {
        // The store name is appended on a new line, so a row named A becomes A, a line break, then
        // the store name. The store is attached and the screen finishes with OK.
        selectedPayType.setName(selectedPayType.getName() + "\n" + store.getName());
        selectedPayType.setStoreData(store);
        Intent intent = new Intent();
        intent.putExtra("com.fe.calroro.data", selectedPayType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void returnResult() {
        // The OK result carries selectedPayType under com.fe.calroro.data, the same key applyStore
        // uses.
        Intent intent = new Intent();
        intent.putExtra("com.fe.calroro.data", selectedPayType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void applyCredit(Credit credit) {
        String cardInfo = null;
        PaymentInfoItem.PaymentType paymentType = selectedPayType.getPaymentType();
        // Matches any type string that starts with PAYTYPE_CARD and has more after it, so CARDC,
        // CARDI and CARDPE strings take this branch too.
        if (paymentType.getString().matches("PAYTYPE_CARD.+")) {
            if (paymentType == PaymentInfoItem.PaymentType.PAYTYPE_CARD_1) {
                cardInfo = "信用卡 一次付清";
            } else if (paymentType == PaymentInfoItem.PaymentType.PAYTYPE_CARDC_1) {
                cardInfo = "信用卡 紅利折抵";
            } else {
                // Installment labels take the period from the PaymentInfoItem with the same type;
                // if several match, the last one wins. For example, a 6-period item gives 信用卡 6期.
                for (PaymentInfoItem info : paymentItems) {
                    if (paymentType == info.getPayType()) {
                        cardInfo = "信用卡 " + info.getPeriod() + "期";
                    }
                }
            }
        }else {
            cardInfo = selectedPayType.getName();
        }

        // The final name holds the label, then on a new line the card name and the card number
        // with only its first and last groups shown.
        selectedPayType.setName(cardInfo
                + "\n" + credit.getCardName() + "：" + credit.getcNumber1() + "-****-****-" + credit.getcNumber4());
        selectedPayType.setCreditData(credit);
    }

}
