/*
 * Runs the checkout step of the order flow. It reads the shared deal data from the host activity's
 * provider and lets the user choose payment, pickup store or address, invoice, gift card, point
 * discounts and terms, then submits the order. Most edits follow one pattern: syncDealData pulls
 * or pushes the CheckoutDealData, a setter changes the local copy, and applyData writes it back to
 * the store before prices are recalculated. Results come back through three channels: LiveData
 * observed in observeViewModel, onAction callbacks keyed by numeric codes, and activity results
 * keyed by request codes. checkoutStep carries saved-card verification across those callbacks. A
 * successful submit either opens 3-D verification or switches the flow to its result step.
 */
package com.fe.calroro.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.listener.PaymentItemListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.App;
import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.api.ApiErrorCode;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.api.data.CvsInfo;
import com.fe.calroro.contract.HappyGoPointActivityContract;
import com.fe.calroro.contract.WelfarePointsActivityContract;
import com.fe.calroro.helper.CartPointsCalculator;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.CvsBitMaskHelper;
import com.fe.calroro.model.CampaignTicketTitle;
import com.fe.calroro.model.CartAvailablePointType;
import com.fe.calroro.model.CartCheckoutResult;
import com.fe.calroro.model.CartInitPointData;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.CvsBitMask;
import com.fe.calroro.model.GiftCard;
import com.fe.calroro.model.GiftDeliveryDateRange;
import com.fe.calroro.model.HappyGoRule;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PayInfo;
import com.fe.calroro.model.PayType;
import com.fe.calroro.model.PaymentErrorStatus;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.PointType;
import com.fe.calroro.model.PointsOutput;
import com.fe.calroro.model.PromotionFCoinVO;
import com.fe.calroro.model.SelectBuyerResult;
import com.fe.calroro.model.SelectConsigneeResult;
import com.fe.calroro.model.ShippingWayType;
import com.fe.calroro.model2.CheckoutItemFailAlertMessage;
import com.fe.calroro.state.CheckoutAlertJudge;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.CheckoutSteps;
import com.fe.calroro.state.CheckoutView;
import com.fe.calroro.state.DealItemCallback;
import com.fe.calroro.state.interfaces.IDealListener;
import com.fe.calroro.ui.WebviewCredit3dActivity;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.activity.BaseFragmentActivity;
import com.fe.calroro.ui.activity.OrderFlowControlActivity;
import com.fe.calroro.ui.adapter.CheckoutListAdapter;
import com.fe.calroro.ui.customview.CustomAlertDialog;
import com.fe.calroro.ui.viewholder.CreditPayInfoViewHolder;
import com.fe.calroro.ui.viewholder.CvsInfoViewHolder;
import com.fe.calroro.ui.viewholder.CvsResultViewHolder;
import com.fe.calroro.ui.viewholder.GiftCardViewHolder;
import com.fe.calroro.ui.viewholder.InvoiceViewHolder;
import com.fe.calroro.ui.viewholder.OrderAmountViewHolder;
import com.fe.calroro.ui.viewholder.OrderSummaryViewHolder;
import com.fe.calroro.ui.viewholder.ReductionDetailViewHolder;
import com.fe.calroro.ui.viewholder.ShoppingTermViewHolder;
import com.fe.calroro.ui.viewholder.TicketPointsViewHolder;
import com.fe.calroro.util.AndroidDeviceUtils;
import com.fe.calroro.util.CommonUtils;
import com.fe.calroro.util.FloatFormatter;
import com.fe.calroro.util.NetworkUtil;
import com.fe.calroro.util.TrackingEvents;
import com.fe.calroro.util.ViewUtils;
import com.fe.calroro.viewmodel.CheckoutFragmentViewModel;
import com.fe.calroro.viewmodel.ShoppingCartFragmentViewModel;
import com.calroro.mobileapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import callback.BackPressHandler;

import kotlin.Pair;

import app.checkout.CvsBinder;
import app.checkout.PaymentListPresenter;
import app.checkout.ReductionPointsPresenter;
import app.checkout.CheckoutTotalPresenter;
import controller.ShoppingTermPresenter;

import app.binding.DeliveryContentBinding;
import app.binding.InvoiceFormBinding;
import app.binding.OrdersAmountListBinding;

import decoration.SpacingItemDecoration;

import filter.MessageFilter;

import app.presenter.CheckoutPresenter;

/**
 * The fragment passes itself as the listener to its panels, presenters and view holders, so clicks
 * and payment item events from all of them arrive in onClick or the listener methods below.
 */
public class CheckoutFragment extends BaseSwipeRefreshFragment

        implements View.OnClickListener, BackPressHandler, RefreshListener, PaymentItemListener
{
    public static final String TAG = "CheckoutFragment";
    public enum BuyerViewType {
        UNKNOWN, INPUT_VIEW, SHOW_INFO_VIEW
    }

    /**
     * Tag under which addConsigneeFragment adds the child ConsigneeFragment. collectBuyerInfo,
     * onCityChanged and the invoice listener look the child up by this tag.
     */
    private final String consigneeTag = "consignee_fragment";
    /**
     * 120000 milliseconds is two minutes.
     */
    private final long timeoutMillis = 120000L;

    private ProductListController productListController;
    private OrderAmountViewHolder orderAmountView;

    private CheckoutBottomPanel checkoutPanel;

    // cvs
    private CvsInfoViewHolder cvsAddView;

    private TicketPointsViewHolder reductionPointView;

    /**
     * Local working copy of the deal data. It stays null until the first syncDealData pulls it
     * from dealDataStore, and most handlers assume that has already happened.
     */
    private CheckoutDealData dealData;

    /**
     * Captured in initData. initView reads payTypeComment and payCoinCommentHint from it, and
     * price requests read checkoutUsingDiscount, so initData must run before either.
     */
    private Bundle arguments;

    /**
     * Set to true at the start of submitCheckout and back to false at the end of onClick. It is
     * true only while a submit runs synchronously inside the click, and it is passed to
     * alertJudge.judge.
     */
    private boolean submitting = false;
    // credit card verification stage, read in onDataCheckReady()
    private int checkoutStep = 0;

    private CheckoutAlertJudge alertJudge;
    /**
     * Raw map keyed by dialog message text. createDialog2 keeps at most one dialog per message in
     * it.
     */
    private HashMap dialogCache = new HashMap<>();
    /**
     * Dialog opened by showDialog. It is dismissed before the next one is shown.
     */
    private CustomAlertDialog activeDialog;

    private InvoiceViewHolder invoiceView;
    private CheckoutTotalPresenter orderSummaryController;
    private PaymentListPresenter paymentController;
    private CvsBinder cvsController;
    private ShoppingTermPresenter bonusController;
    /**
     * Stateless helper for point limits, conversions and gift data. It is shared with the
     * reduction point presenter.
     */
    private final CartPointsCalculator pointCalculator = new CartPointsCalculator();
    private CheckoutFragmentViewModel viewModel;
    /**
     * Shared instance that folds a list of supported store types into one bit mask for the store
     * pickers.
     */
    private final CvsBitMaskHelper orderHelper = CvsBitMaskHelper.instance;
    private ReductionPointsPresenter reductionPointController;

    /**
     * Raised when a store is added or the pickup store check reports in. The next
     * refreshCvsSelection consumes it once and asks for the shipping fee with UPDATE status, so
     * the fee change alert appears.
     */
    private boolean needCvsRefresh = false;
    /**
     * The host activity's provider, set in onViewCreated. Every applyData call writes the local
     * dealData into it, and getCount, getStep and getPayInfoHelper are read from it.
     */
    private CheckoutView dealDataStore;
    /**
     * Presenter from the host activity, available only when the host is a BaseFragmentActivity.
     * When it stays null, observeViewModel skips its invoice list LiveData.
     */
    private CheckoutPresenter dealListener = null;

    /**
     * Wall-clock time recorded when the checkout page is reported as begun.
     */
    private long startTimeMillis;

    /**
     * Static package-level accessor, so ConfirmShippingFeeListener, a separate class, can reach
     * the private view model.
     */
    static CheckoutFragmentViewModel getViewModel(CheckoutFragment fragment) {
        return fragment.viewModel;
    }

    /**
     * Returning false leaves every menu item unhandled by this fragment.
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) { return false; }

    /**
     * Back closes layers one at a time and consumes the press for each: first the product list
     * panel, then a drawer whose bottomView is visible, then any other drawer. Only when nothing
     * is open does it fall through.
     */
    @Override
    public boolean onBackPressed() {

        if (checkoutPanel.productListPanel.getVisibility() == View.VISIBLE) {
            checkoutPanel.closeProductListButton.performClick();
            return true;
        } else if (isBottomDrawerShowing() && checkoutPanel.bottomView.getVisibility() == View.VISIBLE) {
            checkoutPanel.hideBottomView();
            return true;
        } else if(isBottomDrawerShowing()) {
            hideBottomPanel();
            return true;
        } else {
            // When leaving the page, all terms are marked as agreed and every point discount is
            // zeroed in the store. Returning false then lets the host perform the actual back
            // navigation.
            agreeAllTerms();
            viewModel.startLoading();
            resetDealDiscounts();
            return false;
        }
    }

    /**
     * Receives the amount from the point dialog when the output type is SHOPPING_COINS. It shows
     * the amount, stores it, then recalculates the payable total.
     */
    public void onShoppingPointResult(int result) {
        App.logInfo(TAG, "onResultShoppingPoint(): " + result);
        reductionPointView.setShoppingPoints(result);
        setShoppingPointField(result);
        requestPriceUpdate();
    }

    /**
     * Stores the value, then pushes it to the store. Callers run requestPriceUpdate afterwards.
     */
    private void setShoppingPointField(int point) {
        dealData.setShoppingPoint(point);
        dealDataStore.applyData(dealData, false);
    }

    /**
     * Has one confirm button, with no second button and no dismiss listener. Because it goes
     * through createDialog2, a new alert with the same message replaces the earlier one.
     */
    @Override
    protected CustomAlertDialog createConfirmAlert(String message, View.OnClickListener listener) {
        return createDialog2(message,
                getString(R.string.dialog_alert_button_confirm),
                listener,
                null,
                null,
                null, true);
    }

    /**
     * Opens card management with request code 74. onCreditCardResult selects the card that comes
     * back. The current card is sent only when one exists.
     */
    @Override
    public void onCreditManageClick(Credit card) {
        final Bundle data = new Bundle();
        data.putBoolean("isFromShoppingCart", true);
        if (card != null) data.putSerializable("creditCardInfo", card);
        final Intent intent = ActivityFactory.getLaunchIntentWithData(getActivity(), ActivityFactory.Target.CreditCardManage, data);
        startActivityForResult(intent, 74);
    }

    /**
     * For home delivery, a refresh clears invoice fields that mirror the consignee. For store
     * pickup they are kept.
     */
    @Override
    public void onRefresh() {
        if (null != invoiceView) {
            if (!isCvsShipping())
                invoiceView.clearIfSameAsConsignee();
        }
    }

    /**
     * Order matters here. restoreCartType first pulls the deal data and sets the payment code from
     * the cartType argument. The store then handles the same arguments, and only after that do the
     * consignee fragment and shipping fee read the code. It relies on dealDataStore, which
     * onViewCreated sets.
     */
    @Override
    public void initData() {
        super.initData();

        // The assignment keeps the arguments in the field for later reads and also passes them on.
        restoreCartType(arguments = getArguments());
        // handleIntent takes an Intent, so the arguments are copied into a new, otherwise empty
        // Intent.
        Intent intent = new Intent();
        intent.putExtras(arguments);
        dealDataStore.handleIntent(intent);
        dealDataStore.prepare();

        addConsigneeFragment();
        loadShippingType();
    }

    /**
     * Builds each panel's view holder and presenter, passing this as the listener. The invoice
     * panel, store panel and order amount list start hidden until their data arrives.
     */
    @Override
    public void initView() {
        super.initView();

        View rootView = getView();
        checkoutPanel = new CheckoutBottomPanel(getView());

        productListController = new ProductListController(checkoutPanel);

        OrdersAmountListBinding orderViewBinding = OrdersAmountListBinding.bind(getView().findViewById(R.id.orders_amount_view));
        orderAmountView = new OrderAmountViewHolder(orderViewBinding);
        // Stays hidden here. refreshOrderItems binds the order list into it later.
        orderAmountView.setRootVisibility(View.GONE);

        OrderSummaryViewHolder orderSummaryViewHolder = new OrderSummaryViewHolder(getView());
        orderSummaryController = new CheckoutTotalPresenter(
                dealDataStore.getPayInfoHelper(),
                orderSummaryViewHolder,this);

        // payment panel
        CreditPayInfoViewHolder viewHolder = new CreditPayInfoViewHolder(getView(), arguments.getString("payTypeComment"));
        paymentController = new PaymentListPresenter(viewHolder, this,this);

        // cvs panel
        CvsResultViewHolder cvsInfoView = new CvsResultViewHolder(getView().findViewById(R.id.layout_checkout_consignee_cvs));
        cvsController = new CvsBinder(cvsInfoView, this);
        // Hidden until onCvsInfoListLoaded receives a store list and shows it.
        cvsController.hide();

        // invoice panel
        InvoiceFormBinding invoiceViewBinding = InvoiceFormBinding.bind(getView().findViewById(R.id.checkout_invoice));
        invoiceView = new InvoiceViewHolder(invoiceViewBinding, invoiceListener);
        // Becomes visible only when the presenter reports the InvoiceList deal item, through
        // loadInvoiceData.
        invoiceView.setVisibility(View.GONE);

        // gift card panel
        DeliveryContentBinding giftCardBinding = DeliveryContentBinding.bind(getView().findViewById(R.id.gift_card_view));
        // The gift detail is shown only when some item can be gift-wrapped. The pair holds the
        // delivery date range first and the delivery times second. A null start or end becomes an
        // empty string, and null times become an empty list.
        final boolean revealGiftCard = pointCalculator.hasGiftWrappableItem(dealData);
        Pair pairGift = pointCalculator.getGiftDeliveryInfo(dealData, revealGiftCard);
        final String giftDeliveryDateStart = ((GiftDeliveryDateRange) pairGift.getFirst()).getStart() != null
                ? ((GiftDeliveryDateRange) pairGift.getFirst()).getStart(): "";
        final String giftDeliveryDateEnd = ((GiftDeliveryDateRange) pairGift.getFirst()).getEnd() != null
                ? ((GiftDeliveryDateRange) pairGift.getFirst()).getEnd(): "";
        final List deliveryTimes = pairGift.getSecond() != null? (List) pairGift.getSecond(): new ArrayList<>();
        giftCardController = new GiftCardViewHolder(giftCardBinding, giftDeliveryDateStart, giftDeliveryDateEnd, deliveryTimes);
        giftCardController.setDetailVisible(revealGiftCard);

        // shopping term panel
        ShoppingTermViewHolder shoppingTermViewHolder = new ShoppingTermViewHolder(getView());
        bonusController = new ShoppingTermPresenter(shoppingTermViewHolder, this);

        // order flow alert
        alertJudge = new CheckoutAlertJudge(context);
        alertJudge.setListener(alertListener);
        HashMap messages = buildDealErrorMap();
        alertJudge.setItemMessages(messages);

        // Everything above uses getView() directly. Only the reduction point panel is skipped when
        // the root view is missing.
        if (null == rootView) return;

        View mView = rootView.findViewById(R.id.reduction_point_panel);
        CampaignTicketTitle titleDto = (CampaignTicketTitle) arguments.getSerializable("payCoinCommentHint");
        reductionPointView = new TicketPointsViewHolder(mView, titleDto);
        reductionPointController = new ReductionPointsPresenter(pointCalculator, reductionPointView,this);
        // Toggle changes on the wallet row go to onReductionPointToggled, bound to the view
        // lifecycle. This happens only when the holder exposes that LiveData.
        if (null != reductionPointView.getWalletSelectedLiveData()) {
            reductionPointView.getWalletSelectedLiveData().observe(getViewLifecycleOwner(), it -> onReductionPointToggled((Boolean) it));
        }

    }
    /**
     * Records the page appearance and reports the Begin checkout step to the event monitor, then
     * starts the timer.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TrackingEvents.trackAppearance(pageName);

        Bundle bundle = new Bundle();
        bundle.putString("action", CheckoutSteps.Begin.toString());
        CriticalEventMonitor.getInstance().onActionBundle(bundle);
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * Request codes: 70 is 3-D card verification, 71 is store management, 72 is the store map, 64
     * is cancel and 74 is card management. Any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 70:
                onCredit3dResult(resultCode, data);
                break;
            case 71:  // Purposely Fall-Through
            case 72:
                // onCvsResult tells the store map and store management apart by the request code
                // passed to it.
                onCvsResult(requestCode, resultCode, data);
                break;
            case 64:
                onCancelResult(resultCode);
                break;
            case 74:
                onCreditCardResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Takes the presenter from the host activity when it is a BaseFragmentActivity. A host of
     * another type leaves dealListener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) context;
            dealListener = (CheckoutPresenter) activity.getPresenter();
        }
    }

    /**
     * Hides the keyboard unless the clicked view is itself an EditText, then dispatches on the
     * view ID. Every path that does not return early ends by clearing submitting.
     */
    @Override
    public void onClick(View v) {

        hideKeyboard(v);

        switch (v.getId()) {
            case R.id.img_use_bonus_reduction:
                paymentController.onItemClick(v, getActivity().getSupportFragmentManager());
                break;
            // region:// reduction points, toggle happy go
            case R.id.select_happy_go_points_layout:
            case R.id.select_happy_go_points:
                syncDealData();
                // The Happy Go dialog opens only when the calculator reports points for this deal.
                boolean needHG = pointCalculator.hasPoints(dealData);
                if (needHG) openHappyGoDialog();
                break;
            case R.id.select_wallet_layout:
                reductionPointView.reloadViewModel();
                break;
            case R.id.select_welfare_points_layout:
            case R.id.select_welfare_points:
                syncDealData();
                openWelfareDialog();
                break;
            // endregion
            case R.id.shopping_coin_view:
                syncDealData();
                openShoppingCoinDialog();
                break;
            case R.id.text_change:
                // The store card keeps its CvsInfo as a view tag. That tag is handed to the
                // management screen.
                Object data = v.getTag(R.id.cvs_info);
                openCvsManage(data);
                break;
            case R.id.payment_title:
                final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                paymentController.onItemClick(v, fragmentManager);
                break;
            case R.id.input_card_expired_date:
            case R.id.select_other_credit_card_button:
                paymentController.onItemClick(v, null);
                break;
            case R.id.img_card_checkbox:
                paymentController.onItemClick(v, v.getTag(R.id.credit_card));
                break;
            case R.id.bottom_drawer_confirm:
                Object selectedCredit = v.getTag(R.id.credit_card);
                if (selectedCredit instanceof Credit) {
                    final Credit credit = (Credit) selectedCredit;
                    // A temporary card is applied locally without verification. A saved card is
                    // verified first, and the result continues in onDataCheckReady at step 3.
                    if (credit.isTemp()) {
                        setPendingCredit(credit);
                        paymentController.setCredit(credit);
                        hideBottomPanel();
                    } else {
                        checkoutStep = 3;
                        verifyCredit(credit);
                    }
                    // Returning here also skips the reset of submitting at the end of this method.
                    return;
                }
                // The same confirm button serves the add-store drawer. When the tag holds no
                // Credit, a CvsInfo tag means a store was chosen.
                selectedCredit = v.getTag(R.id.cvs_info);
                if (selectedCredit instanceof CvsInfo) {
                    final CvsInfo cvsInfo = (CvsInfo) selectedCredit;
                    selectCvsStore(cvsInfo);
                }
                break;
            case R.id.shopping_term_layout:
            case R.id.text_friday_member_service_term:
            case R.id.text_friday_member_privacy_term:
            case R.id.text_friday_shopping_term:
                bonusController.handleTermClick(v);
                // The term presenter handles the click first. The local deal data is then pushed
                // to the store.
                dealDataStore.applyData(dealData, false);
                break;
            case R.id.view_select_family:
            case R.id.view_select_711:
                openCvsMap(v.getId());
                break;
            case R.id.reduction_title:
            case R.id.reduction_more:
                // The reduction list opens only once a payment code exists. Its selection list is
                // looked up in itemSelections by that code.
                boolean isPayTypeExist = dealData.getPaymentCode() != null;
                if (isPayTypeExist) checkoutPanel.showReductionList(dealData, (List) dealData.itemSelections.get(dealData.getPaymentCode()));
                break;
            case R.id.close_product_list:
                productListController.setPanelExpanded(false);
                break;
            case R.id.product_list_caption:
            case R.id.product_amount:
                productListController.setPanelExpanded(true);
                break;
            case R.id.imgCloseButton:
            case R.id.bottom_drawer_close:
            case R.id.reduction_layout:
                checkoutPanel.hideBottomView();
                break;
            case R.id.btnSubmit:
                // When payment items follow, the selected card is attached to the selected pay
                // type before the submit collects it.
                final boolean isSingleCheckout = !paymentController.hasNextItems();
                if (!isSingleCheckout) {
                    Credit credit = paymentController.getSelectedCredit();
                    if (null != paymentController.getSelectedPayType() && null != credit)
                        paymentController.getSelectedPayType().setCreditData(credit);
                }
                submitCheckout();
                break;
            case R.id.payment_layout:
                // Only a row that is not yet selected changes the selection. An installment title
                // row goes through onInstallmentPayType, which may load installments first.
                if (paymentController.isNotSelected(v)) {
                    paymentController.onItemClick(v, null);
                    NewPayType payType = paymentController.getSelectedPayType();
                    if (PaymentInfoItem.PaymentType.PAY_CREDIT_INSTALLMENT_TITLE.getString().equals(payType.getPaymentType().name())) {
                        onInstallmentPayType(payType);
                    } else {
                        selectPayType(payType);
                    }
                }

                // For store pickup, the store panel is rebound on every payment row click, using
                // the chosen store or the default from the city list, so it reflects the current
                // pay info.
                if (isCvsShipping()) {
                    final CvsInfo cvs = (null == dealData.cvsInfo)?
                            ViewUtils.getDefaultCvs(dealData.cityList): dealData.cvsInfo;
                    this.cvsController.bind(cvs, getPayInfo());
                }
                break;
            case R.id.img_add_cvs:
                // The add-store form offers only the store types that the selected pay info
                // supports.
                showAddCvsPanel(getCvsBitMask());
                break;
            case R.id.dialog_list_item:
                paymentController.onItemClick(v, v.getTag());
                break;
            default:
                break;
        }

        submitting = false;
    }

    /**
     * Codes reported by the presenter. 3 is a finished data check, 17 is processing, 2 is an item
     * failure, and 33, 162 and 164 are request errors. 24 clears the store panel, 27 and 28 only
     * sync, 29 hides progress and 30 re-prepares the store.
     */
    @Override
    public void onAction(int requestCode, int resultCode, Object data, String tag) {
        App.logDebug(TAG, "onDataUpdate() requestCode:" + requestCode);
        switch (requestCode) {
            // At step 4 a card checkout is still running, so the progress dialog is kept up.
            // onDataCheckReady repeats the same test.
            case 3:
                runOnUiThread(() -> {
                    if (checkoutStep != 4) dismissProgress();
                    onDataCheckReady(data);
                });
                break;
            case 17:
                showLoading(getString(R.string.checkout_page_processing), null);
                break;
            case 2:
                // The local copy is pushed before the judge decides, so the store holds the latest
                // edits.
                syncDealData();
                CheckoutItemFailAlertMessage message = (CheckoutItemFailAlertMessage) data;
                runOnUiThread(() -> {
                    if (alertJudge != null) {
                        alertJudge.judge(message, submitting);
                    }
                });
                // Progress is hidden on the calling thread, while the judge runs later on the UI
                // thread. Without a network and without a checkout order, checkNetwork also shows
                // a dialog that leads back.
                dismissProgress();
                checkNetworkLater();
                break;
            case 33:
            case 162:
            case 164:
                dismissProgress();
                // errorMessageOf maps a timeout code or the exception text to the alert message.
                // Any other data gets the standard alert text.
                String errorMsg = errorMessageOf(data);
                if (alertJudge != null) {
                    alertJudge.showAlert(errorMsg, null);
                }
                break;
            case 24:
                cvsController.bind(null, null);
                break;
            case 27:
            case 28:
                syncDealData();
                break;
            case 29:
                dismissProgress();
                break;
            case 30:
                dealDataStore.prepare();
                break;
            default:
                break;
        }
    }

    /**
     * A small state machine on checkoutStep. The first Payment check moves 0 to 1 without
     * selecting anything. At 1, the default card is selected, which sets 2. At 2, the pay type's
     * own card is reselected and the drawer closes. At 3, after a saved card was picked, the
     * default card is reselected and the drawer closes.
     */
    private void onDataCheckReady(Object data) {
        if (checkoutStep != 4) dismissProgress();
        if (data instanceof IDealListener.DealItem) {
            IDealListener.DealItem item = (IDealListener.DealItem) data;
            App.logDebug(TAG, "onDataCheckReady() " + item);
            switch (item) {
                case All:
                    refreshOrderSummary();
                    // After a card checkout at step 4, a full check reselects the default card,
                    // which sets checkoutStep back to 2.
                    if (checkoutStep == 4) {
                        selectDefaultCredit();
                    }
                    break;
                case Payment:
                case PaymentCreditCard:
                    switch (checkoutStep) {
                        case 0:
                            checkoutStep = 1;
                            break;
                        case 1:
                            selectDefaultCredit();
                            break;
                        case 2:
                            selectCredit(getPayCredit());
                            hideBottomPanel();
                            break;
                        case 3:
                            selectDefaultCredit();
                            hideBottomPanel();
                            break;
                        default:
                            break;
                    }
                    break;
                case CVSConsignee:
                    // Closing the drawer here means the next store refresh asks for the fee with
                    // UPDATE status.
                    needCvsRefresh = true;
                    hideBottomPanel();
                    break;
                case CVSConsigneeList:
                    syncDealData();
                    refreshCvsSelection();
                    break;
                default:
                    break;
            }
        } else {
            App.logWarning(TAG, "Corner case, unknown data type for onDataCheckReady()");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The view model is scoped to the activity and outlives this fragment, so its states are reset
     * here. The reduction title is hidden too.
     */
    @Override
    public void onDestroy() {
        App.logDebug(TAG, "onDestroy()");
        if (viewModel != null)
            viewModel.resetStates();

        if (reductionPointView != null)
            reductionPointView.setReductionTitleVisible(false);

        super.onDestroy();
        // The pending card is dropped and the payment presenter reset after the base class is
        // destroyed. The null check covers a fragment whose view was never built.
        setPendingCredit(null);
        if (paymentController != null)
            paymentController.reset();
    }

    /**
     * Every pause clears the card held by the payment presenter.
     */
    @Override
    public void onPause() {
        super.onPause();
        paymentController.clearCredit();
    }

    /**
     * Each return to the page rebuilds the summary from the store.
     */
    @Override
    public void onResume() {
        App.logDebug(TAG, "onResume()");
        super.onResume();
        refreshOrderSummary();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_checkout;
    }

    /**
     * The host must be an OrderFlowControlActivity, because the store comes from its getProvider.
     * The view model is shared with the activity. Fetches start before the observers attach, and
     * LiveData delivers the latest value once they do.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        dealDataStore = ((OrderFlowControlActivity) getActivity()).getProvider();
        viewModel = new ViewModelProvider(this.requireActivity()).get(CheckoutFragmentViewModel.class);
        resetViewModel();
        observeViewModel();
    }
    /**
     * Starts the four initial loads: delivery cities, Happy Go points, F coin points and shopping
     * coins. Each result arrives through an observer below.
     */
    private void resetViewModel() {
        viewModel.fetchDeliveryCity();
        viewModel.fetchHappyGoPoint();
        viewModel.fetchFCoinPoint();
        viewModel.fetchShoppingCoin();
    }
    /**
     * Each LiveData has one handler, bound to the view lifecycle. The handler names differ from
     * the data names: wallet point data goes to onCouponResult, F coin data to onShippingChanged,
     * shipping fee data to onFlowStatusChanged, and shipping type data to onPayTypesLoaded.
     */
    private void observeViewModel() {
        viewModel.getCvsListData().observe(getViewLifecycleOwner(), it -> onCvsInfoListLoaded(it));
        viewModel.getCityData().observe(getViewLifecycleOwner(), it -> onCityChanged(it));
        viewModel.getInvoiceCheckData().observe(getViewLifecycleOwner(), it -> onInvoiceEnabledChanged(it));
        viewModel.getWalletPointData().observe(getViewLifecycleOwner(), it -> onCouponResult(it));
        viewModel.getFCoinData().observe(getViewLifecycleOwner(), it -> onShippingChanged(it));
        viewModel.getHappyGoPointData().observe(getViewLifecycleOwner(), it -> applyPointDeduction(it));
        viewModel.getShippingFeeData().observe(getViewLifecycleOwner(), it -> onFlowStatusChanged(it));
        viewModel.getUiStateData().observe(getViewLifecycleOwner(), it -> onCheckoutResult(it));
        viewModel.getPayTypeData().observe(getViewLifecycleOwner(), it -> onCartDataLoaded(it));
        viewModel.getShippingTypeData().observe(getViewLifecycleOwner(), it -> onPayTypesLoaded((List) it));
        // Consignee data is cast to HappyGoRule, and store info data to PromotionFCoinVO.
        // openWelfareDialog and onWelfarePointResult read the latter value directly.
        viewModel.getConsigneeData().observe(getViewLifecycleOwner(), it -> onHappyGoRuleChanged((HappyGoRule) it));
        viewModel.getShoppingCoinData().observe(getViewLifecycleOwner(), it -> onDiscountChanged(it));
        viewModel.getCvsStoreInfoData().observe(getViewLifecycleOwner(), it -> onFCoinChanged((PromotionFCoinVO) it));

        if (dealListener != null) {
            dealListener.liveData.observe(getViewLifecycleOwner(), it -> onDealItemChanged(it));
        }
    }

    /**
     * Stores the new Happy Go rule, then recalculates coin use. openHappyGoDialog opens only once
     * a rule exists.
     */
    private void onHappyGoRuleChanged(HappyGoRule rule) {
        syncDealData();
        dealData.setHappyGoRule(rule);
        dealDataStore.applyData(dealData, false);
        recalculatePoints();
    }

    /**
     * Results that are null or have no status are ignored. A null list becomes an empty city list.
     * The store panel is then shown and bound to the chosen or default store.
     */
    private void onCvsInfoListLoaded(CheckoutFragmentViewModel.CvsListInfo result) {
        if (result == null || result.getStatus() == null) return;
        syncDealData();
        dealData.cityList = result.getList() != null? result.getList(): new ArrayList<>();
        dealDataStore.applyData(dealData, false);
        cvsController.show();
        refreshCvsSelection();
    }
    /**
     * The invoice form and the consignee child both receive the new city. The child is updated
     * only when it is a ConsigneeFragment.
     */
    private void onCityChanged(CityInfo newCity) {
        invoiceView.setCityInfo(newCity);
        Fragment fragment = getChildFragmentManager().findFragmentByTag(consigneeTag);
        if (fragment instanceof ConsigneeFragment) {
            ConsigneeFragment consignee = (ConsigneeFragment) fragment;
            consignee.updateCityInfo(newCity);
        }
    }
    /**
     * Payment code "1" loads the home delivery fee. Code "2" also starts the store list load with
     * INIT status and uses the store fee type. Any other or null code loads no fee.
     */
    private void loadShippingType() {
        syncDealData();
        String cartType = dealData.getPaymentCode();
        if (null == cartType) return;
        String shippingType = "";
        if (cartType.equals("1")) {
            shippingType = ShippingWayType.HOME.getType();
        } else if (cartType.equals("2")) {
            viewModel.fetchCvsList(CheckoutFragmentViewModel.FlowStatus.INIT.ordinal());
            shippingType = ShippingWayType.STORE.getType();
        }
        if (!shippingType.isBlank()) {
            viewModel.initShippingFee(shippingType, dealData);
        }
    }

    /**
     * Data counts as available only when it has been pulled and still holds a checkout order.
     */
    private boolean isDealDataAvailable() {
        if (dealData == null || dealData.isCheckoutOrderMissing()) {
            App.logDebug(TAG, "isDealDataAvailable(); DealData is empty");
            return false;
        }
        return true;
    }

    /**
     * Direction depends on state: the first call pulls deal data from the store, every later call
     * pushes the local copy back to it unchecked (a failed check reports through onAction, which
     * syncs again).
     */
    private void syncDealData() {
        if (dealData == null) {
            dealData = (CheckoutDealData) dealDataStore.getResult();
        } else {
            dealDataStore.applyData(dealData, false);
        }
    }

    /**
     * Returns null when the consignee child is missing. For store pickup, the store comes from the
     * store panel. For home delivery, the consignee and its save flag are taken only when the
     * address is supported. The data is pushed in every case.
     */
    private SelectBuyerResult collectBuyerInfo() {
        SelectBuyerResult buyerResult = null;
        final Fragment fragment = getChildFragmentManager().findFragmentByTag(consigneeTag);
        if (fragment instanceof ConsigneeFragment) {
            ConsigneeResultProvider consignee = (ConsigneeResultProvider) fragment;
            buyerResult = consignee.getBuyerResult();
            if (isCvsShipping()) {
                CvsInfo cvsInfo = cvsController.getCvsInfo();
                dealData.setCvsInfo(cvsInfo);
            } else {
                SelectConsigneeResult consigneeResult = consignee.getConsigneeResult();
                if (consigneeResult != null && consigneeResult.isAddressSupport()) {
                    dealData.setConsignee(consigneeResult.getConsignee());
                    dealData.getOrder().setToSaveConsignee(consigneeResult.getToSave());
                }
            }
        }
        dealDataStore.applyData(dealData, false);
        return buyerResult;
    }
    /**
     * Stores the pay type on the deal data and pushes it. Credit selection happens in
     * selectPayType.
     */
    private void setPayType(NewPayType payType) {
        dealData.setNewPayType(payType);
        dealDataStore.applyData(dealData, false);
    }

    /**
     * The F coin amount is kept in the benefit field of the deal data.
     */
    private void setWelfareReduction(int point) {
        dealData.setBenefit(point);
        dealDataStore.applyData(dealData, false);
    }

    /**
     * The sync runs even when the value is null. A non-null balance is stored, then the Happy Go
     * config is fetched for the deal.
     */
    private void applyPointDeduction(Integer happyGoPoints) {
        syncDealData();
        if (null == happyGoPoints) return;
        dealData.setHappyGoBalance(happyGoPoints);
        dealDataStore.applyData(dealData, false);
        viewModel.fetchHappyGoConfig(dealData);
    }

    /**
     * Parameters arrive as dollars and then points, while setHappyGoUse takes points first.
     */
    private void setHappyGoPoints(int inputDollar, int usePoints) {
        dealData.setHappyGoUse(usePoints, inputDollar);
        dealDataStore.applyData(dealData, false);
    }
    /**
     * Any Happy Go use already applied is cleared first, so the limits are computed without it.
     * Without a rule, only the config is fetched. onHappyGoRuleChanged stores the rule, but no
     * dialog opens on this tap.
     */
    private void openHappyGoDialog() {
        if (dealData.getOrder().getHappyGoUsePoint() > 0) {
            setHappyGoPoints(0, 0);
        }

        final HappyGoRule happyGoRule = dealData.getHappyGoRule();
        if (happyGoRule != null) {
            int total = dealDataStore.getCount();
            // retryCount holds the total shipping fee, set in onFlowStatusChanged. A store count
            // of 1200 with a 60 fee gives an amount of 1140.
            int amount = total - dealData.retryCount;
            int upperLimit = pointCalculator.calcMaxPointsDiscount(dealData);
            int happyGoPoint = dealData.getHappyGoBalance();
            App.logDebug(TAG, "openHG(), Amount: "+amount +", upperLimit: "+upperLimit +", lowerLimit: 0");
            HappyGoPointActivityContract.Input input = new HappyGoPointActivityContract.Input(amount, happyGoPoint, upperLimit, 0, happyGoRule);
            happyGoPointLauncher.launch(input);
        } else {
            viewModel.fetchHappyGoConfig(dealData);
        }
    }
    /**
     * Launchers are registered while the fragment is constructed, as the activity result API
     * requires. Their results come back through these callbacks.
     */
    private final ActivityResultLauncher happyGoPointLauncher = registerForActivityResult(new HappyGoPointActivityContract(), result ->
            onHappyGoPointResult(result));
    /**
     * One contract serves both coin types. The type ordinal picks the handler, and any other type
     * is ignored.
     */
    private final ActivityResultLauncher welfarePointsLauncher = registerForActivityResult(new WelfarePointsActivityContract(), result -> {
        if (result instanceof PointsOutput) {
            PointsOutput output = result;
            if(output.getType() == PointType.F_COINS.ordinal())
                onWelfarePointResult(output.getUsePoint());
            else if(output.getType() == PointType.SHOPPING_COINS.ordinal())
                onShoppingPointResult(output.getUsePoint());
        }
    });


    /**
     * Existing F coin use is cleared first. totalAmount adds the current benefit back, while
     * totalOrderAmount excludes it. Example with no shipping fee: count 1000, limit 100 and rate 3
     * give bonusValue 300, ordinaryValue 700 and a maximum of min(1000, 800) = 800. Without a
     * promotion, the rate is 1 and the limit 0, so the maximum is 1000.
     */
    private void openWelfareDialog() {
        if (dealData.ticketCount > 0) {
            dealData.ticketCount = 0;
            setWelfareReduction(0);
        }
        final int welfarePointBalance = dealData.getWelfarePointBalance();
        final int defaultPoint = dealData.getDefaultPoint();
        final int shoppingPoint = dealData.getBenefit();
        final int totalAmount = dealDataStore.getCount() + shoppingPoint - dealData.retryCount;
        final int totalOrderAmount = dealDataStore.getCount()  - dealData.retryCount;
        final PromotionFCoinVO vo = (PromotionFCoinVO) viewModel.getCvsStoreInfoData().getValue();
        final int changeRate = (vo != null && vo.getSellPrice() != null)? vo.getSellPrice(): 1;
        final int canUsedLimit = (vo != null && vo.getCanUseMaxFcoin() != null)? vo.getCanUseMaxFcoin(): 0;
        int bonusValue = canUsedLimit * changeRate;
        int ordinaryValue = totalOrderAmount - bonusValue;
        int fCoinMaxCanUse = Math.min(totalOrderAmount, ordinaryValue + canUsedLimit);
        App.logDebug(TAG, " WelfareFcoinReductionPrice:"+dealData.ticketCount
                +"\n totalOrderAmount:"+totalOrderAmount
                +"\n changeRate:"+changeRate
                +"\n canUsedLimit:"+canUsedLimit
                +"\n bonusValue:"+bonusValue
                +"\n ordinaryValue:"+ordinaryValue
                +"\n fCoinMaxCanUse:"+fCoinMaxCanUse
        );
        String desp = "";
        // The promotion description is built only when promotion data exists. A formatting failure
        // leaves it empty.
        if (null != vo) {
            try {
                desp = getString(R.string.checkout_welfare_point_discount_describe, canUsedLimit, vo.getSellPrice());
            } catch (Exception e) {
                e.printStackTrace();
                App.logVerbose(TAG, "Exception:"+e.toString());
                desp = "";
            }
        }
        // The promotion flag is set only when the usable maximum is positive.
        WelfarePointsActivityContract.Input input
                = new WelfarePointsActivityContract.Input(PointType.F_COINS, welfarePointBalance, totalAmount, defaultPoint,
                    canUsedLimit > 0,fCoinMaxCanUse,"", desp,"");
        welfarePointsLauncher.launch(input);
    }

    /**
     * The dialog balance is the upper bound set in onDiscountChanged from the shopping coin data.
     * It opens with no default amount, no promotion, and the order amount after shipping as its
     * cap.
     */
    private void openShoppingCoinDialog() {
        int shoppingPointBalance = dealData.getHappyGoUpperBound();
        int point = dealData.getShoppingPoint();
        int totalAmount = dealDataStore.getCount() + point - dealData.retryCount;
        int totalOrderAmount = dealDataStore.getCount()  - dealData.retryCount;
        WelfarePointsActivityContract.Input input
                = new WelfarePointsActivityContract.Input(PointType.SHOPPING_COINS,shoppingPointBalance,totalAmount,0,false,totalOrderAmount,"","","");
        welfarePointsLauncher.launch(input);
    }

    /**
     * The tapped view picks the map title and store ID, 2 or 1. The URL template gets "1" and that
     * ID. The result returns with request code 72 and fills the add-store form in onCvsResult.
     */
    private void openCvsMap(int cvsType) {
        int titleResId = 0, storeId = 0;
        switch (cvsType) {
            case R.id.view_select_family:
                titleResId = R.string.cvs_map_family_title;
                storeId = 2;
                break;
            case R.id.view_select_711:
                titleResId = R.string.cvs_map_711_title;
                storeId = 1;
                break;
        }
        final String title = getString(titleResId);
        final String url = String.format(UrlFactory.getUrl(UrlFactory.Target.CvsMapData), String.valueOf(1), storeId);
        Bundle data = new Bundle();
        data.putString("com.fe.calroro.weburl", url);
        data.putString("com.fe.calroro.pagename", title);
        data.putString("com.fe.calroro.gascreenname", title);
        data.putBoolean("isTurnProgressTransparent", true);
        Intent intent = ActivityFactory.getLaunchIntentWithData(getActivity(), ActivityFactory.Target.StoreWeb, data);
        startActivityForResult(intent, 72);
    }

    /**
     * Management is limited by the supported store bit mask. It receives the current store only
     * when that is Serializable. The result returns with request code 71.
     */
    private void openCvsManage(Object cvsData) {
        Bundle extras = new Bundle();
        extras.putBoolean("isFromShoppingCart", true);
        int bitMask = this.getCvsBitMask();
        extras.putInt("bitMask", bitMask);

        if (cvsData instanceof Serializable) {
            Serializable cvs = (Serializable) cvsData;
            extras.putSerializable("cvsInfo", cvs);
        }

        Intent intent = ActivityFactory.getLaunchIntentWithData(getActivity(), ActivityFactory.Target.CvsManage, extras);
        startActivityForResult(intent, 71);
    }

    /**
     * This is normally the first syncDealData call, so it pulls the deal data from the store. The
     * cartType argument then becomes the payment code.
     */
    private void restoreCartType(Bundle arguments) {
        syncDealData();
        if (arguments != null) {
            final String cartType = arguments.getString("cartType");
            dealData.setPaymentCode(cartType);
            dealDataStore.applyData(dealData, false);
        }
    }

    private void hideKeyboard(View v) {
        if (!(v instanceof EditText)) {
            AndroidDeviceUtils.hideKeyboard(this.getContext(), v);
        }
    }

    /**
     * Steps run in order, each pushing to the store. applyPayType comes before applyAgreeTerms
     * because applyPaymentType creates the order when it is missing and a pay type is selected,
     * and applyAgreeTerms writes into that order.
     */
    private void submitCheckout() {
        showLoading(this.getString(R.string.checkout_page_processing), null);
        submitting = true;
        // collect buyer info
        SelectBuyerResult buyerResult = collectBuyerInfo();
        // apply pay info
        applyPayType();
        // apply invoice info
        applyInvoice();
        // apply gift card info
        applyGiftCard();
        // apply user agree terms
        applyAgreeTerms();
        validateAndSubmit(buyerResult);
    }

    /**
     * Holds the checkout page views. label, inherited from TitleHolder, is bound to the submit
     * button. bottomView's visibility tells onBackPressed whether drawer content is open.
     */
    private class CheckoutBottomPanel extends TitleHolder {
        private View bottomView;
        private ReductionDetailViewHolder reductionHolder;
        private TextView bottomSheetTitle;

        public View rootView;
        public NestedScrollView scrollView;

        public TextView productListCaption, productAmountText;
        public View productListSpace, closeProductListButton;
        public View productListPanel;
        public RecyclerView productListView;

        /**
         * Views are found before listeners are set, because bindClickListeners uses the fields
         * that bindViews fills.
         */
        public CheckoutBottomPanel(View rootView) {
            super();
            bindViews(rootView);
            bindClickListeners();
        }

        public void bindClickListeners() {
            label.setOnClickListener(CheckoutFragment.this);
            productListCaption.setOnClickListener(CheckoutFragment.this);
            closeProductListButton.setOnClickListener(CheckoutFragment.this);
            productAmountText.setOnClickListener(CheckoutFragment.this);
        }

        /**
         * The product list starts INVISIBLE, and onBackPressed treats it as open only when
         * VISIBLE.
         */
        public void bindViews(View root) {
            this.rootView = root;
            scrollView = root.findViewById(R.id.checkout_table_scroll);
            label = root.findViewById(R.id.btnSubmit);

            productListCaption = root.findViewById(R.id.product_list_caption);
            productAmountText = root.findViewById(R.id.product_amount);
            closeProductListButton = root.findViewById(R.id.close_product_list);
            productListPanel = root.findViewById(R.id.product_list_panel);
            bottomSheetTitle = root.findViewById(R.id.bottom_sheet_title);
            productListSpace = root.findViewById(R.id.product_list_panel_space);

            productListPanel.setVisibility(View.INVISIBLE);
            productListView = root.findViewById(R.id.checkout_product_list);

            productListView.setLayoutManager(new LinearLayoutManager(getActivity()));
            productListView.setNestedScrollingEnabled(false);
            Context context = root.getContext();

            bottomSheetTitle.setText(context.getString(R.string.subparagraphs_product_detail));

            bottomView = root.findViewById(R.id.bottom_view);
        }

        /**
         * Does nothing while a drawer is showing. A layout is inflated on every call, but the
         * holder is created only once, so later calls reuse the first inflated view and only
         * rebind its data.
         */
        public void showReductionList(CheckoutDealData dealData, List selectedList) {
            if (CheckoutFragment.this.isBottomDrawerShowing()) return;
            this.bottomView.setVisibility(View.VISIBLE);
            LayoutInflater layoutInflater = LayoutInflater.from(this.bottomView.getContext());
            View layout = layoutInflater.inflate(R.layout.layout_shopping_cart_reduction, null, false);
            if (this.reductionHolder == null) {
                this.reductionHolder = new ReductionDetailViewHolder(layout.getRootView(), CheckoutFragment.this);
            }
            View reductionView = this.reductionHolder.getView();
            this.reductionHolder.bind(dealData, selectedList);
            CheckoutFragment.this.showBottomDrawer(reductionView, CheckoutFragment.this);
        }

        /**
         * Hides the drawer's content view and then the drawer itself.
         */
        public void hideBottomView() {
            this.bottomView.setVisibility(View.GONE);
            CheckoutFragment.this.hideBottomDrawer();
        }
    }

    /**
     * Slides the product list panel in and out. The expanded flag decides the background of the
     * spacer once an animation ends.
     */
    private class ProductListController implements Animation.AnimationListener {
        private CheckoutBottomPanel panel;
        private CheckoutListAdapter listAdapter;
        private boolean expanded = false;

        public ProductListController(CheckoutBottomPanel panel) {
            this.panel = panel;
            // 10 dp of spacing on each side of every product row.
            final int spacing = CommonUtils.dpToPx(context, 10.0F);
            listAdapter = new CheckoutListAdapter();

            getPanel().productListView.setAdapter(listAdapter);
            setViewMargins(getPanel().productListView, 0, 0, 0, 0);
            getPanel().productListView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            getPanel().productListView.addItemDecoration(new SpacingItemDecoration(spacing, spacing, spacing, spacing));
        }

        public CheckoutBottomPanel getPanel() {
            return panel;
        }

        /**
         * Expanding disables and dims the page scroll view, then slides the panel in. Collapsing
         * restores the scroll view and sets the panel to GONE as soon as the slide-out starts.
         */
        public void setPanelExpanded(boolean expand) {
            this.expanded = expand;
            if (expand) {
                panel.scrollView.setEnabled(false);
                panel.scrollView.setAlpha(0.6f);
                panel.productListPanel.setVisibility(View.VISIBLE);
                ViewUtils.animateSlide(panel.productListPanel, 0, this);
            } else {
                panel.scrollView.setEnabled(true);
                panel.scrollView.setAlpha(1f);
                ViewUtils.animateSlide(panel.productListPanel, 1, this);
                panel.productListPanel.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationStart(Animation animation) {
            panel.productListSpace.setBackgroundResource(android.R.color.transparent);
        }

        /**
         * Redraws the list, then matches the progress dialog to the store step: 2 shows
         * processing, 1 shows loading, and any other step hides it.
         */
        public void refreshAdapter() {
            getPanel().productListView.getAdapter().notifyDataSetChanged();
            getPanel().rootView.requestLayout();

            if (2 == dealDataStore.getStep()) {
                CheckoutFragment.this.showLoading(CheckoutFragment.this.getString(R.string.checkout_page_processing), null);
            } else if (1 == dealDataStore.getStep()) {
                CheckoutFragment.this.showLoading(CheckoutFragment.this.getString(R.string.text_loading), null);
            } else {
                dismissProgress();
            }

        }

        /**
         * Margins change only when the view's layout params support margins.
         */
        public void setViewMargins(View view, int left, int top, int right, int bottom) {
            if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                p.setMargins(left, top, right, bottom);
                view.requestLayout();
            }
        }

        /**
         * Blocks focus inside the page while the summary refreshes, and restores it afterwards.
         */
        public void setInteractive(boolean interactive) {
            if (interactive) {
                getPanel().scrollView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            } else {
                getPanel().scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }

        /**
         * Checks the argument but reads the fragment's dealData. refreshOrderSummary passes that
         * same object. The caption shows the count of special product items.
         */
        public void updateSummary(Object data) {
            if (!(data instanceof CheckoutDealData)) return;
            if (null == ((CheckoutDealData) data).getOrderList()) return;
            final ArrayList orderList = dealData.getOrderList();
            listAdapter.submitList(orderList);
            final int amount = dealDataStore.getPayInfoHelper().countSpecialProductItems(dealData);
            panel.productAmountText.setText(Html.fromHtml(getString(R.string.caption_checkout_product_amount, String.valueOf(amount))));
        }


        /**
         * The spacer gets the panel color only after an expand animation finishes.
         * onAnimationStart makes it transparent again.
         */
        @Override
        public void onAnimationEnd(Animation animation) {
            int color = this.expanded ? R.color.product_list_panel_color : android.R.color.transparent;
            panel.productListSpace.setBackgroundResource(color);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
    private void hideBottomPanel() {
        checkoutPanel.hideBottomView();
    }

    /**
     * Dialogs are keyed by their message text. If two alerts carry the same text, the first is
     * dismissed and removed before the second is created and cached.
     */
    protected CustomAlertDialog createDialog2(String key, String positive, View.OnClickListener onPositiveClick,
                                             String navigation, View.OnClickListener onNavigationClick,
                                             DialogInterface.OnDismissListener onDismissListener, boolean isTouchingFinish) {

        CustomAlertDialog dialog = (CustomAlertDialog) dialogCache.get(key);
        if (null != dialog) {
            dialog.dismiss();
            dialogCache.remove(key);
        }
        CustomAlertDialog customAlertDialog = super.createDialog(key, positive, onPositiveClick, navigation, onNavigationClick, onDismissListener, isTouchingFinish);
        dialogCache.put(key, customAlertDialog);
        return customAlertDialog;
    }
    /**
     * At most one dialog opened through this method is on screen at a time. It cannot be dismissed
     * by touching outside.
     */
    private CustomAlertDialog showDialog(String title, String confirmMessage, View.OnClickListener onConfirmClick,
                                               String cancelMessage, View.OnClickListener onCancelClick) {
        if (null != activeDialog) activeDialog.dismiss();
        activeDialog = createDialog2(title, confirmMessage, onConfirmClick, cancelMessage, onCancelClick, null, false);
        return activeDialog;
    }

    /**
     * Needs RESULT_OK and a data extra holding a CvsInfo. A map pick (72) only fills the add-store
     * form, which exists once showAddCvsPanel has run. A management pick binds the store, stores
     * it and asks for the new fee.
     */
    private void onCvsResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) return;
        if (data == null || !data.hasExtra("data")) return;
        Serializable result = data.getSerializableExtra("data");
        if (result instanceof CvsInfo) {
            CvsInfo cvsInfo = (CvsInfo) result;
            if (72 == requestCode) {
                cvsAddView.setCvsInfo(cvsInfo);
            } else {
                cvsController.bind(cvsInfo, getPayInfo());
                dealData.setCvsInfo(cvsInfo);
                dealDataStore.applyData(dealData, false);

                String shippingType = "";
                // Store type 1 maps to SEVEN and 2 to FAMILY. Any other type sends an empty
                // shipping type. The UPDATE status makes onFlowStatusChanged show the fee change
                // alert.
                if (cvsInfo.getStoreType() == 1) {
                    shippingType = ShippingWayType.SEVEN.getType();
                } else if (cvsInfo.getStoreType() == 2) {
                    shippingType = ShippingWayType.FAMILY.getType();
                }
                viewModel.updateShippingFee(shippingType, dealData, CheckoutFragmentViewModel.FlowStatus.UPDATE.ordinal());
            }
            App.logDebug(TAG," onResultCVStore CvsInfo -> :"+cvsInfo.getStoreId()+
                    ", " + cvsInfo.getStoreName() + ", " + cvsInfo.getStoreAddress());
        }
    }

    /**
     * Does nothing while a drawer is showing. The form holder is created once, and its inputs are
     * cleared and reloaded with the bit mask and type 6 on every open.
     */
    private void showAddCvsPanel(int bitMask) {
        if (isBottomDrawerShowing()) return;
        this.checkoutPanel.bottomView.setVisibility(View.VISIBLE);
        if (cvsAddView == null) {
            final View layout = getLayoutInflater().inflate(R.layout.component_add_cvs, null);
            cvsAddView = new CvsInfoViewHolder(layout, this);
            cvsAddView.setDealListener(cvsListener);
        }

        Bundle data = new Bundle();
        data.putInt("bitMask", bitMask);
        data.putInt("type", 6);
        cvsAddView.clearInputs();
        cvsAddView.restoreState(data);

        showBottomDrawer(cvsAddView.getView(), this);
    }

    /**
     * Defers the check to the UI thread, because a Toast and a dialog may follow.
     */
    private void checkNetworkLater() {
        runOnUiThread(() -> checkNetwork());
    }

    /**
     * Without a connection, a long toast is always shown. The go-back dialog appears only when
     * there is no usable checkout order.
     */
    private void checkNetwork() {
        boolean hasNetwork = NetworkUtil.isConnected(this.getContext());
        if (!hasNetwork) {
            Toast.makeText(this.getActivity(), R.string.no_network, Toast.LENGTH_LONG).show();
            if (!isDealDataAvailable()) {
                showErrorDialog(this.getString(R.string.hint_connectexception));
            }
        }
    }

    private void setPendingCredit(Credit credit) {
        this.pendingCredit = credit;
    }
    /**
     * Temporary card chosen in the drawer. It is cleared in onDestroy.
     */
    private Credit pendingCredit;

    /**
     * A payable total of zero or less means discounts cover the order. In that case the invoice
     * panel switches, Happy Go is enabled only while wallet points are used, and the store resets.
     * Otherwise pay types are requested again for the payable total plus wallet use: 500 payable
     * with 200 wallet requests 700.
     */
    private void requestPriceUpdate() {
        paymentController.isStoreCodeSelectedNotify();
        int walletUsed = dealData.getWalletUsed();
        int discountFactor = dealDataStore.getPayInfoHelper().calcPayableTotal(dealData);
        if (discountFactor <= 0) {
            reductionPointView.setHappyGoPointsEnabled(walletUsed > 0);
            invoiceView.switchPanel(true);
            dealDataStore.reset();
        } else {
            invoiceView.switchPanel(false);
            showLoading(getString(R.string.text_loading), null);
            boolean isShowDiscount = arguments.getBoolean("checkoutUsingDiscount");
            viewModel.postCartPayType(dealData.getPaymentCode(), dealData.getDealOrderMap(), discountFactor + walletUsed, isShowDiscount);
        }
    }
    /**
     * Only payment code "99" resets all coin use and lets the calculator apply coins by the
     * priority in couponList. When it reports a change, the deal data is stored, rebound and
     * repriced. In every case the reduction presenter is rebound.
     */
    private void recalculatePoints() {
        String paymentCode = dealData.getPaymentCode();
        if (paymentCode != null && "99".equals(paymentCode)) {
            dealData.ticketCount = 0;
            dealData.setBenefit(0);
            dealData.setShoppingPoint(0);
            dealData.setHappyGoUse(0, 0);
            dealDataStore.applyData(dealData, false);

            final int discountFactor = dealDataStore.getPayInfoHelper().calcPayableTotal(dealData);
            CartInitPointData pointData = pointCalculator.applyPaymentCoins(discountFactor, dealData,
                    (PromotionFCoinVO) viewModel.getCvsStoreInfoData().getValue(), dealData.couponList);

            if (pointData.isNeedUpdate()) {
                dealDataStore.updateDealData(dealData);
                dealDataStore.applyData(dealData, false);
                orderSummaryController.bindDealData(dealData);
                requestPriceUpdate();
                paymentController.bindData(dealData);
                if (pointData.getUpdateType() != null) {
                    // The F coin entry shows benefit plus ticketCount. For example, 100 coins with
                    // a 200 extra reduction shows 300.
                    for (int i = 0; i < pointData.getUpdateType().size(); i++) {
                        String payCoin = pointData.getUpdateType().get(i);
                        if (CartAvailablePointType.F_COIN.name().equals(payCoin)) {
                            reductionPointView.setHappyGoPointsAmount(dealData.getBenefit() + dealData.ticketCount);
                        }
                    }
                }
            }
        }

        reductionPointController.bindDealData(dealData);
    }

    /**
     * Each list present in the result replaces the old contents, and a null list keeps them. The
     * pay list fills both orderPayInfos and payResults. Wallet text, balance and availability are
     * shown, then payment is rebound after the store resets.
     */
    private void onCartDataLoaded(ShoppingCartFragmentViewModel.CartPayListState result) {
        dismissProgress();
        if (result == null || result.getCartType() == null) return;

        syncDealData();
        if (dealData == null) return;
        if (result.getAvailablePointList() != null) {
            dealData.cartItems.clear();
            dealData.cartItems.addAll(result.getAvailablePointList());
            dealDataStore.applyData(dealData, false);
        }
        if (result.getPointPriority() != null) {
            dealData.couponList.clear();
            dealData.couponList.addAll(result.getPointPriority());
            dealDataStore.applyData(dealData, false);
        }
        if (result.getPayList() != null){
            dealData.orderPayInfos.clear();
            dealData.payResults.clear();
            dealData.orderPayInfos.addAll(result.getPayList());
            dealData.payResults.addAll(result.getPayList());
            dealDataStore.applyData(dealData, false);
        }

        reductionPointView.setWelfarePointsDescription(result.getWalletComment());
        reductionPointView.setWalletAmount(result.getWalletBalance());
        reductionPointView.setHappyGoPointsEnabled(result.getWalletAvailable());
        reductionPointController.bindDealData(dealData);
        paymentController.isStoreCodeSelectedNotify();
        dealDataStore.reset();
        paymentController.bindData(dealData);
    }

    /**
     * The first installment selection loads installments; once refundList has entries the pay
     * type is selected directly.
     */
    private void onInstallmentPayType(NewPayType payType) {
        if (null == payType) return;
        if (dealData.refundList.isEmpty()) {
            showLoading(getString(R.string.text_loading), null);
            boolean isShowDiscount = arguments.getBoolean("checkoutUsingDiscount");
            // Installments are requested for the full store count. requestPriceUpdate sends the
            // payable total plus wallet use instead.
            final int discountFactor = dealDataStore.getCount();
            viewModel.postCartInstallmentType(dealData.getPaymentCode(), dealData.getDealOrderMap(), discountFactor, isShowDiscount);
        } else selectPayType(payType);
    }

    /**
     * Appends to refundList; repeated loads are not de-duplicated. Nothing happens without a
     * selected pay type.
     */
    private void onPayTypesLoaded(List creditCards) {
        dismissProgress();
        if (creditCards == null || creditCards.isEmpty()) return;
        NewPayType previousType = paymentController.getSelectedPayType();
        if (null == previousType) return;
        dealData.refundList.addAll(creditCards);
        // The installment list is attached to the pay type that was selected before loading.
        // selectPayType then stores it and picks its card.
        paymentController.setInstallments(previousType, creditCards);
        selectPayType(previousType);
    }

    /**
     * A success with data flags the next store refresh, closes the drawer and reloads the store
     * list with UPDATE status. Any failure shows the server message, or a fixed fallback text when
     * it has none.
     */
    private void onCouponResult(CheckoutFragmentViewModel.CvsInfoUpdate result) {
        dismissProgress();
        if(null == result) return;
        if (result.isSuccess() && result.getData() != null) {
            this.needCvsRefresh = true;
            hideBottomPanel();
            viewModel.fetchCvsList(CheckoutFragmentViewModel.FlowStatus.UPDATE.ordinal());
        } else {
            showToast(result.getMessage() != null? result.getMessage(): "新增超取失敗，請稍後再試或到會員頁取貨門市設定");
        }
    }

    /**
     * DEFAULT status is ignored, and the sync runs even then. The total shipping fee is stored in
     * retryCount and the price is refreshed. A null status stops there. UPDATE shows the new fee,
     * and its confirm button resets the status. Any other status is reset at once.
     */
    private void onFlowStatusChanged(CheckoutFragmentViewModel.ShippingFeeInfo info) {
        syncDealData();
        if (info == null) return;
        if (info.getFlowStatus() != null
                && info.getFlowStatus().intValue() == CheckoutFragmentViewModel.FlowStatus.DEFAULT.ordinal()) return;
        dealData.retryCount = info.getTotalShippingFee();
        dealDataStore.applyData(dealData, false);
        orderSummaryController.bindDealData(dealData);
        requestPriceUpdate();
        refreshOrderSummary();
        if (info.getFlowStatus() == null) return;

        if (info.getFlowStatus().intValue() == CheckoutFragmentViewModel.FlowStatus.UPDATE.ordinal()) {
            String message = getString(R.string.shipping_fee_change, Integer.valueOf(dealData.retryCount));
            if (alertJudge == null)
                alertJudge = new CheckoutAlertJudge(context);
            alertJudge.showAlert(message, new ConfirmShippingFeeListener(this));
        } else {
            viewModel.resetFlowStatus();
        }
    }

    /**
     * The amount is stored as the welfare point balance. An F coin suggestion is then requested
     * for the current store count.
     */
    private void onShippingChanged(Integer fCoinAmount) {
        syncDealData();
        if (null == fCoinAmount) return;
        dealData.setWelfarePointBalance(fCoinAmount);
        dealDataStore.applyData(dealData, false);
        viewModel.postFCoinSuggestion(dealDataStore.getCount(), dealData);
        reductionPointController.bindDealData(dealData);
    }

    /**
     * Forwards the enabled flag to the invoice barcode toggle.
     */
    private void onInvoiceEnabledChanged(Boolean enabled) {
        invoiceView.applyBarcodeToggle(enabled);
    }

    /**
     * A non-zero coin value becomes the integer upper bound used by the shopping coin dialog. A
     * null or zero value sets the bound to 0 without pushing it here, and recalculatePoints always
     * runs.
     */
    private void onDiscountChanged(Float coin) {
        syncDealData();
        if (coin != null && coin != 0f) {
            int bonusUpperLimit = FloatFormatter.toInt(coin);
            dealData.setHappyGoUpperBound(bonusUpperLimit);
            dealDataStore.applyData(dealData, false);
        } else {
            dealData.setHappyGoUpperBound(0);
        }
        recalculatePoints();
    }

    /**
     * Welfare points can be selected only when the promotion allows a positive F coin maximum. The
     * title is rebuilt and coin use recalculated.
     */
    private void onFCoinChanged(PromotionFCoinVO vo) {
        int canUseMaxFcoin = vo != null && vo.getCanUseMaxFcoin() != null? vo.getCanUseMaxFcoin(): 0;
        boolean enabled = (canUseMaxFcoin > 0);
        reductionPointView.setWelfarePointsEnabled(enabled);

        String description = reductionPointController.buildFcoinText(dealData);
        reductionPointView.setHappyGoPointsTitle(description);
        recalculatePoints();
    }

    /**
     * Receives the judge's decisions. An alert hides progress and shows a confirm dialog. A forced
     * back shows the dialog that returns to the previous page. A silent result does nothing.
     */
    private CheckoutAlertJudge.AlertListener alertListener = new CheckoutAlertJudge.AlertListener() {
        @Override
        public void showAlert(String message, String itemsName, View.OnClickListener confirmListener) {
            String finalMessage = buildErrorMessage(message, itemsName);
            App.logDebug(TAG, "onAlertDisplay with message: "+finalMessage);
            dismissProgress();
            createConfirmAlert(finalMessage, confirmListener);
        }

        @Override
        public void showForceBack(String message, String itemsName) {
            String finalMessage = buildErrorMessage(message, itemsName);
            App.logDebug(TAG, "onForceBackDisplay with message: "+finalMessage);
            dismissProgress();
            showErrorDialog(finalMessage);
        }

        @Override
        public void showSilent() {

        }
    };

    /**
     * Happy Go error names are matched in either the item names or the message. Data errors take
     * precedence over operation errors. With no match, an empty message falls back to the generic
     * response error.
     */
    private String buildErrorMessage(String message, String itemsName) {
        final boolean itemsMatchDataError = MessageFilter.containsName(itemsName, ApiErrorCode.getEnumNames(ApiErrorCode.HgDataErrors.class));
        final boolean messageMatchesDataError = MessageFilter.containsName(message, ApiErrorCode.getEnumNames(ApiErrorCode.HgDataErrors.class));
        final boolean itemsMatchOperationError = MessageFilter.containsName(itemsName, ApiErrorCode.getEnumNames(ApiErrorCode.HgOperationErrors.class));
        final boolean messageMatchesOperationError = MessageFilter.containsName(message, ApiErrorCode.getEnumNames(ApiErrorCode.HgOperationErrors.class));
        String finalMessage = message;
        if (itemsMatchDataError || messageMatchesDataError) {
            finalMessage = getString(R.string.dialog_happygopoint_tls_data_error);
        } else if (itemsMatchOperationError || messageMatchesOperationError) {
            finalMessage = getString(R.string.dialog_happygopoint_tls_operation_error);
        } else if (TextUtils.isEmpty(finalMessage)) {
            finalMessage = getString(R.string.response_error);
        }
        return finalMessage;
    }

    /**
     * Error code 402 shows the timeout text. An ApiException with a message shows that message.
     * Anything else gets the standard alert text.
     */
    private String errorMessageOf(Object data) {
        String error = getString(R.string.text_standardalert);
        if (data instanceof ApiException) {
            ApiException ex = (ApiException) data;
            if (402 == ex.getErrorCode()) {
                error = getString(R.string.response_timeout);
            } else if (!TextUtils.isEmpty(ex.getErrorMessage())) {
                error = ex.getErrorMessage();
            }
        }
        return error;
    }

    /**
     * Only the InvoiceList item has an effect: it loads and shows the invoice panel.
     */
    private void onDealItemChanged(IDealListener.DealItem item) {
        switch (item) {
            case InvoiceList:
                loadInvoiceData();
                break;
            default:
                break;
        }
    }

    /**
     * Keyed by every deal item from the cart item list, all with the same data error text.
     */
    private HashMap buildDealErrorMap() {
        HashMap messages = new HashMap<>();
        for (IDealListener.DealItem item : (ArrayList<IDealListener.DealItem>) CheckoutHelper.cartItemList()) {
            messages.put(item, context.getString(R.string.text_dataerror));
        }
        return messages;
    }

    /**
     * Does nothing without a payment presenter or a card list. Payment is rebound first, then the
     * given card is selected, or the default card when none is given.
     */
    private void selectCredit(Credit card) {
        syncDealData();
        if (null == paymentController) return;
        if (null == dealData.payTypes) return;
        this.paymentController.bindData(dealData);
        saveCreditIfNeeded(( null == card)? getCurrentCredit(): card);
    }

    /**
     * Step 2 is set only when a card list exists.
     */
    private void selectDefaultCredit() {
        syncDealData();
        if (dealData.payTypes != null) {
            selectCredit(getCurrentCredit());
            checkoutStep = 2;
        }
    }

    /**
     * A card is selected only when it is non-null and pay types are present.
     */
    private void saveCreditIfNeeded(Credit credit) {
        if (credit != null && paymentController.hasPayTypes()) {
            paymentController.selectCredit(credit);
        }
    }

    /**
     * Stores the pay type, then selects the card it carries, or the default card when it has none.
     */
    private void selectPayType(NewPayType payType) {
        this.setPayType(payType);
        Credit credit = getPayCredit();
        saveCreditIfNeeded((null == credit)? getCurrentCredit(): credit);
    }
    /**
     * Null when no card list has loaded.
     */
    private Credit getCurrentCredit() {
        final List cards = dealData.payTypes;
        return (null != cards)? ViewUtils.getDefaultCredit(cards): null;
    }

    /**
     * Invoice items are copied into a CopyOnWriteArrayList before binding. The switch area is
     * hidden for store pickup.
     */
    private void loadInvoiceData() {
        syncDealData();
        invoiceView.setVisibility(View.VISIBLE);
        CopyOnWriteArrayList cardItems = new CopyOnWriteArrayList<>();
        cardItems.addAll(dealData.itemMetaList);
        invoiceView.setHideSwitchArea(isCvsShipping());
        invoiceView.bindInvoices(cardItems);
    }

    /**
     * Payment code "2" is the same value that loadShippingType treats as store shipping.
     */
    private boolean isCvsShipping() {
        return "2".equals(dealData.getPaymentCode());
    }

    /**
     * Selecting uses the welfare points shown in the view, and deselecting uses 0. Store step 1
     * always goes through recalculatePoints. At any other step, an unchanged value returns early
     * and a changed value reprices and rebinds payment.
     */
    private void onReductionPointToggled(boolean selected) {
        final int newSelected = selected? reductionPointView.getWelfarePoints(): 0;
        final int oldSelected = dealDataStore.getStep();
        boolean isObserveNeeded = 1 == oldSelected;
        if (!isObserveNeeded && newSelected == dealData.getWalletUsed()) {
            return;
        }
        dealData.setWalletUsed(newSelected);
        dealDataStore.applyData(dealData, false);
        orderSummaryController.bindDealData(dealData);

        if (isObserveNeeded) {
            recalculatePoints();
        } else {
            requestPriceUpdate();
            syncDealData();
            paymentController.bindData(dealData);
        }
    }

    /**
     * A process state opens 3-D verification with the URL first and falls back to the HTML. With
     * neither, the missing card data error is shown. A finish state needs both deal ID and result.
     * An error state also rebinds payment after a store reset.
     */
    private void onCheckoutResult(CheckoutFragmentViewModel.UiState state) {
        dismissProgress();
        if (state instanceof CheckoutFragmentViewModel.UiState.ProcessState) {
            CheckoutFragmentViewModel.UiState.ProcessState processState = (CheckoutFragmentViewModel.UiState.ProcessState) state;
            if (processState.getUrl() != null && !processState.getUrl().isEmpty()) {
                open3dVerify(false, processState.getUrl(), null);
            } else if (processState.getHtml() != null && !processState.getHtml().isEmpty()) {
                open3dVerify(true, null, processState.getHtml());
            } else {
                String errStr = context.getString(R.string.checkout_page_checkout_fail_data, PaymentErrorStatus.PaymentMissingCreditData.getValue());
                handleCheckoutError(errStr, -1, "");
            }
        } else if (state instanceof CheckoutFragmentViewModel.UiState.FinishState) {
            CheckoutFragmentViewModel.UiState.FinishState finishState = (CheckoutFragmentViewModel.UiState.FinishState) state;
            if (finishState.getDealId() != null && finishState.getResult() != null) {
                showCheckoutResult(finishState.getDealId(), finishState.getResult());
            } else {
                String errStr = context.getString(R.string.checkout_page_checkout_fail_data, PaymentErrorStatus.PaymentCheckoutResultNotComplete.getValue());
                handleCheckoutError(errStr, -1, "");
            }
        } else if (state instanceof CheckoutFragmentViewModel.UiState.ErrorState) {
            CheckoutFragmentViewModel.UiState.ErrorState errState = (CheckoutFragmentViewModel.UiState.ErrorState) state;
            final String errMsg = errState.getErrorMessage() != null ? errState.getErrorMessage(): "";
            final String errCode = errState.getErrorCode() != null ? errState.getErrorCode(): "";
            handleCheckoutError(errMsg, -1, errCode);
            paymentController.isStoreCodeSelectedNotify();
            dealDataStore.reset();
            paymentController.bindData(dealData);
        }
    }

    /**
     * Dollars from the dialog are converted into Happy Go points for this deal. Both values are
     * stored and the price recalculated.
     */
    private void onHappyGoPointResult(int result) {
        App.logInfo(TAG, "onResultHappyGoPoint() : " + result);
        int usingHappyGoPoint = pointCalculator.convertAmountToPoints(result, dealData);
        App.logInfo(TAG, "inputDollar:" + result + ", usingHappyGoPoint:" + usingHappyGoPoint);
        reductionPointView.setWelfarePointsAmount(result);
        setHappyGoPoints(result, usingHappyGoPoint);
        requestPriceUpdate();
    }

    /**
     * With rate 3, a maximum of 100 and 150 used: the capped amount is 100, the rate minus 1 is 2,
     * ticketCount is 200 and 350 is shown. With rate 1, the multiplier falls back to 1, so 50 used
     * with a maximum of 100 gives ticketCount 50 and 100 shown.
     */
    private void onWelfarePointResult(int result) {
        App.logInfo(TAG, "onResultWelfarePoint(): " + result);
        if (result > 0) {
            final PromotionFCoinVO fCoinVO = (PromotionFCoinVO) viewModel.getCvsStoreInfoData().getValue();
            final int changeRate = (fCoinVO != null && fCoinVO.getSellPrice() != null)? fCoinVO.getSellPrice(): 1;
            final int fCoinMaxCanUse = (fCoinVO != null && fCoinVO.getCanUseMaxFcoin() != null)?
                    Math.min(fCoinVO.getCanUseMaxFcoin(), result): 0;
            final int discountRate = ((changeRate - 1) > 0)? (changeRate - 1): 1;
            final int sales = (fCoinVO != null && fCoinVO.getCanUseMaxFcoin() != null)? fCoinVO.getCanUseMaxFcoin(): 0;
            dealData.ticketCount = (sales > 0)? fCoinMaxCanUse * discountRate: 0;
            App.logDebug(TAG, "WelfareFcoinReductionPrice:"+ dealData.ticketCount + " ,discountRate: "+discountRate + " ,fCoinMaxCanUse: " + fCoinMaxCanUse + ",usingPoint:"+result);
            this.reductionPointView.setHappyGoPointsAmount(dealData.ticketCount + result);
        } else {
            this.reductionPointView.setHappyGoPointsAmount(0);
        }
        this.setWelfareReduction(result);
        this.requestPriceUpdate();
    }
    /**
     * Copies the gift card form into the deal data.
     */
    private void applyGiftCard() {
        GiftCard giftCard = giftCardController.getGiftCard();
        dealData.setGiftCard(giftCard);
        dealDataStore.applyData(dealData, false);
    }

    /**
     * The mapped pay type is stored even when null. Order payment fields are filled only for a
     * selected type.
     */
    private void applyPayType() {
        final NewPayType selectedType = paymentController.getSelectedPayTypeMapped();
        dealData.setNewPayType(selectedType);
        dealDataStore.applyData(dealData, false);
        if (selectedType != null) {
            applyPaymentType(selectedType);
        }
    }

    /**
     * A non-empty check code is written into the pay type's card data. The payable total and the
     * card interest amount go to the checkout post together with whether more payment items
     * follow.
     */
    private void submitOrder(String checkCode, SelectBuyerResult result) {
        showLoading(this.getString(R.string.checkout_page_processing), null);
        if (!TextUtils.isEmpty(checkCode)) {
            final PayType payType = dealData.getOrder().getNewPayType();
            if (null != payType.getCreditData()) payType.getCreditData().setCode(checkCode);
        }
        showLoading(this.getString(R.string.checkout_page_processing), null);

        int discountFactor = dealDataStore.getPayInfoHelper().calcPayableTotal(dealData);
        int shippingFee = dealDataStore.getPayInfoHelper().calcCardInterest(discountFactor, dealData);

        viewModel.postCartCheckout(dealData, result, discountFactor, shippingFee, paymentController.hasNextItems());
        if (dealData.getOrder().getNewPayType() != null) {
            App.logDebug(TAG, "Need To Save Card:" + paymentController.hasPreviousItems());
            final String type = dealData.getOrder().getNewPayType().getPaymentType().toString();
            // A card payment with previous items is also verified at step 4, so onDataCheckReady
            // keeps the progress dialog up.
            if (paymentController.hasPreviousItems() && type.contains("CARD")) {
                Credit credit = paymentController.getSelectedCredit();
                checkoutStep = 4;
                dealDataStore.setCredit(credit);
            }
        }

        // The submit request step is reported to the event monitor after the post is made.
        Bundle bundle = new Bundle();
        bundle.putString("action", CheckoutSteps.SubmitRequest.toString());
        CriticalEventMonitor.getInstance().onActionBundle(bundle);
    }

    /**
     * The card attached to the selected pay type, or null when nothing is selected.
     */
    private Credit getPayCredit() {
        final PayType selectedType = paymentController.getSelectedPayType();
        return (null != selectedType)? selectedType.getCreditData(): null;
    }
    /**
     * Without selected pay info, the default store bit mask is used.
     */
    private int getCvsBitMask() {
        PayInfo confirmedInfo = getPayInfo();
        if(null != confirmedInfo) {
            List<Integer> supportTarget = confirmedInfo.getStoreTypeList();
            return orderHelper.combineBitMask(supportTarget);
        }
        return CvsBitMask.Companion.getDefaultCvsBitMask();
    }

    /**
     * Looks up the pay info for the selected payment type among orderPayInfos. It is null when no
     * pay type is selected.
     */
    private PayInfo getPayInfo() {
        final NewPayType selectedType = paymentController.getSelectedPayType();
        return (null != selectedType)? dealDataStore.getPayInfoHelper().findPayInfo(selectedType.getPaymentType(), dealData.orderPayInfos): null;
    }

    /**
     * Shows loading and hands the card to the store to be checked.
     */
    private void verifyCredit(Credit card) {
        showLoading(getString(R.string.text_loading), null);
        dealDataStore.setCredit(card);
    }

    /**
     * The store validates the pushed data. An invalid deal posts nothing. A card pay type without
     * a stored check code hides progress and asks for the code. A tracking event with the
     * validation result is always sent.
     */
    private void validateAndSubmit(SelectBuyerResult result) {
        dealDataStore.applyData(dealData, false);
        final boolean isCheckoutPassed = dealDataStore.isValid();
        if (isCheckoutPassed) {
            if (dealData.getOrder().getNewPayType() != null) {
                final String type = dealData.getOrder().getNewPayType().getPaymentType().toString();
                App.logDebug(TAG, "paymentType:" + type);
                if (type.contains("CARD")) {
                    String checkCode = paymentController.getSelectedCardNumber();
                    if (!TextUtils.isEmpty(checkCode)) {
                        submitOrder(checkCode, result);
                    } else {
                        dismissProgress();
                        showCreditCheckCodeDialog(result);
                    }
                } else {
                    submitOrder("", result);
                }
            } else {
                submitOrder("", result);
            }
        }

        final String valueLabel = "send";
        final String valueMessage = "isDealCheckValid:"+ isCheckoutPassed +", on DealData:"+ CheckoutHelper.buildOrderSummary(dealData);
        TrackingEvents.trackEvent(BaseTracker.Event.SendCheckoutRequest, valueLabel, valueMessage);
    }



    /**
     * A confirmed cancel screen reloads the page.
     */
    private void onCancelResult(int resultCode) {
        if (Activity.RESULT_OK == resultCode) {
            reload();
        }
    }
    /**
     * Only a RESULT_OK carrying a Credit selects that card.
     */
    private void onCreditCardResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode && data != null && data.hasExtra("data")) {
            Serializable response = data.getSerializableExtra("data");
            if (response instanceof Credit) {
                selectCredit((Credit) response);
            }
        }
    }
    /**
     * Progress is hidden first. RESULT_OK with result data shows success, tags the result with the
     * payment type and moves to the result step. RESULT_OK without data shows a failure alert. Any
     * other result shows a cancel toast.
     */
    private void onCredit3dResult(int resultCode, Intent data) {
        dismissProgress();
        if (resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("com.fe.calroro.data")) {
                showToast(getString(R.string.checkout_page_credit_verify_ok));
                CartCheckoutResult response = (CartCheckoutResult) data.getSerializableExtra("com.fe.calroro.data");
                if (response != null) {
                    response.setPaymentType(dealData.newPayType.getPaymentType().toString());
                }
                App.logDebug(TAG, "Payment-CreditCart3D >> Success");
                showCheckoutResult(response.getDealId(), response);
            } else {
                String failMessage = getString(R.string.checkout_page_credit_verify_fail);
                if (alertJudge != null) {
                    alertJudge.showAlert(failMessage, null);
                }
            }
        } else {
            App.logDebug(TAG, "Payment-CreditCart3D >> Cancel");
            showToastRes(R.string.checkout_page_credit_verify_cancel);
        }
    }

    /**
     * Code "9999" starts loading and shows the dialog that returns to the previous page. Any other
     * code only shows a toast. checkoutStatus is used only in the log.
     */
    private void handleCheckoutError(String message, int checkoutStatus, String code) {
        App.logDebug(TAG, "handleCheckoutResultError(), errorCode: "+checkoutStatus);
        dismissProgress();
        if ("9999".equals(code)) {
            viewModel.startLoading();
            showErrorDialog(message);
        } else {
            showToast(message);
        }
    }

    /**
     * Sets all four term flags to true and pushes them.
     */
    private void agreeAllTerms() {
        dealData.setUserMemberTermAgreement(true);
        dealData.setUserPushMessage(true);
        dealData.setUserAgreement(true);
        dealData.setUserReceiveEDM(true);
        dealDataStore.applyData(dealData, false);
    }

    /**
     * Zeroes ticketCount, benefit, shopping points, wallet use and Happy Go use, then pushes them.
     */
    private void resetDealDiscounts() {
        dealData.ticketCount = 0;
        dealData.setBenefit(0);
        dealData.setShoppingPoint(0);
        dealData.setWalletUsed(0);
        dealData.setHappyGoUse(0,0);
        dealDataStore.applyData(dealData, false);
    }

    /**
     * An empty deal ID only shows an alert with empty title and text. Otherwise the finish is
     * tracked, the bought items are removed from the cart, and the flow switches to step 3 with
     * the result and deal ID.
     */
    private void showCheckoutResult(String dealId, CartCheckoutResult result) {
        dismissProgress();
        if (TextUtils.isEmpty(dealId)) {
            if (this.alertJudge != null) {
                this.alertJudge.showAlertWithTitle("", "", null);
            }
        } else {
            int status = viewModel.getCurrentStatus();
            int fee = dealData.retryCount;
            int amount = dealDataStore.getPayInfoHelper().calcOrdersSubtotal(dealData.getOrderList());
            TrackingEvents.trackFinishCheckout(getString(R.string.page_checkout_finish), result.getDealId(), status,
                    amount, fee, dealData.getOrder(), dealData.getOrderList());
            viewModel.removeCartItem(dealData);
            App.logInfo(TAG, "showCheckoutResult DealId:"+dealId);
            Bundle data = new Bundle();
            data.putSerializable("com.fe.calroro.data", result);
            data.putString("dealId", dealId);
            ((OrderFlowControlActivity) getActivity()).switchFlowStep(3, data, true);
        }
    }

    /**
     * Reuses an existing child found by tag, and creates one only when it is missing. The child is
     * always committed into the consignee container.
     */
    private void addConsigneeFragment() {
        final FragmentManager fragmentManager = getChildFragmentManager();
        ConsigneeFragment.Companion companion = ConsigneeFragment.Companion;
        Fragment fragment = fragmentManager.findFragmentByTag(consigneeTag);
        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (null == fragment) {
            syncDealData();
            fragment = companion.newInstance(dealData.isDealOrdersValid(), isCvsShipping());
        }
        trans.replace(R.id.fcvConsignee, fragment, consigneeTag);
        trans.commit();
    }

    /**
     * collectBuyerInfo and the invoice listener cast the consignee child to this interface.
     */
    public interface ConsigneeResultProvider {
        SelectBuyerResult getBuyerResult();
        SelectConsigneeResult getConsigneeResult();
    }

    private void refreshOrderItems() {
        if (null == orderAmountView) return;
        ArrayList list = dealData.getOrderList();
        orderAmountView.bindOrders(list);
    }

    /**
     * Binds the chosen store, or the city list's default store. When a store exists, its type
     * picks the shipping fee: 1 is SEVEN, 2 is FAMILY and any other type sends an empty type.
     * needCvsRefresh selects UPDATE once and is then cleared.
     */
    private void refreshCvsSelection() {
        CvsInfo info = dealData.cvsInfo != null ? dealData.cvsInfo: ViewUtils.getDefaultCvs(dealData.cityList);
        cvsController.bind(info, getPayInfo());

        if (info != null) {
            String shipping = "";
            if (info.getStoreType() == 1) {
                shipping = ShippingWayType.SEVEN.getType();
            } else if (info.getStoreType() == 2) {
                shipping = ShippingWayType.FAMILY.getType();
            }
            int flowStatus = needCvsRefresh? CheckoutFragmentViewModel.FlowStatus.UPDATE.ordinal(): CheckoutFragmentViewModel.FlowStatus.INIT.ordinal();
            if (needCvsRefresh) needCvsRefresh = false;
            viewModel.updateShippingFee(shipping, dealData, flowStatus);
        }
    }

    /**
     * Stops when there is no checkout order. Page focus is blocked while the list, totals,
     * payment, order items and terms are rebound. The welfare point upper bound is set to the
     * store count.
     */
    private void refreshOrderSummary() {
        syncDealData();
        if (!isDealDataAvailable()) return;
        productListController.setInteractive(false);
        productListController.updateSummary(dealData);
        final int totalAmount = dealDataStore.getCount();
        dealData.setWelfarePointUpperBound(totalAmount);

        orderSummaryController.bindDealData(dealData);

        App.logDebug(TAG, "subTotal:"+totalAmount);
        paymentController.bindData(dealData);
        refreshOrderItems();
        if (this.bonusController != null) this.bonusController.clear();
        bonusController.bind(dealData);
        productListController.refreshAdapter();
        productListController.setInteractive(true);
    }

    /**
     * Shows loading and posts the chosen store. The reply comes through a view model observer.
     */
    private void selectCvsStore(final CvsInfo cvsInfo) {
        showLoading(getString(R.string.text_loading), null);
        viewModel.postAddCvsStore(cvsInfo);
    }

    /**
     * Creates the order when it is missing. The card is attached only when the payment type string
     * matches PAYTYPE_CARD followed by at least one character, so a bare PAYTYPE_CARD gets no
     * card.
     */
    private void applyPaymentType(NewPayType selectedType) {
        CheckoutOrder order = dealData.getOrder();
        if (null == order) {
            order = new CheckoutOrder();
            dealData.setOrder(order);
        }

        order.setPaymentType(selectedType.getPaymentType());
        if (selectedType.getPaymentType().getString().matches("PAYTYPE_CARD.+")) {
            order.setCredit(selectedType.getCreditData());
        }
        order.setCartType(dealData.getPaymentCode());
        dealDataStore.applyData(dealData, false);
    }
    /**
     * Copies the invoice form into the deal data.
     */
    private void applyInvoice() {
        Invoice invoice = invoiceView.getInvoice();
        dealData.setInvoice(invoice);
        dealDataStore.applyData(dealData, false);
    }
    /**
     * Copies the member, SMS and EDM term flags from the deal data into the order.
     */
    private void applyAgreeTerms() {
        dealData.getOrder().setAgreeMemberTerm(dealData.userMemberTermAgreement);
        dealData.getOrder().setAgreeSmsMobileTerm(dealData.userPushMessage);
        dealData.getOrder().setAgreeEDMTerm(dealData.userReceiveEDM);
        dealDataStore.applyData(dealData, false);
    }

    /**
     * Loads either raw HTML or a URL in the 3-D web page. The result returns with request code 70,
     * and the step is tracked and reported.
     */
    private void open3dVerify(boolean isHtml, String loadUrl, String content) {
        final Intent intent = new Intent(this.getContext(), WebviewCredit3dActivity.class);
        intent.putExtra("com.fe.calroro.pagename", this.getString(R.string.checkout_page_3d_verify));
        if (isHtml) {
            intent.putExtra("com.fe.calroro.weburl.html", content);
        } else {
            intent.putExtra("com.fe.calroro.weburl", loadUrl);
        }
        startActivityForResult(intent, 70);
        CheckoutSteps item = CheckoutSteps.ThreeD_Validation;
        TrackingEvents.trackAppearance(item.toString());
        Bundle bundle = new Bundle();
        bundle.putString("action", item.toString());
        CriticalEventMonitor.getInstance().onActionBundle(bundle);
    }

    /**
     * A hyperlink shows its HTML in a dialog, and a vehicle code is sent for checking. On dismiss,
     * home delivery copies the consignee address into the invoice, while store pickup copies
     * nothing.
     */
    private final InvoiceViewHolder.InvoiceListener invoiceListener = new InvoiceViewHolder.InvoiceListener() {
        @Override
        public void onHyperlinkClicked(String message) {
            showHtmlDialog(message);
        }
        @Override
        public void onVehicleCodeEntered(String code) {
            viewModel.postCheckMobileInvoice(code);
        }

        @Override
        public void onDismiss() {
            final Fragment fragment = getChildFragmentManager().findFragmentByTag(consigneeTag);
            if (!(fragment instanceof ConsigneeFragment) || isCvsShipping()) {
                return;
            }
            final ConsigneeResultProvider provider = (ConsigneeResultProvider) fragment;
            SelectConsigneeResult addressData = provider.getConsigneeResult();
            invoiceView.applyConsignee(addressData);
        }
    };

    /**
     * Renders the HTML content. Its confirm button has an empty click listener.
     */
    private void showHtmlDialog(String content) {
        CustomAlertDialog messageDialog =
                new CustomAlertDialog(context, R.style.AppDialog);

        messageDialog.setContent(Html.fromHtml(content), null);
        messageDialog.setRightButton(getString(R.string.dialog_alert_button_confirm),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        messageDialog.getDialog().show();
    }

    /**
     * Posts to the UI thread, so it can be called from background callbacks.
     */
    private void showLoading(final String message, final DialogInterface.OnCancelListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgressDialog(message, false, listener);
            }
        });
    }

    /**
     * The single button starts loading and triggers the activity's back navigation. Because the
     * dialog goes through showDialog, any earlier one is dismissed.
     */
    private CustomAlertDialog showErrorDialog(String message) {

        View.OnClickListener backToShoppingListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.startLoading();
                getActivity().onBackPressed();
            }
        };

        return showDialog(
                message,
                getString(R.string.go_back_last_page), backToShoppingListener,
                null, null);
    }

    /**
     * Auto-dismiss is off, so wrong input keeps the dialog open. Only exactly three digits submit:
     * "123" submits the order, while "12" only shows a toast. Cancel closes without submitting.
     */
    private void showCreditCheckCodeDialog(SelectBuyerResult result) {

        final CustomAlertDialog dialog = new CustomAlertDialog(this.context, R.style.AppDialog);
        dialog.setAutoDismiss(false);
        dialog.setTitle(getString(R.string.inputcreditcardcheckcode_title));
        dialog.setInputHint(getString(R.string.inputcreditcardcheckcode_hint));
        dialog.setInputMaxLength(3);
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER);
        dialog.setLeftButton(getString(R.string.dialog_alert_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.getDialog().dismiss();
            }
        });
        dialog.setRightButton(getString(R.string.dialog_alert_button_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View confirmButton) {
                if (dialog.getInputText().matches("[0-9][0-9][0-9]")) {
                    String checkCode = dialog.getInputText();
                    dialog.getDialog().dismiss();
                    submitOrder(checkCode, result);
                } else {
                    showToastRes(R.string.checkout_inputcreditcardcheckcode);
                }
            }
        });
        dialog.getDialog().show();
    }

    /**
     * Only a failed ConsigneeAddress from the add-store form produces an alert. It is reported as
     * a CVSConsignee failure, with submitting passed as true.
     */
    private final DealItemCallback cvsListener = new DealItemCallback() {
        @Override
        public void onItemValid(IDealListener.DealItem dealItem) {
        }

        @Override
        public void onItemFailed(IDealListener.DealItem dealItem, IDealListener.FailReason failReason) {
            final boolean alertMissing = IDealListener.DealItem.ConsigneeAddress == dealItem;
            if (alertMissing) {
                CheckoutItemFailAlertMessage message = new CheckoutItemFailAlertMessage(IDealListener.DealItem.CVSConsignee, failReason, "");
                alertJudge.judge(message, true);
            }
        }
    };

    /**
     * Built in initView from the gift data. applyGiftCard reads the form from it.
     */
    private GiftCardViewHolder giftCardController;
}
