/*
 * Lists the user's saved credit cards and lets them add, edit, delete or, when opened from a
 * payment-type chooser, pick one. onCreate registers a listener on CreditCardProvider, then
 * onReady loads the bank list (from cache or network) before asking the provider for cards.
 * Provider callbacks and local actions are all turned into ACT_ codes and dispatched through
 * onPageEvent, which shows toasts, toggles loading, reloads the list or refreshes edit mode. Cards
 * are drawn by CreditCardAdapter into fieldLayout, and its listener callbacks validate input and
 * hand cards to submitCard. The shared creditList, selectedIds and bankList fields carry state
 * between these steps.
 */
package com.fe.calroro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.BankListTask;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BankData;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.DeleteCreditCardResultVO;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.PaymentInfoItem.PaymentType;
import com.fe.calroro.provider.CreditCardProvider;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.adapter.CreditCardAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.viewholder.ConfirmDialogViewHolder;
import com.fe.calroro.util.BankNameUtil;
import com.fe.calroro.util.NetworkUtils;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.ui.customview.AlertDialog2;
import com.fe.calroro.ui.customview.DatePickerDialog;
import com.calroro.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.fe.calroro.model.PaymentInfoItem.PaymentType.*;

public class CreditCardMngActivity extends BaseActivity
{
    /***************************************************************************
     * Constants, Types
     **************************************************************************/
    private final int defaultMode = 1;
    /**
     * Card cap handed to the adapter through setMaxCards in initAdapter; onAddCard asks
     * adapter.hasRoom() and shows the bottom sheet instead of the add screen when it says no.
     */
    private final int maxItems = 5;

    /***************************************************************************
     * Widgets
     **************************************************************************/
    private Button backButton;
    private Button editButton;
    private FrameLayout fieldLayout;
    private TableRow bottomRow;
    private TextView addNewCardText;
    private TextView deleteText;
    private TextView emptyText;
    private View bottomSheetView;

    /***************************************************************************
     * Members
     **************************************************************************/
    private CreditCardAdapter adapter;
    private CreditCardProvider provider;
    private PaymentType paymentType;
    private boolean fromPayType = false;
    /**
     * Returned as the screen name; readExtras appends the caller's title to it, so a launch titled
     * "X" reports the prefix followed by "X".
     */
    private String screenNamePrefix = "信用卡管理_";
    private String whereFrom = "";
    /**
     * Express checkout ids of the cards marked for deletion in edit mode, filled by
     * onDeleteTextClick and sent to provider.deleteCards when the bottom row is tapped.
     */
    private ArrayList<String> selectedIds = new ArrayList<String>();
    /**
     * Card list shown on screen; ACT_ON_RESET refills this same list object rather than replacing
     * it, and the adapter is built from it.
     */
    private List<Credit> creditList = new ArrayList<Credit>();
    private boolean pending = false;
    private DatePickerDialog datePicker = null;
    /**
     * Holder of the card that last opened the shared date picker, so the picker's confirm button
     * knows which limit button to write into.
     */
    private CreditCardAdapter.CreditViewHolder limitHolder = null;
    /**
     * Bank list used for name choices, bank lookups by card prefix and as extra data for the add
     * screen; stays null when the bank load fails.
     */
    private ApiList<BankData> bankList = null;
    /**
     * Built in onReady with pattern "yyyy/MM"; onSaveClick later splits that text on non-digits to
     * get the expiry year and month.
     */
    private SimpleDateFormat dateFormat;

    @Override
    protected String getScreenName() {
        return screenNamePrefix;
    }

    /***************************************************************************
     * Static
     *
     * @param fromWhere
     **************************************************************************/

    public static void start(Context fromWhere, String title) {
        // The title is stored under "WhereAreYouFrom", the key readExtras reads back into
        // whereFrom and the screen name.
        Intent intent = new Intent(fromWhere, CreditCardMngActivity.class);
        intent.putExtra("WhereAreYouFrom", title);
        fromWhere.startActivity(intent);
    }

    /***************************************************************************
     * Overrides
     **************************************************************************/

    @Override
    public void onBackPressed() {
        // A visible bottom sheet is closed first, so back only leaves the screen once the sheet is
        // hidden.
        if (bottomSheetView.getVisibility() == View.VISIBLE) {
            setBottomSheetVisible(false);
        } else {
            // Leaving by back reports RESULT_CANCELED, so a payment-type caller receives no card.
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        }
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // The sheet's confirm text and the sheet itself both close it; ConfirmDialogViewHolder is
        // given this activity in findViews.
        case R.id.text_confirm:
        case R.id.view_bottom_sheet:
            setBottomSheetVisible(false);
            break;
        default:
            break;
        }
    }

    /**
     * Event codes handled by onPageEvent; the provider's own codes are translated into these in
     * providerListener, and any code not listed falls through to the base class.
     */
    protected final static int ACT_SHOW_LOADING = 51;
    protected final static int ACT_HIDE_LOADING = 52;
    private final static int ACT_ON_READY = 450;
    private final static int ACT_ON_RESET = 451;
    private final static int ACT_ON_REFRESH = 452;
    private final static int ACT_SUBMIT_FAIL = 1221;
    private final static int ACT_DELETE_FAIL = 1222;
    private final static int ACT_SAVE_SUCCESS = 1223;
    private final static int ACT_NO_NETWORK = 2000;

    @Override
    public void onPageEvent(int eventCode, Object object) {
        switch (eventCode) {
        case ACT_SHOW_LOADING:
            // The super call is needed here: this class overrides showLoadingIfNetwork to post
            // this same event, so calling the override would loop.
            super.showLoadingIfNetwork();
            break;
        case ACT_HIDE_LOADING:
            super.hideLoading();
            break;
        case ACT_ON_READY:
            this.onReady();
            break;
        case ACT_ON_RESET:
            // Clearing and refilling keeps the creditList reference unchanged while replacing its
            // contents with the loaded cards before the view is rebuilt.
            creditList.clear();
            creditList.addAll((List<Credit>) object);
            this.onReset();
            break;
        case ACT_ON_REFRESH:
            // Only reached after a delete, which needs an adapter in edit mode, so updateEditMode
            // always finds an adapter here.
            updateEditMode();
            break;
        case ACT_SUBMIT_FAIL:
            showToast(getString(R.string.msg_queried_fail));
            break;
        case ACT_DELETE_FAIL:
            showToast(getString(R.string.msg_saved_fail));
            break;
        case ACT_SAVE_SUCCESS:
            showToast(getString(R.string.msg_saved));
            break;
        case ACT_NO_NETWORK:
            showToast(getString(R.string.no_network));
            break;
        default:
            super.onPageEvent(eventCode, object);
            break;
        }
    }

    @Override
    public void showLoadingIfNetwork() {
        // checkNetwork posts the no-network toast when offline, so offline calls show that toast
        // instead of a spinner.
        if (this.checkNetwork()) onPageEvent(ACT_SHOW_LOADING, null);
    }

    @Override
    public void hideLoading() {
        // Routed through onPageEvent so the real work happens in super.hideLoading, mirroring
        // showLoadingIfNetwork.
        onPageEvent(ACT_HIDE_LOADING, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Request 1 is the add-card screen. Its result code is passed to onPageEvent as an event
        // code, so a child that returns one of the ACT_ codes triggers that toast. The list is
        // reloaded in every case.
        case 1:
            onPageEvent(resultCode, null);
            onPageEvent(ACT_ON_READY, null);
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with registerListener in onCreate so the provider stops calling back into a
        // destroyed screen.
        provider.unregisterListener(providerListener);
    }



    /**
     * Turns provider results into page events; each success path hides the loading indicator, and
     * the save and delete paths also reload the list through ACT_ON_READY.
     */
    private final ProviderListener providerListener = new ProviderListener() {
        @Override
        public void onFinish(int eventCode, Object object)
        {
            switch ( eventCode )
            {
            case 1130: // card list loaded
                onPageEvent(ACT_ON_RESET, object);
                onPageEvent(ACT_HIDE_LOADING, null);
                break;
            case 1131:
            // Both codes get the same handling: a saved toast, loading hidden and the card list
            // reloaded.
            case 1132: // card saved
                onPageEvent(ACT_SAVE_SUCCESS, null);
                onPageEvent(ACT_HIDE_LOADING, null);
                onPageEvent(ACT_ON_READY, null);
                break;
            case 1133: // cards deleted
            {
                // Deletion counts as a success unless some result carries a code other than "1"; a
                // null result also counts as success. For example codes "1" and "0" give the
                // delete-fail toast.
                boolean success = true;
                if ( object != null )
                {
                    for ( DeleteCreditCardResultVO vo : (List<DeleteCreditCardResultVO>) object )
                    {
                        if ( !"1".equals(vo.getCode()) )
                        {
                            success = false;
                            break;
                        }
                    }
                }

                if ( success )
                {
                    onPageEvent(ACT_SAVE_SUCCESS, null);
                }
                else
                {
                    onPageEvent(ACT_DELETE_FAIL, null);
                }
                // After the toast, loading is hidden, the list reloaded and the edit-mode captions
                // reset, since the bottom-row click has already left edit mode.
                onPageEvent(ACT_HIDE_LOADING, null);
                onPageEvent(ACT_ON_READY, null);
                onPageEvent(ACT_ON_REFRESH, null);
                break;
            }
            default:
                // do nothing
                break;
            }
        }

        @Override
        public void onFail(int eventCode, ApiException exception)
        {
            switch ( eventCode )
            {
            case 1130:
               // A failed list load only toasts and hides the loading indicator; no reload is
               // tried.
               onPageEvent(ACT_SUBMIT_FAIL, exception);
               onPageEvent(ACT_HIDE_LOADING, null);
               break;
            case 1131:
            case 1132:
                // Save failures post ACT_DELETE_FAIL, so they show the same message as failed
                // deletes, then the list is reloaded.
                onPageEvent(ACT_DELETE_FAIL, exception);
                onPageEvent(ACT_HIDE_LOADING, null);
                onPageEvent(ACT_ON_READY, null);
                break;
            case 1133:
                onPageEvent(ACT_DELETE_FAIL, exception);
                onPageEvent(ACT_HIDE_LOADING, null);
                onPageEvent(ACT_ON_READY, null);
                onPageEvent(ACT_ON_REFRESH, null);
                break;
            default:
                // do nothing
                break;
            }
        }
    };

    /***************************************************************************
     * Lifecycles
     **************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creditcard_mng);

        // The listener is registered before onReady so that the first card load already reports
        // back to this screen.
        this.provider = new CreditCardProvider(this.getContext());
        this.provider.registerListener(this.providerListener);

        // readExtras sets fromPayType, paymentType and whereFrom, and findViews must run before
        // bindListeners and onReady, which use the found widgets.
        this.readExtras();
        this.findViews();
        this.bindListeners();

        this.onReady();
    }

    /***************************************************************************
     * Methods
     **************************************************************************/

    private void onReady() {
        // Resets the bottom row to view mode before reloading, so a reload shows the add-card text
        // and hides the delete text.
        this.showLoadingIfNetwork();
        deleteText.setVisibility(View.GONE);
        addNewCardText.setVisibility(View.VISIBLE);

        dateFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        // Cards are requested only after the bank list is known, either here from cache or in
        // onBanksLoaded, so bank lookups during display and saving can use bankList.
        BankListTask bankListTask = new BankListTask(getContext()) {
            @Override
            public void onApiStatusError(BaseModel model) {
                onBanksError((ApiList<BankData>) model);
            }

            @Override
            public void onFinish(BaseModel model, Exception exception) {
                onBanksLoaded((ApiList<BankData>) model, exception);
            }

            public void onBanksLoaded(ApiList<BankData> model, Exception exception) {

                // The task may finish after the screen has closed; in that case nothing is
                // touched.
                if (CreditCardMngActivity.this.getActivity() == null || CreditCardMngActivity.this.isFinishing())
                    return;
                CreditCardMngActivity.this.hideLoading();

                bankList = model;
                loadCards();
            }

            public void onBanksError(ApiList<BankData> model) {
                // Runs the task's own error handling, then only hides loading; cards are not
                // requested on this path and bankList stays as it was.
                super.onApiStatusError(model);
                CreditCardMngActivity.this.hideLoading();
            }
        };

        // A usable cache skips the network request and loads cards at once.
        if ( bankListTask.isCacheFileCanUse() ) {
            bankList = (ApiList<BankData>) bankListTask.getCacheData();
            loadCards();
        } else {
            this.showDefaultLoading(false);
            bankListTask.loadBanks();
        }

    }

    private void loadCards() {
        // Without a network checkNetwork shows a toast and the provider is not called, so the list
        // stays as it was.
        if ( checkNetwork()) provider.loadCreditCards();
    }

    private void onReset() {
        // Old card views are removed before populateCards adds views for the new list; skipped
        // once the activity is finishing.
        if (!this.isFinishing()) {
            this.fieldLayout.removeAllViews();
            this.populateCards();
        }
    }

    private void readExtras() {
        // WhereAreYouFrom
        Intent intent = this.getIntent();
        // fromPayType switches the screen into picking mode, which makes the adapter show the
        // confirm button and lets submitCard return the card.
        fromPayType = intent.getBooleanExtra("from_paytype", false);
        String strWhere = intent.getStringExtra("com.fe.calroro.data");

        if (intent.hasExtra("WhereAreYouFrom")) {
            whereFrom = intent.getStringExtra("WhereAreYouFrom");
            screenNamePrefix = screenNamePrefix + whereFrom;
        }

        if (!isEmptyText(strWhere)) {
            // The extra must be the exact name of a PaymentType constant; valueOf throws
            // IllegalArgumentException for any other non-empty text.
            paymentType = PaymentType.valueOf(strWhere);
        }
    }

    private void findViews() {
        this.backButton = (Button) findView(R.id.btnBack);
        this.editButton = (Button) findView(R.id.btnEdit);

        this.fieldLayout = (FrameLayout) findView(R.id.field);
        this.bottomRow = (TableRow) findView(R.id.rowBottom);

        this.addNewCardText = (TextView) findView(R.id.tvAddNewCard);
        this.deleteText = (TextView) findView(R.id.tvDelete);
        this.emptyText = (TextView) findView(R.id.tvEmpty);

        this.bottomSheetView = findViewById(R.id.view_bottom_sheet);

        bottomSheetView.setOnClickListener(this);
        new ConfirmDialogViewHolder(bottomSheetView, this);

        // The sheet starts hidden and is only shown when onAddCard finds no room for another card.
        this.setBottomSheetVisible(false);
    }

    private void updateEditMode() {
        // Edit mode shows the delete action in place of the add-card text; INVISIBLE rather than
        // GONE keeps the add text's space in the row.
        if (adapter.isExpanded()) { // 是在編輯模式下
            editButton.setText(R.string.caption_finish);
            deleteText.setVisibility(View.VISIBLE);
            addNewCardText.setVisibility(View.INVISIBLE);
        } else { // 是在查看模式下
            editButton.setText(R.string.caption_edit);
            deleteText.setVisibility(View.GONE);
            addNewCardText.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreditCardMngActivity.this.onBackPressed();
            }
        });

        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after the first card list has arrived, so taps before
                // that do nothing.
                if ( adapter != null ) {
                    adapter.toggleExpanded();
                    adapter.adjustItemsLayout(fieldLayout, false);
                    updateEditMode();
                }
            }
        });

        this.bottomRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same row deletes in edit mode and adds in view mode. When deleting, edit
                // mode is turned off and the selection is cleared after the ids are handed to the
                // provider.
                if ( adapter != null && adapter.isExpanded() ) {
                    CreditCardMngActivity.this.showLoadingIfNetwork();
                    adapter.toggleExpanded();
                    provider.deleteCards(selectedIds);
                    selectedIds.clear();
                } else {
                    onAddCard();
                }
            }
        });
    }

    private void onAddCard() {
        // 可再增加信用卡
        if ( adapter != null && adapter.hasRoom() ) {
            Intent intent = new Intent( getContext(), CreditCardMngAddActivity.class );
            if ( bankList != null ) {
                // The cached bank list is passed on so the add screen can use it; request code 1
                // is the one onActivityResult handles.
                intent.putExtra( "com.fe.calroro.data", bankList );
            }
            intent.putExtra("WhereAreYouFrom", whereFrom);
            startActivityForResult( intent, 1 );
        }
        // 不可再增加信用卡
        else {
            setBottomSheetVisible(true);
        }
    }

    private void submitCard(Credit credit) {

        // Check date before confirm
        if ( UiHelper.isBeforeMonth(credit.getLimitYYYY(), credit.getLimitMM()) ) {
            CreditCardMngActivity.this.showAlert("信用卡有效期限已過期");
            return;
        }

        //for "my current select button" to create new card .. after create success.. give that data.
        if (fromPayType) {
            // A card that already has an express checkout id is updated; one without is added as
            // new. The list reload follows from the provider callback.
            if (hasExpressCheckoutId(credit)) {
                provider.updateCard(credit);
            } else {
                provider.addCard(credit);
            }
            String cardNumberFirst4 = credit.getcNumber1();
            String cardNumberNext2 = credit.getcNumber2();
            // The acceptance check needs the bank list; without it the card is still saved but
            // nothing is returned and the screen stays open.
            if (bankList != null) {
                // The bank is looked up by the first six card digits: group one plus the first two
                // digits of group two, e.g. "1234" and "5678" give "123456".
                BankData bankData = BankNameUtil.findBank(bankList.getList(), cardNumberFirst4 + cardNumberNext2.substring(0, 2));
                // One-time payment takes any card; otherwise the bank found for the card must list
                // the checkout form of paymentType among its installment options. On acceptance
                // the card goes back to the caller with RESULT_OK and the screen closes without
                // waiting for the provider callback.
                if (paymentType == PAYTYPE_CARD_1 || (bankData != null && bankData.getInstallments().contains(PaymentInfoItem.tranPaymentTypeToCheckoutPayment(paymentType)))) {
                    Intent intentData = new Intent();
                    intentData.putExtra("com.fe.calroro.data", credit);
                    setResult(RESULT_OK, intentData);
                    finish();
                } else if (paymentType == PAYTYPE_CARDC_1 && bankData != null && bankData.isRedeem()) {
                    Intent intentData = new Intent();
                    intentData.putExtra("com.fe.calroro.data", credit);
                    setResult(RESULT_OK, intentData);
                    finish();
                } else if ((paymentType == PAYTYPE_CARD_3 || paymentType == PAYTYPE_CARD_6 || paymentType == PAYTYPE_CARD_12 || paymentType == PAYTYPE_CARD_18 || paymentType == PAYTYPE_CARD_24 || paymentType == PAYTYPE_CARD_30 || paymentType == PAYTYPE_CARD_36) && bankData != null && bankData.getInstallments().contains(PaymentInfoItem.tranPaymentTypeToCheckoutPayment(paymentType))) {
                    Intent intentData = new Intent();
                    intentData.putExtra("com.fe.calroro.data", credit);
                    setResult(RESULT_OK, intentData);
                    // Interest and promotion installment types that reach the next branch are
                    // accepted whatever the bank.
                    finish();
                } else if ((paymentType == PAYTYPE_CARDI_3 || paymentType == PAYTYPE_CARDI_6 || paymentType == PAYTYPE_CARDI_12 || paymentType == PAYTYPE_CARDI_18 || paymentType == PAYTYPE_CARDI_24 || paymentType == PAYTYPE_CARDI_30 || paymentType == PAYTYPE_CARDI_36
                || paymentType == PAYTYPE_CARDPE_3 || paymentType == PAYTYPE_CARDPE_6 || paymentType == PAYTYPE_CARDPE_12 || paymentType == PAYTYPE_CARDPE_18 || paymentType == PAYTYPE_CARDPE_24 || paymentType == PAYTYPE_CARDPE_30 || paymentType == PAYTYPE_CARDPE_36)
                ) {
                    Intent intentData = new Intent();
                    intentData.putExtra("com.fe.calroro.data", credit);
                    setResult(RESULT_OK, intentData);
                    finish();
                } else {
                    // Every other case is refused: the alert names the requested payment type,
                    // e.g. PAYTYPE_CARD_6 with a bank lacking it yields the "6期0利率" wording, and a
                    // null or unlisted type gives the generic message.
                    String paymentTypeString = "";
                    if (paymentType != null) {
                        switch (paymentType) {
                        case PAYTYPE_CARD_1: {
                            paymentTypeString = "信用卡一次付清";
                            break;
                        }
                        case PAYTYPE_CARDC_1: {
                            paymentTypeString = "信用卡紅利折抵";
                            break;
                        }
                        case PAYTYPE_CARD_3: {
                            paymentTypeString = "3期0利率";
                            break;
                        }
                        case PAYTYPE_CARD_6: {
                            paymentTypeString = "6期0利率";
                            break;
                        }
                        case PAYTYPE_CARD_12: {
                            paymentTypeString = "12期0利率";
                            break;
                        }
                        case PAYTYPE_CARD_18: {
                            paymentTypeString = "18期0利率";
                            break;
                        }
                        case PAYTYPE_CARD_24: {
                            paymentTypeString = "24期0利率";
                            break;
                        }
                        case PAYTYPE_CARD_30: {
                            paymentTypeString = "30期0利率";
                            break;
                        }
                        case PAYTYPE_CARD_36: {
                            paymentTypeString = "36期0利率";
                            break;
                        }
                        case PAYTYPE_CARDI_3: {
                            paymentTypeString = "3期利率";
                            break;
                        }
                        case PAYTYPE_CARDI_6: {
                            paymentTypeString = "6期利率";
                            break;
                        }
                        case PAYTYPE_CARDI_12: {
                            paymentTypeString = "12期利率";
                            break;
                        }
                        case PAYTYPE_CARDI_18: {
                            paymentTypeString = "18期利率";
                            break;
                        }
                        case PAYTYPE_CARDI_24: {
                            paymentTypeString = "24期利率";
                            break;
                        }
                        case PAYTYPE_CARDI_30: {
                            paymentTypeString = "30期利率";
                            break;
                        }
                        case PAYTYPE_CARDI_36: {
                            paymentTypeString = "36期利率";
                            break;
                        }
                        case PAYTYPE_CARDPE_3: {
                            paymentTypeString = "3期利率活動";
                            break;
                        }
                        case PAYTYPE_CARDPE_6: {
                            paymentTypeString = "6期0利率活動";
                            break;
                        }
                        case PAYTYPE_CARDPE_12: {
                            paymentTypeString = "12期0利率活動";
                            break;
                        }
                        case PAYTYPE_CARDPE_18: {
                            paymentTypeString = "18期0利率活動";
                            break;
                        }
                        case PAYTYPE_CARDPE_24: {
                            paymentTypeString = "24期0利率活動";
                            break;
                        }
                        case PAYTYPE_CARDPE_30: {
                            paymentTypeString = "30期0利率活動";
                            break;
                        }
                        case PAYTYPE_CARDPE_36: {
                            paymentTypeString = "36期0利率活動";
                            break;
                        }
                        default:
                            break;
                        }
                    }
                    if (!paymentTypeString.isEmpty()) {
                        CreditCardMngActivity.this.showAlert("此張信用卡不適用" + paymentTypeString + "請選擇其他信用卡");

                    } else {
                        CreditCardMngActivity.this.showAlert("此張信用卡不適用此付款方式請選擇其他信用卡");
                    }
                }
            }
        } else {  //for edit mode, no return
            // Outside picking mode the card is only saved; the screen stays open and the reload
            // after the provider callback refreshes the list.
            if (hasExpressCheckoutId(credit)) {
                provider.updateCard(credit);
            } else {
                provider.addCard(credit);
            }
        }
    }

    /***************************************************************************
     * Methods / Factory
     **************************************************************************/

    private void populateCards() {
        int index = 0;
        int length = 0;

        // With no cards the empty text shows and the edit button is hidden, so edit mode cannot be
        // entered on an empty list.
        if (creditList.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.INVISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);
        }

        // The adapter is created lazily on the first populated list and reused later with the new
        // cards.
        if (this.adapter == null) {
            this.initAdapter(creditList);
        } else {
            this.adapter.setCards(creditList);
        }

        // Makes sure fieldLayout holds a child view for each card index before the layout pass
        // below.
        for (index = 0, length = creditList.size(); index < length; index++) {
            this.adapter.ensureChildView(index, fieldLayout);
        }

        this.adapter.adjustItemsLayout(fieldLayout, true);
    }

    private void setBottomSheetVisible(boolean visible) {
        int intVisible = visible ? View.VISIBLE : View.GONE;
        if (this.bottomSheetView != null) {
            // Only changes the view when the state differs; a null sheet is ignored.
            if (intVisible != this.bottomSheetView.getVisibility()) {
                this.bottomSheetView.setVisibility(intVisible);
            }
        }
    }

    private void initAdapter(List<Credit> list) {
        this.adapter = new CreditCardAdapter(this, list);
        // The per-card confirm control is only shown when the screen was opened to pick a card for
        // payment.
        this.adapter.setConfirmVisible(this.fromPayType);
        this.adapter.setListener(new CreditCardAdapter.CreditCardListener() {

            @Override
            public void onDeleteClick(int position) {
                // Marks the tapped card as selected and lays the items out again.
                if (adapter != null) {
                    adapter.setSelectedPosition(position);
                    adapter.adjustItemsLayout(fieldLayout, true);
                }
            }

            @Override
            public void onDeleteTextClick(final CreditCardAdapter.CreditViewHolder holder, Credit credit) {
                // Read after the tap has toggled the holder's delete text, so its selected state
                // decides whether the id joins or leaves selectedIds.
                if (holder.deleteText.isSelected()) {
                    selectedIds.add(credit.getExpressCheckoutId());
                } else {
                    selectedIds.remove(credit.getExpressCheckoutId());
                }
            }

            @Override
            public void onSaveClick(CreditCardAdapter.CreditViewHolder holder, Credit credit) {

                String cardNumberFirst4;
                String cardNumberNext2;

                // Checks run in a fixed order and the first failure shows its alert and stops:
                // bank name, all four number groups filled, digits only, four digits per group,
                // expiry and holder name filled, then terms agreed.
                if ( UiHelper.isTextEmpty( holder.nameButton ) )
                {
                    showAlert( "請選擇銀行" );
                    return;
                }
                else if ( UiHelper.hasEmptyText( holder.number1Edit, holder.number2Edit, holder.number3Edit, holder.number4Edit ) )
                {
                    showAlert( "請輸入信用卡卡號" );
                    return;
                }
                else if (!TextUtils.isDigitsOnly(getTextOf(holder.number1Edit))) {
                    // Only the group that holds non-digits is cleared, so the user retypes just
                    // that part.
                    holder.number1Edit.setText("");
                    showAlert("信用卡卡號只接受數字, 請重新輸入");
                    return;
                }
                else if (!TextUtils.isDigitsOnly(getTextOf(holder.number2Edit))) {
                    holder.number2Edit.setText("");
                    showAlert("信用卡卡號只接受數字, 請重新輸入");
                    return;
                }
                else if (!TextUtils.isDigitsOnly(getTextOf(holder.number3Edit))) {
                    holder.number3Edit.setText("");
                    showAlert("信用卡卡號只接受數字, 請重新輸入");
                    return;
                }
                else if (!TextUtils.isDigitsOnly(getTextOf(holder.number4Edit))) {
                    holder.number4Edit.setText("");
                    showAlert("信用卡卡號只接受數字, 請重新輸入");
                    return;
                }
                else if (getTextOf(holder.number1Edit).length() != 4 || getTextOf(holder.number2Edit).length() != 4 || getTextOf(holder.number3Edit).length() != 4 || getTextOf(holder.number4Edit).length() != 4) {
                    showAlert("信用卡卡號每組為四個數字, 共16個數字, 請完整輸入");
                    return;
                }
                else if ( UiHelper.isTextEmpty( holder.limitButton ) )
                {
                    showAlert( "請選擇有效年月" );
                    return;
                }
                else if ( UiHelper.isTextEmpty( holder.holderNameEdit ) )
                {
                    showAlert( "請輸入持卡人姓名" );
                    return;
                }
                else if ( !holder.agreeText.isSelected() )
                {
                    showAlert( "尚未勾選同意條款" );
                    return;
                }
                else
                {
                    cardNumberFirst4 = getTextOf(holder.number1Edit);
                    cardNumberNext2 = getTextOf(holder.number2Edit);

                    // An unknown bank prefix or a missing bank list only shows a toast; the card
                    // is still saved below.
                    if (bankList == null
                            || BankNameUtil.findBank(bankList.getList(), cardNumberFirst4 + cardNumberNext2.substring(0, 2)) == null) {
                        showToast(getString(R.string.alert_credit_card_not_match_supported_bank_set));
                    }

                    credit.setCardName( getTextOf( holder.nameButton ) );
                    credit.setcNumber1( getTextOf( holder.number1Edit ) );
                    credit.setcNumber2( getTextOf( holder.number2Edit ) );
                    credit.setcNumber3( getTextOf( holder.number3Edit ) );
                    credit.setcNumber4( getTextOf( holder.number4Edit ) );
                    credit.setHolderName( getTextOf( holder.holderNameEdit ) );
                    // Reads the "yyyy/MM" text set by the date picker: "2027/05" splits into
                    // "2027" and "05", giving year 2027 and month 5. Text without two digit runs
                    // would throw here.
                    credit.setLimitYYYY( Integer.parseInt(getTextOf( holder.limitButton ).split("[^0-9]")[0]) );
                    credit.setLimitMM( Integer.parseInt(getTextOf( holder.limitButton ).split("[^0-9]")[1]) );
                    submitCard(credit);
                }
            }

            @Override
            public void onNameClick(final CreditCardAdapter.CreditViewHolder holder, final int position) {

                String namelist[];
                if (bankList == null) {
                    CreditCardMngActivity.this.showToast(getString(R.string.text_standardalert));

                    // Without a loaded bank list the choices are built from null, after a toast
                    // about it.
                    namelist = BankNameUtil.getBankNames(null, "不顯示銀行名稱");
                } else {
                    namelist = BankNameUtil.getBankNames(bankList.getList(), "不顯示銀行名稱");
                }

                AlertDialog2 dialog = new AlertDialog2(getContext(), R.style.AppDialog);
                dialog.showList(namelist, new AlertDialog2.ItemSelectListener() {

                    @Override
                    public boolean onItemSelected(int parentIndex, String item) {
                        // Choosing the first entry writes the card's default title instead of the
                        // entry text, e.g. "信用卡1" for position 0.
                        if (parentIndex == 0) {
                            holder.nameButton.setText(cardTitle(position));
                            holder.cardName.setText(cardTitle(position));
                        } else {
                            holder.nameButton.setText(item);
                            holder.cardName.setText(item);
                        }
                        return true;
                    }

                });
                dialog.setTitle("請選擇銀行名稱");
                dialog.getDialog().show();
            }

            @Override
            public void onLimitClick(final CreditCardAdapter.CreditViewHolder holder, int year, int month) {
                // The picker is created once and reused. Its confirm callback writes into the
                // holder of the card that most recently opened it.
                limitHolder = holder;
                // The selectable range runs from the current date to the number of years in
                // creditcard_limityear ahead.
                if (datePicker == null) {
                    Calendar start = Calendar.getInstance();
                    Calendar end = Calendar.getInstance();
                    end.add(Calendar.YEAR, getResources().getInteger(R.integer.creditcard_limityear));
                    datePicker = new DatePickerDialog(getContext(), R.style.DatePicker, true);
                    datePicker.initialize(start, end, false);
                    datePicker.setTitle("請選擇");
                    datePicker.setCenterButton("確定", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Writes the chosen month in dateFormat's "yyyy/MM" form, which
                            // onSaveClick parses back.
                            limitHolder.limitButton.setText(dateFormat.format(datePicker.getSelectedDate().getTime()));
                        }

                    });
                    datePicker.getDialog().show();

                    Calendar defaultCal = Calendar.getInstance();
                    defaultCal.set(Calendar.YEAR, year);
                    // The month passed in is 1-based while Calendar.MONTH is 0-based, so month 5
                    // becomes 4; the day is pinned to the first.
                    defaultCal.set(Calendar.MONTH, month-1);
                    defaultCal.set(Calendar.DATE, 1);
                    datePicker.setSelectedDate(defaultCal);
                    
                } else if(!datePicker.getDialog().isShowing()) {
                    datePicker.getDialog().show();

                    Calendar defaultCal = Calendar.getInstance();
                    defaultCal.set(Calendar.YEAR, year);
                    defaultCal.set(Calendar.MONTH, month-1);
                    defaultCal.set(Calendar.DATE, 1);
                    datePicker.setSelectedDate(defaultCal);
                }
            }

        });

        // The cap is applied after the adapter is built; onAddCard relies on it through hasRoom.
        this.adapter.setMaxCards(maxItems);
    }

    private boolean hasExpressCheckoutId(Credit creditCard) {
        // A non-empty express checkout id marks a card already stored by the service, which
        // submitCard updates instead of adding.
        if (creditCard != null && !TextUtils.isEmpty(creditCard.getExpressCheckoutId())) {
            return true;
        }
        return false;
    }

    private boolean checkNetwork() {
        boolean result = NetworkUtils.isNetworkConnected( this.getContext() );
        // Offline, a no-network toast is posted as a side effect before false is returned.
        if ( !result ) onPageEvent(ACT_NO_NETWORK, null);
        return result;
    }

    /***************************************************************************
     * Methods / Helpers
     **************************************************************************/

    private String cardTitle(int position) {
        // Positions are 0-based, so position 2 gives the title "信用卡3".
        return "信用卡" + (position + 1);
    }

}
