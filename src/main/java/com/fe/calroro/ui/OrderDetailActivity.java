/*
 * Shows one order's details, launched by start with a deal id and returning RESULT_OK to its
 * caller when a cancel or refund is confirmed. onCreate wires the two loaders to providerListener,
 * reads the id, finds the views and registers a broadcast receiver, and every onResume calls
 * loadOrder. loadOrder takes the deal-and-transaction path through orderDetailLoader when the
 * intent carries both, and the dealId path through orderProvider otherwise. Delivered details flow
 * through setOrderDetail into the view holders and bindOrderDetail. Results of payment screens and
 * line-pay broadcasts come back as request 49, whose extras are merged into the intent so that the
 * next load can use them.
 */
package com.fe.calroro.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.ProductDetailApi;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.LogisticInfo;
import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.model2.Product;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.DualDataSink;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.ui.activity.EventReceiver;
import com.fe.calroro.ui.activity.ShadowForwardActivity;
import com.fe.calroro.ui.adapter.OrderDetailAdapter;
import com.fe.calroro.ui.adapter.ProductAdapter2;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.ui.viewholder.BankTransferViewHolder;
import com.fe.calroro.ui.viewholder.InvoiceHolder;
import com.fe.calroro.ui.viewholder.OrderPaymentViewHolder;
import com.fe.calroro.ui.viewholder.PaymentInfoHolder;
import com.fe.calroro.ui.viewholder.ProductViewHolder;
import com.fe.calroro.ui.viewholder.UnpaidTipHolder;
import com.fe.calroro.util.NetworkUtils;
import com.fe.calroro.util.TrackerHelper;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.LinkedList;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener, ProductAdapter2.ProductListener {

    /**
     * Extra key shared by start and readExtras; clearDealExtras also blanks it in the intent after
     * provider action 1056.
     */
    private static final String KEY_DEAL_ID = "dealId";
    // View
    private LinearLayout consigneeBox;
    private TextView consigneeNameView;
    private TextView consigneeAddressView;
    private TextView consigneePhoneView;
    private TextView consigneeTransportView;

    private LinearLayout transportInfoRow;
    private TextView transportInfoView;

    private LinearLayout telephoneRow;
    private TextView consigneePhoneDayView;
    private LinearLayout memoRow;
    private TextView consigneeMemoView;

    private LinearLayout rewardBox;
    private TextView rewardMessage;
    private LinearLayout rewardFcoinBox;
    private TextView rewardFcoinMessage;

    protected Button cancelButton;
    private Button confirmButton;
    private TextView headerTitle;
    // Member Holder
    private UnpaidTipHolder unpaidTipHolder;
    private ProductViewHolder productViewHolder;
    private BankTransferViewHolder bankTransferPaidHolder;
    private BankTransferViewHolder bankTransferUnpaidHolder;
    private PaymentInfoHolder paymentInfoHolder;
    private PaymentInfoHolder pendingPayInfoHolder;
    private OrderPaymentViewHolder descriptionHolder;
    private InvoiceHolder invoiceHolder;
    private View cancelLayout;

    protected Button backButton;

    /**
     * Last detail from the providers; null until the first load succeeds, so click handlers and
     * the refund listener read whatever was last bound.
     */
    private OrderDetail orderDetail;
    private ActionListener orderProvider;
    private DualDataSink orderDetailLoader;

    /**
     * One helper instance holds the intent parsing and number checks used here; openQAForProduct
     * builds its own instance on the worker thread instead.
     */
    private final CheckoutOrderHelper intentHelper = new CheckoutOrderHelper();

    /**
     * Starts empty and stays empty when the intent has no extras; loadDeal and the 1056 retries
     * always pass this field.
     */
    private String dealId = "";

    private EventReceiver eventReceiver;

    /**
     * Request code 0 is what OrderRecordActivity checks in onActivityResult to reload its list
     * after a RESULT_OK return.
     */
    public static void start(Activity activity, String dealId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra(KEY_DEAL_ID, dealId);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected String getScreenName() {
        return "訂單明細";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no window background, only the layout paints behind the content.
        this.getWindow().setBackgroundDrawable(null);

        // The providers and their listener must exist before onResume calls loadOrder, which
        // calls them.
        setupProviders();

        readExtras();

        findViews();

        setupHeader();

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver;
        // onDestroy unregisters it, pairing with this call.
        eventReceiver = new EventReceiver(eventListener);
        ContextCompat.registerReceiver(this, eventReceiver, new IntentFilter("com.fe.calroro.allActivityReceiver"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading in onResume rather than onCreate refetches after every return from another
        // screen, including after request 49 merged new extras.
        loadOrder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 49 comes back from ShadowForwardActivity or handleContinueProcess. Its
            // extras are merged into this activity's intent, so the next loadOrder can take
            // the deal and transaction path.
            case 49:
                if (data != null) {
                    // putExtras overwrites keys the intent already has and keeps the rest.
                    getIntent().putExtras(data.getExtras());
                }
                break;
            // 50 is the cancel screen and 51 the refund screen; a confirmed result closes this
            // screen with RESULT_OK so the caller reloads the changed order.
            case 50:
            case 51:
                if (RESULT_OK == resultCode) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onProductClick(Product product) {
        openProductList(product);
    }

    /**
     * Every callback of the detail request dismisses the loading dialog, so the spinner never
     * outlives the request.
     */
    @Override
    public void onProductAction(Product product) {
        showLoadingIfNetwork();
        loadProductDetail(product);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // orderProvider comes from a static getInstance, so the listener added in setupProviders
        // must be taken off or the cache would keep calling into this destroyed screen; the cast
        // holds because setupProviders assigned that type.
        unregisterReceiver(eventReceiver);

        ((OrderSeparateCache) orderProvider).removeListener(providerListener);
        orderDetailLoader.removeListener(providerListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                this.onBackPressed();
                break;
            case R.id.btnCancel:
                // Request 50 lets onActivityResult close this screen when the cancel is confirmed.
                OrderCancelActivity.start(this, 50, orderDetail, dealId);
                break;
            case R.id.confirm_option:
                if (orderDetail != null) {
                    openQAForProduct();
                }
                break;
            case R.id.order_detail_pay_way:
                // The third-party pay info goes out under "data"; the result comes back as request
                // 49.
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", orderDetail.getThirdPartyPayInfo());
                ShadowForwardActivity.launch(this, 49, bundle);
                break;
            // showFcoinHint passes this activity as the click listener for the spans on this text
            // view, so span clicks land here.
            case R.id.tvRewardFcoinMsg:
                WebviewActivity.startWebview(this, "https://store.example/event/2018mem/11/fbi/", "");
                break;
        }
    }

    @Override
    protected void onRefresh() {
        this.loadOrder();
    }

    private void openQAForProduct() {
        // The ids are collected off the main thread, and the screen is started through a Handler
        // on the main looper because activities must be launched from the UI thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                final LinkedList orderIds = new CheckoutOrderHelper().collectOrderIds(orderDetail);
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        QAForProductActivity.start(getContext(), orderIds);
                    }
                });
            }
        }.start();
    }

    private void setupProviders() {
        // The listener fields are initialized during construction, before onCreate, so
        // providerListener is non-null when registered here.
        orderProvider = OrderSeparateCache.getInstance(this);
        orderDetailLoader = new DualDataSink(this);

        ((OrderSeparateCache) orderProvider).addListener(providerListener);
        orderDetailLoader.setListener(providerListener);
    }

    private void readExtras() {
        // A null intent or missing extras keep the empty default id.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                dealId = intent.getStringExtra(KEY_DEAL_ID);
            }
        }
    }

    private void findViews() {
        // Tool Bar
        headerTitle = (TextView) this.findView(R.id.header_title);
        confirmButton = (Button) this.findView(R.id.confirm_option);
        backButton = (Button) this.findView(R.id.btnBack);
        cancelButton = (Button) this.findView(R.id.btnCancel);

        // tips holder
        unpaidTipHolder = new UnpaidTipHolder(this.findViewById(R.id.order_detail_un_pay_tip));

        // products holder
        productViewHolder = new ProductViewHolder(this.findViewById(R.id.order_detail_product_view), this, orderActionListener);

        // description
        descriptionHolder = new OrderPaymentViewHolder(this.findViewById(R.id.order_detail_description_view));

        // invoice
        invoiceHolder = new InvoiceHolder(this.findViewById(R.id.order_detail_invoice_view));

        // bank transfer
        bankTransferPaidHolder = new BankTransferViewHolder(this.findViewById(R.id.order_detail_bank_transfer_paid));
        bankTransferUnpaidHolder = new BankTransferViewHolder(this.findViewById(R.id.order_detail_bank_transfer_unpaid));

        // payment info holders
        paymentInfoHolder = new PaymentInfoHolder(this.findViewById(R.id.order_detail_payment_info_view), this);
        pendingPayInfoHolder = new PaymentInfoHolder(this.findViewById(R.id.order_detail_payment_info_pending_pay_view), this);

        consigneeBox = (LinearLayout) this.findView(R.id.consigneeBox);
        consigneeNameView = (TextView) this.findView(R.id.tvConsigneeName);
        consigneeAddressView = (TextView) this.findView(R.id.tvConsigneeAddress);
        consigneePhoneView = (TextView) this.findView(R.id.tvConsigneePhone);
        consigneeTransportView = (TextView) this.findView(R.id.tvConsigneeTransport);

        transportInfoRow = this.findViewById(R.id.transportInfoRow);
        transportInfoView = this.findViewById(R.id.tvConsigneeTransportInfo);

        telephoneRow = (LinearLayout) this.findView(R.id.telephoneRow);
        consigneePhoneDayView = (TextView) this.findView(R.id.tvConsigneePhoneDay);
        memoRow = (LinearLayout) this.findView(R.id.rowConsigneeMemoo);
        consigneeMemoView = (TextView) this.findView(R.id.tvConsigneeMemo);

        rewardBox = (LinearLayout) this.findView(R.id.rewardBox);
        rewardMessage = (TextView) this.findView(R.id.tvRewardMsg);
        rewardFcoinBox = (LinearLayout) this.findView(R.id.rewardFcoinBox);
        rewardFcoinMessage = (TextView) this.findView(R.id.tvRewardFcoinMsg);


        cancelLayout = this.findViewById(R.id.cancelLayout);

    }


    /**
     * The field is stored even when null, but views are bound only for a real detail, so a null
     * delivery leaves the previous content on screen.
     */
    private void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
        if (orderDetail != null) {
            unpaidTipHolder.bind(orderDetail);
            productViewHolder.bind(orderDetail);
            bankTransferPaidHolder.bind(orderDetail);
            bankTransferUnpaidHolder.bind(orderDetail);
            paymentInfoHolder.bind(orderDetail);
            pendingPayInfoHolder.bind(orderDetail);
            descriptionHolder.bind(orderDetail);
            invoiceHolder.bind(orderDetail);
            bindOrderDetail(orderDetail);


            // Tracking fires on every successful bind, so each resume that reloads the order
            // records it again.
            TrackerHelper.trackCheckOrderHistory(orderDetail);
        }
    }

    private void setupHeader() {
        this.headerTitle.setText(R.string.page_title_orderdetail);
        // The back and confirm buttons show only drawables, so their texts are cleared.
        this.backButton.setText("");
        this.confirmButton.setText("");
        this.confirmButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.nav_customer));
        this.confirmButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.cancelButton.setOnClickListener(this);

        // Accounts with an organization never see the reward box; bindOrderDetail keeps it hidden
        // for them too.
        if (SessionPrefs.hasOrganization(OrderDetailActivity.this)) {
            findViewById(R.id.rewardBox).setVisibility(View.GONE);
        }
    }

    /**
     * All three branches raise page event 51 before requesting; providerListener raises 52 on both
     * success and failure, closing that state.
     */
    private void loadOrder() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            // The bundle is read again below from getIntent, which holds the same extras.
            if (intentHelper.hasDealAndTransaction(bundle)) {
                onPageEvent(51, null);

                loadDetailBundle(getIntent().getExtras());
            } else {
                onPageEvent(51, null);

                loadDeal(dealId);
            }
        } else {
            onPageEvent(51, null);

            loadDeal(dealId);
        }
    }

    private void openProductList(Product product) {
        String name = product.getName();
        ProductListActivity.startBySearch(this, name);
    }

    private void openProductDetail(ProductDetail detail) {
        Bundle bundle = new Bundle();
        bundle.putString("sid", String.valueOf(detail.getSid()));
        bundle.putString("mid", String.valueOf(detail.getMid()));
        bundle.putString("cid", String.valueOf(detail.getCid()));
        bundle.putString("pid", String.valueOf(detail.getPid()));
        dispatchBundle(bundle);
    }

    private void showProductOffShelf(final Product product) {
        String title = getString(R.string.detail_wording_product_been_off_the_shelf);
        String left = getString(R.string.text_close);
        String right = getString(R.string.search_similar);
        View.OnClickListener rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductList(product);
            }
        };
        // The close button gets no listener; only the right button acts, opening a product search
        // by the product's name.
        showTwoButtonDialog(title, left, null, right, rightListener);
    }

    /**
     * The product's category id is captured because onDetailLoaded needs it to fill carId after
     * the response arrives.
     */
    private void loadProductDetail(final Product product) {
        final int productId = product.getProductId();
        final int categoryId = product.getCategoryId();
        ProductDetailApi api = new ProductDetailApi(getContext()) {
            @Override
            public void onApiStatusError(BaseModel model) {
                ProductDetail detail = (ProductDetail) model;
                onDetailError(detail);
            }

            @Override
            public void onFinish(BaseModel model, Exception e) {
                ProductDetail detail = (ProductDetail) model;
                onDetailLoaded(detail, e);
            }

            // For a bottom category the response's cid is replaced by its bottom cid and carId is
            // set to the tapped product's category id, before the four ids are bundled as strings
            // for dispatchBundle.
            public void onDetailLoaded(ProductDetail detail, Exception e) {
                dismissLoadingDialog();
                if (detail.isBottomCategory()) {
                    detail.setCid(detail.getBottomCid());
                    detail.setCarId(categoryId);
                }

                openProductDetail(detail);
            }

            @Override
            public void onApiConnectError(Exception e) {
                // The base handling runs first; then the spinner is dismissed and a generic error
                // toast is shown.
                super.onApiConnectError(e);
                dismissLoadingDialog();

                showToastRes(R.string.response_error);
            }

            public void onDetailError(ProductDetail detail) {
                // The overridden onApiStatusError delegates here, so calling super keeps the base
                // class's status handling.
                super.onApiStatusError(detail);

                dismissLoadingDialog();
                // The check asks whether the fixed text contains the server message, so the
                // message must equal that text or a part of it to show the off-shelf dialog; other
                // messages are toasted as they are.
                if ("沒有商品明細資料!".contains(detail.getMessage())) {
                    showProductOffShelf(product);
                } else {
                    showToast(detail.getMessage());
                }
            }
        };
        api.loadDetail(productId, categoryId);
    }

    /**
     * The consignee box shows only when an address exists; memo, day phone and logistic rows each
     * hide themselves through bindOptionalText when their text is empty.
     */
    @SuppressLint("StringFormatMatches")
    private void bindOrderDetail(OrderDetail detail) {
        if (!isEmptyText(detail.getConsigneeAddress())) {
            consigneeBox.setVisibility(View.VISIBLE);
            consigneeNameView.setText(detail.getConsigneeName());
            consigneeAddressView.setText(detail.getConsigneeAddress());
            consigneePhoneView.setText(detail.getConsigneeMobile());
            consigneeTransportView.setText(detail.getConsigneeDelivery());
            UiHelper.bindOptionalText(memoRow, consigneeMemoView, detail.getConsigneeMemo());
            UiHelper.bindOptionalText(telephoneRow, consigneePhoneDayView, detail.getConsigneeTelephone());
            UiHelper.bindOptionalText(transportInfoRow, transportInfoView, detail.getConsigneeDeliveryLogisticInfo());
        } else {
            consigneeBox.setVisibility(View.GONE);
        }

        // The reward box needs a reward message and an account without an organization, matching
        // the rule applied once in setupHeader.
        if (!isEmptyText(detail.getRewardMessage()) && !SessionPrefs.hasOrganization(this)) {
            rewardBox.setVisibility(View.VISIBLE);
            // Each match of the pattern, the reward word followed by digits and the points word,
            // is replaced by the reward word, then getRewardPoints and the points word in the
            // second colour, after which the grey font reopens. Example: a message with "累積10點"
            // and 12 reward points renders those 12 points in the second colour, with the text
            // around them in grey.
            rewardMessage.setText(Html.fromHtml("<font color='#565656'>" + detail.getRewardMessage().replaceAll("累積+[0-9]+點", "累積 </font><font color='#d9433f'>" + detail.getRewardPoints() + "點 </font><font color='#565656'>") + "</font>"));
        } else {
            rewardBox.setVisibility(View.GONE);
        }
        updateFcoinReward(detail.getFcoin());

        // This reads the field rather than the parameter; setOrderDetail assigns the field before
        // calling here, so both are the same object.
        if (orderDetail.isOrderCancel()) {
            cancelLayout.setVisibility(View.VISIBLE);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
    }

    private void updateFcoinReward(String fcoin) {
        // Any value the helper accepts shows the box with the hint; anything else, null included,
        // hides it.
        if (intentHelper.isNonNegativeNumber(fcoin)) {
            showFcoinHint(fcoin);
            showFcoinBox();
        } else {
            hideFcoinBox();
        }
    }

    private void showFcoinHint(String fcoin) {
        // The amount is formatted into the clickable phrase, which is then placed inside the full
        // sentence; both the fixed word and that phrase become red clickable spans.
        String clickText = getString(R.string.order_detail_fcoin_text, fcoin);
        String fcoinReward = getString(R.string.order_detail_fcoin_format, clickText);
        UiHelper.setTwoClickableSpans(getContext(), R.color.red, fcoinReward, "說明", clickText, rewardFcoinMessage, this);
    }

    private void showFcoinBox() {
        rewardFcoinBox.setVisibility(View.VISIBLE);
    }

    private void hideFcoinBox() {
        rewardFcoinBox.setVisibility(View.GONE);
    }

    private void loadDeal(String dealId) {
        orderProvider.onRemove(dealId);
    }

    private void loadDetailBundle(Bundle bundle) {
        orderDetailLoader.switchProvider(0);
        orderDetailLoader.onError(bundle);
    }

    private void handleContinueProcess(Intent intent) {
        // A line-pay broadcast goes through the same path as a returning request 49, so its parsed
        // extras are merged into the intent for the next load.
        Intent newIntent = intentHelper.parseLinePayIntent(intent);
        onActivityResult(49, RESULT_OK, newIntent);
    }

    /**
     * Only keys already present are blanked, so later reads of the intent see empty values; the
     * dealId field is left untouched, which the 1056 handler relies on right after.
     */
    private void clearDealExtras() {
        if (getIntent().hasExtra(KEY_DEAL_ID)) {
            getIntent().putExtra(KEY_DEAL_ID, "");
        }
        if (getIntent().hasExtra("transactionId")) {
            getIntent().putExtra("transactionId", "");
        }
    }

    /**
     * Passed to ProductViewHolder in findViews; both handlers read orderDetail, which holds a
     * bound detail once rows exist to click.
     */
    private final OrderDetailAdapter.OrderDetailListener orderActionListener = new OrderDetailAdapter.OrderDetailListener() {
        @Override
        public void onRefundClick(OrdersData ordersData) {

            OrderDetail.PaymentType orderPayType = orderDetail.getPaymentPayType();
            Boolean isO2o = orderDetail.isO2oDeal();
            // Request 51 makes onActivityResult close this screen with RESULT_OK once the refund
            // is confirmed.
            OrderRefundActivity.launch(OrderDetailActivity.this, 51, ordersData, orderPayType, isO2o);
        }

        @Override
        public void onLogisticClick(LogisticInfo logisticInfo) {
            // webview handler here
            String windowTitle = getString(R.string.odetail_deliver_logistic_page_title);
            String logisticMethod = logisticInfo.getLogisticMethod();
            String logisticUrl = logisticInfo.getLogisticUrl();
            Activity activity = getActivity();
            // Only the exact string "POST" sends the post body; any other method, null included,
            // opens the page with GET.
            if ("POST".equals(logisticMethod)) {
                String post = logisticInfo.getLogisticPost();
                WebviewStaticActivity.startPost(activity, windowTitle, windowTitle, logisticUrl, post);
            } else {
                WebviewStaticActivity.startGet(activity, windowTitle, windowTitle, logisticUrl);
            }
        }
    };

    /**
     * Shared by both loaders, so the action code decides how each callback is handled.
     */
    private final ProviderListener providerListener = new ProviderListener() {
        @Override
        public void onFinish(int providerAction, Object modelObject) {
            switch (providerAction) {
                // 1024 and 1059 deliver a detail. Event 52 ends the loading state started in
                // loadOrder.
                case 1024:
                case 1059:
                    setOrderDetail((OrderDetail) modelObject);
                    onPageEvent(52, null);
                    break;
                // Clears the deal extras, then requests again by dealId through orderProvider.
                case 1056:
                    clearDealExtras();
                    orderProvider.onRemove(dealId);
                    break;
            }
        }

        @Override
        public void onFail(int providerAction, ApiException apiException) {
            // Event 52 comes first so the loading state ends whatever the action was.
            onPageEvent(52, null);

            switch (providerAction) {
                case 1024:
                case 1059:
                    // With no connection page event 55 is raised instead of a dialog; otherwise
                    // the server's error text is shown.
                    boolean isNetworkOff = !NetworkUtils.isNetworkConnected(getContext());
                    if (isNetworkOff) {
                        onPageEvent(55, null);
                    } else {
                        showAlertDialog(apiException.getErrorMessage(), getString(R.string.paytype_accept), null, null);
                    }
                    break;
                case 1056:
                    // A failed 1056 falls back to loading by dealId, as its success does.
                    orderProvider.onRemove(dealId);
            }
        }
    };

    /**
     * Only line-pay events are handled; the other callbacks are left empty.
     */
    private final EventReceiver.EventCallback eventListener = new EventReceiver.EventCallback() {
        @Override
        public void onPush(Intent intent) {

        }

        @Override
        public void onApiResponse(Intent intent) {

        }

        @Override
        public void onSystemBroadcast(Intent intent) {

        }

        @Override
        public void onLinePay(Intent intent) {
            handleContinueProcess(intent);
        }

        @Override
        public void onRequestResult(Intent intent) {

        }
    };
}
