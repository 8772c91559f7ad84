/*
 * Presenter for the checkout page: initialize builds the data providers and registers listeners on
 * them, the getters hand those providers to callers, and the listeners turn most provider, cart,
 * deal and checkout callbacks into integer events for the page through sendEventWithData. Each
 * listener's switch maps a service or API code to an event code, and a code it does not list sends
 * nothing. A failed provider call also sends event 2000 when the device is offline. When
 * checkoutLogHandler reports a failure, onCheckoutFinish saves the default consignee, the card and
 * the express-checkout data, and some error messages reset the checkout through resetCheckout.
 * initialize must run before the getters or release are used, because the provider fields stay
 * null until it runs.
 */
package com.fe.calroro.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.ResultCallback;
import com.ec.essential.VerificationNotifier;
import com.ec.essential.provider.IInvoiceProvider;
import com.ec.essential.provider.IShoppingCartProvide;
import com.ec.essential.provider.LoginProvider;
import com.ec.essential.state.IDealListener;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiErrorCode;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.BaseCheckoutSender;
import com.fe.calroro.api.helper.ErrorMessageChecker;
import com.fe.calroro.api.data.ConsigneeInfo;
import com.fe.calroro.api.data.ConsumerInfo;
import com.fe.calroro.api.data.CreditCardInfo;
import com.fe.calroro.api.data.EasyPayInfo;
import com.fe.calroro.api.data.ShoppingCartVO;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.helper.InvoiceBuilder;
import com.fe.calroro.model.CheckoutResult;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.CvsStore;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model2.DealResult;
import com.fe.calroro.provider.ActionListener;
import com.fe.calroro.provider.ApiProvider;
import com.fe.calroro.provider.CartProvider;
import com.fe.calroro.provider.CatalogProvider;
import com.fe.calroro.provider.CheckoutDelegate;
import com.fe.calroro.provider.CloudVerificationProvider;
import com.fe.calroro.provider.CreditCardProvider;
import com.fe.calroro.provider.DualDataSink;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.MemberDataProvider;
import com.fe.calroro.provider.OrderSeparateCache;
import com.fe.calroro.provider.RewardPointProvider;
import com.fe.calroro.provider.RuleProvider;
import com.fe.calroro.provider.ValueCallback;
import com.fe.calroro.provider.callback.ProviderListener;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.BankNameUtil;
import com.fe.calroro.util.NetworkUtils;

import mk.app.service.pic.DefaultMailRegistry;
import mk.app.service.pic.MailRegistry;

import java.util.ArrayList;
import java.util.List;

public final class CheckoutPresenter2 extends ProviderPresenter {
    private final String TAG = CheckoutPresenter2.class.getSimpleName();

    /**
     * Cart observer: an added product is sent as event 34, an updated product id as 36 and a
     * synced bucket as 4; onCartChanged does nothing.
     */
    private final IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO> cartObserver = new IShoppingCartProvide.IManageObserver<ProductDetail, ShoppingCartVO>() {

        @Override
        public void onItemAdded(ProductDetail p, String cartType) {
            App.logInfo(TAG, "onAdded() productId:" + p.getPid() + ", cartType:" + cartType);
            sendEventWithData(34, p);
        }

        @Override
        public void onItemUpdated(String productId, String cartType) {
            App.logInfo(TAG, "onRemoved() productId:" + productId + ", cartType:" + cartType);
            sendEventWithData(36, productId);
        }

        @Override
        public void onBucketChanged(String cartType, ShoppingCartVO shoppingCartVO) {
            App.logInfo(TAG, "onCartSynced() cartType:" + cartType);
            // Dereferences shoppingCartVO, so this callback needs a non-null cart.
            App.logVerbose(TAG, "ShoppingCartVO:" + shoppingCartVO.getExpression());

            sendEventWithData(4, shoppingCartVO);
        }

        @Override
        public void onCartChanged() {

        }

        @Override
        public void onCartError(Error error, Object data) {
            // AddFail and UpdateFail both send event 16; any other error value sends nothing.
            switch (error) {
                case QueryAmountFail:
                    sendEventWithData(10, data);
                    break;
                case AddFail:
                    sendEventWithData(16, data);
                    break;
                case UpdateFail:
                    sendEventWithData(16, data);
                    break;
                case RemoveFail:
                    sendEventWithData(22, data);
                    break;
            }
        }

        @Override
        public void onCartResult(int serviceCode, Object data) {
            App.logInfo(TAG, "onContrastResult() serviceCode:" + serviceCode + ", Data:" + data);
            // Service codes 1001 and 1017 both send event 15; an unlisted code is only logged.
            switch (serviceCode) {
                case 1001:
                    sendEventWithData(15, data);
                    break;
                case 1012:
                    sendEventWithData(9, data);
                    break;
                case 1015:
                    sendEventWithData(21, data);
                    break;
                case 1017:
                    sendEventWithData(15, data);
                    break;
                case 1018:
                    sendEventWithData(59, data);
                    break;

            }

        }
    };

    private final IDealListener dealListener = new IDealListener() {

        @Override
        public void onValidationStarted() {
            App.logInfo(TAG, "DealManager.onPrepare() ");
            sendEventWithData(27, null);
        }

        @Override
        public void onDealCompleted() {
            App.logInfo(TAG, "DealManager.onCheck() ");
            sendEventWithData(28, null);
        }

        @Override
        public void onItemFailed(DealItem item, FailReason reason, String message) {
            App.logInfo(TAG, "DealManager.onFail() " + item + " for " + reason + ", message:" + message);

            DealResult r = new DealResult(item, reason, message);
            // A System item with reason NetworkProblem sends only event 2000 and skips the reset.
            // Any other System reason, like every other item, reaches default, where
            // handleDealItem may reset the checkout before event 2 carries the DealResult. For
            // example, System with NetworkProblem sends 2000, but System with another reason sends
            // 2.
            switch (item) {
                case System:
                    if (FailReason.NetworkProblem.equals(reason)) {
                        sendEventWithData(2000, r);
                        break;
                    }
                    // other system failures fall through to the generic handling
                default:
                    handleDealItem(item);
                    sendEventWithData(2, r);
            }
        }

        @Override
        public void onItemReady(DealItem item) {
            App.logInfo(TAG, "DealManager.onCheckFinish() " + item);
            sendEventWithData(3, item);
        }

        @Override
        public void onDealCancelled() {
            App.logInfo(TAG, "DealManager.onReady() ");
            sendEventWithData(29, null);
        }

        @Override
        public void onDealFailed() {
            App.logInfo(TAG, "DealManager.onRefresh() ");
            sendEventWithData(30, null);
        }
    };

    private final CheckoutDealData.DataChangeObserver dealDataObserver = new CheckoutDealData.DataChangeObserver() {

        @Override
        public void onOrdersChanged(List<String> productIds, List<String> prices, List<String> items) {
            App.logInfo(TAG, "DealData.onOrdersChange() ");
        }

        @Override
        public void onDataChanged() {
            App.logInfo(TAG, "DealData.onCartChange() ");
        }

        @Override
        public void onDiscountChanged(CheckoutDealData.DataChangeObserver.DiscountType discountType) {
            App.logInfo(TAG, "DealData.onDiscountConfigChanges() " + discountType);
            // Only Coupon, HappyGo and FCoin changes send event 38; other discount types are only
            // logged.
            switch (discountType) {
                case Coupon:
                case HappyGo:
                case FCoin:
                    sendEvent(38);
                    break;
            }
        }

        @Override
        public void onCleared() {
            App.logInfo(TAG, "DealData.onChanges() ");
        }
    };

    /**
     * Page-facing checkout listener: a start sends event 17, a success sends 20 with the result,
     * an error sends 18 with the error bundle and a failure sends 19.
     */
    private final BaseCheckoutSender.CheckoutListener checkoutHandler = new BaseCheckoutSender.CheckoutListener<Object>() {

        @Override
        public void onStart() {
            sendEvent(17);
        }

        @Override
        public void onSuccess(Object result) {
            sendEventWithData(20, result);
        }

        @Override
        public void showError(Object object, List<String> tokens) {
            // The error payload must be a Bundle; showBundleErrors may reset the checkout before
            // the page receives event 18.
            Bundle data = (Bundle) object;
            showBundleErrors(data);
            sendEventWithData(18, data);
        }

        @Override
        public void onFailure(Object result, Exception ex) {
            // Event 19 is always sent. The bundle carries dealId, order_id_set and the whole
            // result only when the result is a CheckoutResult, and is empty for null or any other
            // type.
            Bundle b = new Bundle();
            if (result != null && result instanceof CheckoutResult) {
                CheckoutResult r = (CheckoutResult) result;
                String dealId = r.getPaymentDealId();
                ArrayList<String> orderIds = r.getOrderIdSet();
                b.putString("dealId", dealId);
                b.putSerializable("order_id_set", orderIds);
                b.putSerializable("checkout_post_result", r);
            }
            sendEventWithData(19, b);
        }
    };

    /**
     * Second listener passed to the delegate: it logs every step, and its failure callback runs
     * the post-checkout saves in onCheckoutFinish.
     */
    private final BaseCheckoutSender.CheckoutListener checkoutLogHandler = new BaseCheckoutSender.CheckoutListener<Object>() {

        @Override
        public void onStart() {
            App.logWarning(TAG, "PresenterCheckoutHandler.onStart()");
        }

        @Override
        public void onSuccess(Object result) {
            App.logWarning(TAG, "PresenterCheckoutHandler.onProcess()");
        }

        @Override
        public void showError(Object object, List<String> tokens) {
            App.logWarning(TAG, "PresenterCheckoutHandler.onError()");
            onCheckoutError();
        }

        @Override
        public void onFailure(Object result, Exception ex) {
            App.logWarning(TAG, "PresenterCheckoutHandler.onFinish()");
            onCheckoutFinish();
        }
    };

    private final ResultCallback.DiscountCodeListener cloudListener = new ResultCallback.DiscountCodeListener() {

        @Override
        public void onEventObject(String targetName, int apiCode, Object data) {
            // Target.valueOf throws IllegalArgumentException for a name that is not a Target
            // constant; only InvoiceVehicle and DiscountCode send events.
            CloudVerificationProvider.Target target = CloudVerificationProvider.Target.valueOf(targetName);
            switch (target) {
                case InvoiceVehicle:
                    sendEvent(6);
                    break;
                case DiscountCode:
                    sendEventWithData(57, apiCode);
                    break;
            }
        }

        @Override
        public void onEventText(String targetName, int apiCode, String errCode) {
            CloudVerificationProvider.Target target = CloudVerificationProvider.Target.valueOf(targetName);
            switch (target) {
                case InvoiceVehicle:
                    // InvoiceVehicle text results pass errCode to the page as event 7.
                    sendEventWithData(7, errCode);
                    break;
                case DiscountCode:
                    // DiscountCode text results send the constant 0, not apiCode or errCode.
                    sendEventWithData(58, 0);
                    break;
            }
        }
    };

    private final InvoiceBuilder.OnCompleteListener2 cartHelperListener = new InvoiceBuilder.OnCompleteListener2() {
        @Override
        public void onComplete() {
            // Reads cartHelper's donation list when the builder completes, which relies on
            // initialize having assigned cartHelper.
            sendEventWithData(8, cartHelper.getDonationList());
        }
    };

    private final ProviderListener providerListener = new ProviderListener() {
        @Override
        public void onFinish(int serviceCode, Object data) {
            App.logInfo(TAG, "Log : onFinish");
            // Registered on cartProvider, checkoutProvider, orderProvider and the member provider,
            // so success codes from all four arrive in this one switch.
            switch (serviceCode) {
                case 1001:
                    sendEventWithData(15, data);
                    break;
                case 1006:
                    sendEventWithData(31, data);
                    break;
                case 1007:
                    sendEventWithData(41, data);
                    break;
                case 1013:
                    // 1013 casts data to OrderSeparateInfo: with a deal it sends event 11, and
                    // with a null deal it sends 62.
                    OrderSeparateInfo orderSeparateInfo = (OrderSeparateInfo) data;
                    if (orderSeparateInfo.getDeal() != null) {
                        sendEventWithData(11, data);
                    } else {
                        sendEventWithData(62, data);
                    }
                    break;
                case 1014:
                    sendEventWithData(13, data);
                    break;
                case 1015:
                    sendEventWithData(21, data);
                    break;
                case 1017:
                    sendEventWithData(15, data);
                    break;
                case 1018:
                    sendEventWithData(59, data);
                    break;
                case 1023:
                    // Member info is refreshed before the page receives event 32 for service 1023.
                    UserInfoManager.getInstance().refreshMemberInfo();
                    sendEventWithData(32, data);
                    break;
                case 1024:
                    sendEventWithData(25, data);
                    break;
                case 1056:
                    sendEventWithData(49, data);
                    break;
                case 1102:
                    sendEventWithData(134, data);
                    break;

            }
        }

        @Override
        public void onFail(int serviceCode, ApiException ex) {
            switch (serviceCode) {
                case 1006:
                    sendEventWithData(40, ex);
                    break;
                case 1007:
                    sendEventWithData(42, ex);
                    break;
                case 1013:
                    sendEventWithData(12, ex);
                    break;
                case 1014:
                    sendEventWithData(14, ex);
                    break;
                case 1023:
                    // For 1023 the error message may reset the checkout through showErrorMessage
                    // before event 33 is sent.
                    showApiError(ex);
                    sendEventWithData(33, ex);
                    break;
                case 1024:
                    sendEventWithData(26, ex);
                    break;
                case 1056:
                    sendEventWithData(50, ex);
                    break;
                case 1102:
                    sendEventWithData(135, ex);
                    break;
            }
            // Runs after the switch for any service code, so an offline failure can send two
            // events; for example, 1013 sends 12 and then 2000.
            if (!NetworkUtils.isNetworkConnected(getPageContext())) {
                sendEventWithData(2000, ex);
            }
        }
    };

    private final LoginProvider.LoginListener cardListener = new LoginProvider.LoginListener() {

        @Override
        public void onLoginSuccess() {
        }

        @Override
        public void onLoginFailed() {
        }
    };

    private InvoiceBuilder cartHelper;
    private OrderSeparateCache checkoutProvider;
    private RuleProvider rewardProvider;
    private ApiProvider orderProvider;
    private LoginProvider creditCardProvider;
    private DualDataSink cartProvider;
    private VerificationNotifier cloudVerificationProvider;
    private IUserInfoExtender userInfoExtender;
    private IMemberDataProvide memberProvider;
    private ValueCallback consigneeProvider;
    private MailRegistry picService;

    public CheckoutPresenter2(PageHost ui, Object data) {
        super(ui, data);
    }

    @Override
    public void initialize() {
        // Listeners are attached as each provider is built, and the card provider is prepared
        // last.
        cloudVerificationProvider = new CloudVerificationProvider(getPageContext());
        cloudVerificationProvider.setListener(cloudListener);

        CheckoutDelegate d = getCheckoutDelegate();
        d.addObserver(cartObserver);
        d.setCheckoutSender(checkoutHandler);
        d.setCheckoutSender(checkoutLogHandler);
        d.setDealListener(dealListener);
        d.addDataChangeObserver(dealDataObserver);

        cartProvider = new DualDataSink(getPageContext());
        cartProvider.setListener(providerListener);

        cartHelper = new InvoiceBuilder(getPageContext());
        // The cast selects the Intent overload of handleIntent for the null argument.
        cartHelper.handleIntent((Intent) null);
        cartHelper.setListener(cartHelperListener);

        // Shared instance from getInstance; onCheckoutFinish fetches it again to call onEnd.
        checkoutProvider = OrderSeparateCache.getInstance(getPageContext());
        checkoutProvider.setListener(providerListener);

        orderProvider = new ApiProvider(getPageContext());
        orderProvider.addQueryListener(providerListener);
        // One ApiProvider object serves as consignee provider, cart provider and catalog provider.
        consigneeProvider = orderProvider;

        MemberDataProvider m = new MemberDataProvider(getPageContext());
        m.addListener(providerListener);
        // Listeners are added through the concrete MemberDataProvider, and the interface-typed
        // field is assigned afterwards.
        memberProvider = m;

        userInfoExtender = UserInfoManager.getInstance();
        picService = new DefaultMailRegistry();

        rewardProvider = new RewardPointProvider(getPageContext());
        rewardProvider.setListener(rewardListener);

        prepareUserCreditCard2();
    }

    /**
     * Detaches the cart observer and clears picService; both fields are set up in initialize, so
     * it must have run first.
     */
    public void release() {
        CheckoutDelegate d = getCheckoutDelegate();

        d.removeObserver(cartObserver);
        picService.clear();
    }

    @Override
    public ActionListener getPageNavigator() {
        // The same OrderSeparateCache that resetCheckout ends through getPageNavigator().onEnd().
        return checkoutProvider;
    }

    @Override
    public DualDataSink getVerificationProvider() {
        return cartProvider;
    }

    @Override
    public VerificationNotifier getSettingsProvider() {
        return cloudVerificationProvider;
    }

    @Override
    public IInvoiceProvider getInvoiceProvider() {
        return getCartHelper();
    }

    public InvoiceBuilder getCartHelper() {
        return cartHelper;
    }

    @Override
    public CartProvider getCartProvider() {
        return orderProvider;
    }

    @Override
    public LoginProvider getProviderCore() {
        return creditCardProvider;
    }

    @Override
    public IMemberDataProvide getPicService2() {
        return memberProvider;
    }

    @Override
    public MailRegistry getImageService() {
        return picService;
    }

    @Override
    public RuleProvider getRuleProvider() {
        return rewardProvider;
    }

    @Override
    public CatalogProvider getCatalogTreeProvider() {
        return orderProvider;
    }

    /**
     * Creates the card provider only if none exists, and registers the login listener only while
     * getSession returns null.
     */
    private void prepareUserCreditCard2() {
        App.logInfo(TAG, "prepareUserCreditCard()");
        if (creditCardProvider == null)
            creditCardProvider = new CreditCardProvider(getPageContext());

        if (creditCardProvider.getSession() == null)
            creditCardProvider.addLoginListener(cardListener);
    }

    private void onCheckoutError() {
    }

    /**
     * Loads the current deal data and uses its consignee directly, so loadDealData must return
     * data with a consignee. The consignee is saved only when marked default, and the card and
     * express-checkout steps follow before the order-separation flow is ended.
     */
    private void onCheckoutFinish() {
        App.logInfo(TAG, "checkoutPostProcess()");

        CheckoutDelegate d = getCheckoutDelegate();
        CheckoutDealData data = d.loadDealData(null);
        Consignee riderData = data.consignee;

        if (riderData.isDefault()) {
            App.logWarning(TAG, " save consignee (request to save as default)");
            consigneeProvider.saveConsignee(riderData);
        }
        saveCreditCard(data);
        saveExpressCheckout(data);
        OrderSeparateCache.getInstance(getPageContext()).onEnd();
    }

    private void saveCreditCard(CheckoutDealData data) {
        // A card is saved only when the payment type's text contains "CARD" and the credit data
        // exists and is flagged to be saved.
        if (data.getOrder().getNewPayType().getPaymentType().toString().contains("CARD")) {
            Credit credit = data.getOrder().getNewPayType().getCreditData();
            if (credit != null && credit.isToSave()) {
                App.logInfo(TAG, "To Save Card");
                // The card provider's session is used as the bank list for the name lookup.
                List bList = (List) creditCardProvider.getSession();

                // The first two number groups are joined to form the prefix passed to the bank
                // lookup.
                String cNumber = credit.getcNumber1() + credit.getcNumber2();
                String bank = BankNameUtil.getBankName(bList, cNumber);

                // a card name given by the user wins over the looked-up bank name
                String cardName = credit.getCardName();
                if(!TextUtils.isEmpty(cardName)) {
                    bank = cardName;
                }

                // Passes the four number groups, the bank or card name, the holder and the expiry
                // year and month as strings; the boolean result is only logged.
                boolean result = creditCardProvider.login(
                        credit.getcNumber1(), credit.getcNumber2(), credit.getcNumber3(),
                        credit.getcNumber4(), bank, credit.getHolderName(),
                        String.valueOf(credit.getLimitYYYY()),
                        String.valueOf(credit.getLimitMM()), true);
                App.logInfo(TAG, "card is saved:" + result);
            }
        }
    }

    private void saveExpressCheckout(CheckoutDealData data) {
        // Saved only when userSharingData is true. Card, member, consignee, invoice and store data
        // from the order are wrapped into one EasyPayInfo, which is registered with
        // UserInfoManager before member info is refreshed.
        if(!data.userSharingData) {
            App.logInfo(TAG, "Not save ExpressCheckoutInfo");
        }else {
            App.logInfo(TAG, "save ExpressCheckoutInfo");
            CvsStore cvsStore = data.getOrder().getNewPayType().getStoreData();
            Credit credit = data.getOrder().getNewPayType().getCreditData();
            Member member = data.getOrder().getMember();
            Consignee consignee = data.getOrder().getConsignee();
            Invoice invoice = data.getOrder().getInvoice();

            CreditCardInfo creditCardInfo = new CreditCardInfo(credit);
            ConsumerInfo consumerInfo = new ConsumerInfo(member);
            ConsigneeInfo consigneeInfo = new ConsigneeInfo(consignee);
            com.fe.calroro.model2.Invoice apiInvoice = new com.fe.calroro.model2.Invoice(invoice);
            EasyPayInfo easyPayInfo = new EasyPayInfo(creditCardInfo, consumerInfo, consigneeInfo, apiInvoice, cvsStore);
            UserInfoManager.getInstance().addPayInfo(easyPayInfo);
            UserInfoManager.getInstance().refreshMemberInfo();
        }
    }

    private void showApiError(ApiException ex) {
        showErrorMessage(ex.getErrorMessage());
    }

    /**
     * Each present key is checked in turn, so a bundle holding both keys can trigger two reset
     * checks.
     */
    private void showBundleErrors(Bundle b) {
        if (b.containsKey("error_message")) {
            showErrorMessage(b.getString("error_message"));
        }
        if (b.containsKey("error_code_string")) {
            showErrorMessage(b.getString("error_code_string"));
        }
    }

    /**
     * Resets only for items that CheckoutHelper lists as cart deal items.
     */
    private void handleDealItem(IDealListener.DealItem item) {
        if (CheckoutHelper.getCartDealItems().contains(item)) {
            resetCheckout();
        }
    }

    /**
     * Resets the checkout when a recognised error message falls outside all three known
     * lists; an empty or unrecognised message never resets. The message itself is not displayed
     * here.
     */
    private void showErrorMessage(String message) {
        boolean needReset = false;
        boolean validated = false;
        if (!TextUtils.isEmpty(message)) {
            validated = ErrorMessageChecker.isErrorCandidate(message);
        }
        if (validated) {
            // The results are AND-ed over the negations, so a message listed in any one group
            // does not lead to a reset.
            needReset = !ErrorMessageChecker.isInErrorList(message, ApiErrorCode.getEnumNames(ApiErrorCode.CheckoutGenericErrors.class));
            // For example, a candidate message found only in HgDataErrors gives true, then false,
            // then false, so there is no reset.
            needReset &= !ErrorMessageChecker.isInErrorList(message, ApiErrorCode.getEnumNames(ApiErrorCode.HgDataErrors.class));
            needReset &= !ErrorMessageChecker.isInErrorList(message, ApiErrorCode.getEnumNames(ApiErrorCode.HgOperationErrors.class));
        }
        if (needReset) {
            resetCheckout();
        }
    }

    /**
     * Ends the order-separation flow and calls getSession on orderProvider, discarding the
     * returned value.
     */
    private void resetCheckout() {
        getPageNavigator().onEnd();
        getCartProvider().getSession();
    }

    /**
     * A field initializer assigns this before initialize registers it, so it is set by the time
     * rewardProvider receives it.
     */
    private RuleProvider.RuleListener<String, RewardPoint> rewardListener = new RuleProvider.RuleListener<String, RewardPoint>() {

        @Override
        public void onRuleAdded(int apiCode, String orderId, Object data) {
            notifyRewardObject(apiCode, orderId, data);
        }

        @Override
        public void onRuleChanged(int apiCode, String orderId, RewardPoint r) {
            notifyRewardPoint(apiCode, orderId, r);
        }

        public void notifyRewardPoint(int apiCode, String orderId, RewardPoint r) {
            Bundle b = new Bundle();
            // Only 1044 uses the bundle, packing the order id with the reward; 1063 sends the
            // reward itself as event 64.
            switch (apiCode) {
                case 1044:
                    b.putString("orderId", orderId);
                    b.putSerializable("data", r);
                    sendEventWithData(60, b);
                    break;
                case 1063:
                    sendEventWithData(64, r);
                    break;
            }
        }

        public void notifyRewardObject(int apiCode, String orderId, Object data) {
            // 1044 sends event 61 and 1063 sends 65; other codes send nothing.
            switch (apiCode) {
                case 1044:
                    sendEventWithData(61, data);
                    break;
                case 1063:
                    sendEventWithData(65, data);
                    break;
            }
        }
    };
}
