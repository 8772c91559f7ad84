/*
 * Drives a checkout screen: it takes orders from the launching Intent, fetches the data a deal
 * needs (member, cities, consignees, coupons, points, banks, payment types), validates the deal
 * through a chain of steps and then submits it through a CheckoutOrderSender. Every fetch shares
 * one CheckoutDealData held in dealData, and each tracked fetch is registered by name in a
 * RunningGetTaskState. Any change in running tasks is pushed to the base state machine, which asks
 * getStatus and hasPendingCondition whether data is still loading. applyIntent must run before
 * getStatus, since getStatus reads the Intent for the cart. setDealListener must run before the
 * state callbacks in stateControlObserver can move the step counter.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.provider.discount.BaseAsset;
import com.ec.essential.provider.discount.IDiscount;
import com.ec.essential.provider.discount.IDiscountManage;
import com.ec.essential.state.DealItemFailure;
import com.ec.essential.state.DealStateMachine;
import com.ec.essential.state.DealValidator;
import com.ec.essential.state.IDealListener;
import com.ec.essential.state.IDealListener.DealItem;
import com.ec.essential.state.IDealListener.FailReason;
import com.ec.essential.state.RunningTasks;
import com.ec.essential.provider.LoginProvider;
import com.ec.essential.provider.discount.DiscountDescriptor;
import com.ec.essential.ResultCallback.DiscountCodeListener;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiErrorCode;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.BaseCheckoutSender;
import com.fe.calroro.api.CheckoutOrderSender;
import com.fe.calroro.api.CityCountryTask;
import com.fe.calroro.api.ConsigneeApi;
import com.fe.calroro.api.helper.ErrorMessageChecker;
import com.fe.calroro.api.data.DoCheckoutPrepareTask;
import com.fe.calroro.api.data.EasyPayInfo;
import com.fe.calroro.cache.PreferenceObjectDao;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.helper.ConsigneeUtils;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CartDetail.SellType;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CheckoutOrder.CheckoutPayment;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.HappyGoPoint;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.OrderSeparateInfo;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.Deal.Order;
import com.fe.calroro.model2.Deal.Order.OrderPreOrder;
import com.fe.calroro.model2.DoCheckOut;
import com.fe.calroro.model2.PaymentAuthForm;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.CloudVerificationProvider;
import com.fe.calroro.provider.CreditCardProvider;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.AppBasicDiscount.Type;
import com.fe.calroro.util.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import mk.app.service.pic.fsa.IStateControl;

public class CheckoutDealState extends DealStateMachine implements CheckoutState {
    /**
     * Besides tagging log lines, this String's monitor guards state, the observer list and the
     * task tracker getter.
     */
    private final String logTag = CheckoutDealState.class.getSimpleName();
    /**
     * Retry count handed to the base state machine through getMaxRetries.
     */
    private final int maxCount = 5;
    private CheckoutHelper dealHelper = new CheckoutHelper();
    /**
     * The single mutable deal record; getDealData and fillCheckoutDealData hand out copies, while
     * getDealDataInternal and the fetch callbacks write to this instance directly.
     */
    private CheckoutDealData dealData = new CheckoutDealData();
    private AppDiscountManager discountManager = null;
    /**
     * Step counter set by stateControlObserver and senderObserver: 1 while validation runs, 2 once
     * the deal completes or a send starts, 0 when idle, cancelled or failed. isDealCheckValid only
     * submits while it is 0.
     */
    private int state = 0;
    /**
     * External observers that receive the events dataObserver fans out; duplicates are refused in
     * addDataChangeObserver.
     */
    private ArrayList<CheckoutDealData.DataChangeObserver> dataObservers = new ArrayList();
    private Context context;
    /**
     * Created once in requestBankList and reused, so its session survives between getStatus calls.
     */
    private LoginProvider bankListProvider;
    private IDealListener dealListener = null;
    private Intent intent;
    /**
     * Replaced on every send by sendCheckoutRequest; refresh finishes whichever sender was created
     * last.
     */
    private CheckoutOrderSender checkoutSender;
    private int fromPage;
    private String cartType;
    /**
     * Counts named running fetches; its callback is dealStateListener, so starting or finishing
     * any task calls notifyPendingChanged.
     */
    private RunningGetTaskState taskTracker;
    private final boolean deferred = false;
    /**
     * Kept so requestCityInfo can hand the same task object to addRunningTask and
     * removeRunningTask.
     */
    CityCountryTask cityInfoTask;

    @Override
    public Object getCheckoutData() {
        return getDealData();
    }

    @Override
    public Object getCheckoutDealDataObject(Object dataObject) {
        return fillCheckoutDealData((CheckoutDealData) dataObject);
    }

    /**
     * The tracker callback is attached here, so task changes reach the state machine before any
     * listener is set.
     */
    public CheckoutDealState(Context context) {
        this.context = context;
        taskTracker = new RunningGetTaskState();
        getTaskTracker().setCallback(dealStateListener);
    }

    @Override
    public int getStepCount() {
        // Read under the same monitor that setState writes with, so callback threads see the
        // latest step.
        synchronized (logTag) {
            return state;
        }
    }

    public void setState(int state) {
        synchronized (logTag) {
            this.state = state;
        }
    }

    /**
     * With null input the result is a new copy; otherwise the given object is filled in place and
     * returned, so callers can reuse one instance.
     */
    public CheckoutDealData fillCheckoutDealData(CheckoutDealData data) {
        if (data == null) {
            data = dealData.copy();
        } else {
            dealData.copyTo(data);
        }
        App.logVerbose(logTag, "getCheckoutDealData() into " + data.toString());
        return data;
    }

    /**
     * Returns a snapshot; edits to it only take effect when passed back through updateDealData.
     */
    public CheckoutDealData getDealData() {
        return dealData.copy();
    }

    /**
     * Direct access to the live record, used by every fetch callback and validation step.
     */
    private CheckoutDealData getDealDataInternal() {
        return dealData;
    }

    public CheckoutDealState(Context context, Intent intent) {
        this(context);
        applyIntent(intent);
    }

    /**
     * The Intent is kept for getStatus, which reads the cart, deal id and tracking id from it.
     * Extras are handled in a fixed order: reset first (default true when the key is absent), then
     * the cart type, which is also stored as the session id, then orders. When both "order_list"
     * and "order" exist only the list is read. The discount manager is rebuilt on every non-null
     * Intent, even one with no extras.
     */
    @Override
    public void applyIntent(Intent intent) {
        if (intent != null) {
            this.intent = intent;
            if (intent.getExtras() != null) {
                App.logDebug(logTag, "contains Extras");
                Bundle extras = intent.getExtras();
                boolean reset = extras.getBoolean("reset_data", true);
                if (reset) {
                    getDealDataInternal().reset();
                }

                fromPage = extras.getInt("FromPageToCheckout", -1);
                cartType = extras.getString("cartType");
                getDealDataInternal().setSessionId(cartType);
                if (extras.containsKey("order_list")) {
                    Serializable serializable = extras.getSerializable("order_list");
                    if (serializable != null) {
                        ArrayList orderList = (ArrayList) serializable;
                        App.logDebug(logTag, " KEY_DATA_ORDER_LIST " + orderList.size());
                        // The loop body is empty; each order is added in the update clause, so
                        // every list element must be an Order or the cast throws.
                        for (Iterator iterator2 = orderList.iterator(); iterator2.hasNext(); getDealDataInternal().addOrder((Order) iterator2.next())) {
                        }
                    }
                } else if (extras.containsKey("order")) {
                    Serializable serializable = extras.getSerializable("order");
                    if (serializable != null) {
                        App.logDebug(logTag, " KEY_DATA_ORDER");
                        Order order = (Order) serializable;
                        getDealDataInternal().addOrder(order);
                    }
                }

                App.logDebug(logTag, "init() -> \n" + getDealDataInternal().dump());
            }

            // Outside the extras check, so welfare point and HappyGo balances reload even without
            // extras.
            initDiscountManager2();
        }
    }

    /**
     * Registering stateControlObserver here is what makes the state machine's callbacks update the
     * step counter and reach the listener.
     */
    public void setDealListener(IDealListener dealListener) {
        this.dealListener = dealListener;
        setStateListener(stateControlObserver);
    }

    /**
     * Callers never need a null check: with no listener set, events go to a no-op listener.
     */
    protected IDealListener getDealListenerOrEmpty() {
        return dealListener == null ? emptyDealListener : dealListener;
    }

    @Override
    public void resetCheckout() {
        App.logInfo(logTag, "prepareDeal()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                start();
            }
        }).start();
    }

    @Override
    public void updateDealData(CheckoutDealData newData) {
        updateDealData(newData, true);
    }

    @Override
    public void updateDealData(CheckoutDealData newData, boolean validateDeal) {
        if (newData != null) {
            App.logInfo(logTag, "update() " + newData.toString());
            if (newData.equals(dealData)) {
                App.logDebug(logTag, "same DealData Instance, not apply");
            } else {
                HashMap differences = dealData.diffFrom(newData);
                newData.copyTo(dealData);
                notifyDataChanges(differences);
            }

            if (validateDeal) {
                canProceed();
            }
        }
    }

    public void addDataChangeObserver(CheckoutDealData.DataChangeObserver observer) {
        if (observer != null) {
            synchronized (logTag) {
                if (!dataObservers.contains(observer)) {
                    dataObservers.add(observer);
                }
            }
        }
    }

    /**
     * Each changed key is mapped to one callback on dataObserver, which fans it out to external
     * observers. Keys not listed in the switch produce no event. Only DealOrders reads the map
     * value, so the other keys may carry null, as initDiscountManager2 does. An empty map sends
     * nothing.
     */
    private void notifyDataChanges(HashMap<CheckoutDealData.DiffItem, ListGroup> differences) {
        CheckoutDealData.DataChangeObserver observer = getDataObserver();
        if (observer != null && differences.size() != 0) {
            Iterator iterator = differences.keySet().iterator();

            // The outer loop runs once: the inner loop drains the iterator and the return leaves.
            while (true) {
                while (iterator.hasNext()) {
                    CheckoutDealData.DiffItem item = (CheckoutDealData.DiffItem) iterator.next();
                    App.logDebug(logTag, "diff on " + item);
                    switch (item) {
                        case DealOrders:
                            ListGroup listGroup = differences.get(item);
                            // The three groups are passed in the order the callback names them:
                            // intersection, added, removed.
                            observer.onOrdersChanged(listGroup.primary, listGroup.secondary, listGroup.tertiary);
                            break;
                        case AllItems:
                            observer.onCleared();
                            break;
                        case Cart:
                            observer.onDataChanged();
                            break;
                        case CouponList:
                            observer.onDiscountChanged(CheckoutDealData.DataChangeObserver.DiscountType.Coupon);
                            break;
                        case HappyGoConfig:
                        case HappyGoBalance:
                            observer.onDiscountChanged(CheckoutDealData.DataChangeObserver.DiscountType.HappyGo);
                            break;
                        case WelfarePointBalance:
                            observer.onDiscountChanged(CheckoutDealData.DataChangeObserver.DiscountType.FCoin);
                            break;
                    }
                }

                return;
            }
        }
    }

    /**
     * Internal observer that forwards each event to every registered external observer, and on
     * order changes also updates dependent data.
     */
    private CheckoutDealData.DataChangeObserver dataObserver = new CheckoutDealData.DataChangeObserver() {
        @Override
        public void onOrdersChanged(List<String> intersection, List<String> added, List<String> removed) {
            Iterator i = getDataObservers().iterator();

            while (i.hasNext()) {
                CheckoutDealData.DataChangeObserver observer = (CheckoutDealData.DataChangeObserver) i.next();
                observer.onOrdersChanged(intersection, added, removed);
            }

            CheckoutDealData data = CheckoutDealState.this.getDealDataInternal();
            // Clearing the payment list makes the next getStatus call requestPrepareTask again,
            // since payment types depend on the order set.
            data.paymentInfoList = null;
            boolean isEmpty = data.getOrderIds().isEmpty();
            // getCurrentStep is the payable total from calculateAmount, not the step counter. For
            // example, a total of 120 with a balance of 80 gives an upper bound of 80.
            int step = getCurrentStep();
            int fcoin = data.getWelfarePointAmount();
            // The upper bound for welfare points is the full balance when the payable total is 0
            // or no orders remain; otherwise it is the smaller of the balance and the payable
            // total, e.g. total 120 with balance 500 gives 120.
            int fcoinValue = (step == 0 || isEmpty) ? fcoin : Math.min(fcoin, step);
            data.setWelfarePointUpperBound(fcoinValue);
        }

        @Override
        public void onDataChanged() {
            Iterator i = getDataObservers().iterator();

            while (i.hasNext()) {
                CheckoutDealData.DataChangeObserver observer = (CheckoutDealData.DataChangeObserver) i.next();
                observer.onDataChanged();
            }

        }

        @Override
        public void onDiscountChanged(DiscountType type) {
            Iterator i = getDataObservers().iterator();

            while (i.hasNext()) {
                CheckoutDealData.DataChangeObserver observer = (CheckoutDealData.DataChangeObserver) i.next();
                observer.onDiscountChanged(type);
            }

        }

        @Override
        public void onCleared() {
            Iterator i = getDataObservers().iterator();

            while (i.hasNext()) {
                CheckoutDealData.DataChangeObserver observer = (CheckoutDealData.DataChangeObserver) i.next();
                observer.onCleared();
            }

        }
    };

    /**
     * Only the fetch of the reference is locked; the callers iterate the list outside the lock.
     */
    private ArrayList<CheckoutDealData.DataChangeObserver> getDataObservers() {
        synchronized (logTag) {
            return dataObservers;
        }
    }

    private CheckoutDealData.DataChangeObserver getDataObserver() {
        return dataObserver;
    }

    /**
     * Translates state machine ids into the step counter and listener calls: ids 0, 3 and 7 mean
     * validation started (step 1); 1 means completed (step 2); 2 means cancelled (step 0); 4 and 9
     * mean failed (step 0). Other ids change nothing.
     */
    private IStateControl.StateListener stateControlObserver = new IStateControl.StateListener() {
        @Override
        public void onStateStarted(IStateControl stateControl) {
            boolean present = false;
            App.logDebug(logTag, "StateObserver.onProcessing() " + stateControl.getName());
            switch (stateControl.getId()) {
                case 0:
                case 3:
                case 7:
                    setState(1);
                    getDealListenerOrEmpty().onValidationStarted();
                    break;
                case 1:
                    setState(2);
                    getDealListenerOrEmpty().onDealCompleted();
                    break;
                case 2:
                    setState(0);
                    getDealListenerOrEmpty().onDealCancelled();
                    break;
                case 4:
                case 9:
                    setState(0);
                    // For failures, the request's invalid items are reported one by one; present
                    // records whether any were reported.
                    if (stateControl.getData() != null) {
                        ArrayList<DealItemFailure> itemList = ((DealStateMachine.DealRequest) stateControl.getData()).getInvalidItems();
                        if (itemList.size() > 0) {
                            present = false;
                            for (DealItemFailure failure : itemList) {
                                getDealListenerOrEmpty().onItemFailed(failure.item, failure.reason, "");
                                present = true;
                            }
                        }
                    }

                    // With no item failures, a generic Unavailable failure is always sent,
                    // preceded by a NetworkProblem failure when the device is offline.
                    if (!present) {
                        if (!NetworkUtils.isNetworkConnected(context)) {
                            getDealListenerOrEmpty().onItemFailed(DealItem.System, FailReason.NetworkProblem, "");
                        }

                        getDealListenerOrEmpty().onItemFailed(DealItem.Others, FailReason.Unavailable, "");
                    }
                    break;
            }

        }

        @Override
        public void onStateFinished(IStateControl stateControl) {
            App.logDebug(logTag, "onWaiting() " + stateControl.getName());
        }
    };

    @Override
    public boolean isSubmitting() {
        return isDealLocked();
    }

    @Override
    public boolean validatePaymentAuth(PaymentAuthForm paymentAuthForm) {
        App.logDebug(this.logTag, "checkAuthCredit3D()");
        String authCode = paymentAuthForm.getCreditCardResponseCode();
        App.logDebug(this.logTag, "authCode:" + authCode);
        return "00".equals(authCode);
    }

    @Override
    public CheckoutHelper getHelper() {
        return dealHelper;
    }

    @Override
    public void clearState() {
        CloudServiceManager serviceManager = CloudServiceManager.getInstance();
        serviceManager.setContext(context);
        serviceManager.launchRequest(1029, cartType, new BaseCallback() {
            @Override
            public void onEventWith(int apiId, Object data) {
                getTaskTracker().finishTask("RefreshShoppingCartOrder");
                getDealListenerOrEmpty().onDealFailed();
            }

            @Override
            public void onFailed(int type, int apiId, ApiException error) {
                getTaskTracker().finishTask("RefreshShoppingCartOrder");
                if (!NetworkUtils.isNetworkConnected(context)) {
                    getDealListenerOrEmpty().onItemFailed(DealItem.System, FailReason.NetworkProblem, "");
                }

                getDealListenerOrEmpty().onItemFailed(DealItem.Others, FailReason.Unavailable, "");
            }
        });
        // The task is started after the request is launched, so hasPendingCondition counts it
        // until a callback finishes it.
        getTaskTracker().startTask("RefreshShoppingCartOrder");
    }

    @Override
    public void refresh() {
        // Does nothing before the first send, since checkoutSender is only set by
        // sendCheckoutRequest.
        if (checkoutSender != null) {
            checkoutSender.finishCheckout();
        }

    }

    @Override
    public void reset() {
        setState(0);
    }

    @Override
    public boolean validateDealItem(DealItem item) {
        String note;
        switch (item) {
            case DiscountSerialCode:
                note = getDealDataInternal().getNote();
                if (!TextUtils.isEmpty(note) && dealHelper.isValidTextLength(note)) {
                    requestDiscountCode(note);
                } else {
                    // A note that is empty or too long also clears the order flag, so
                    // fillOrderLists sends a blank code for it.
                    getDealDataInternal().setOrderFlag(false);
                    getDealListenerOrEmpty().onItemFailed(DealItem.DiscountSerialCode, FailReason.InvalidLength, "");
                    return false;
                }
                break;
            case BuyerName:
                if (!dealHelper.hasName(getDealDataInternal().getOrder().getMember())) {
                    getDealListenerOrEmpty().onItemFailed(DealItem.BuyerName, FailReason.EmptyContent, "");
                    return false;
                }
                break;
            case BuyerPhone:
                if (!dealHelper.hasMobilePhone(getDealDataInternal().getOrder().getMember())) {
                    getDealListenerOrEmpty().onItemFailed(DealItem.BuyerPhone, FailReason.EmptyContent, "");
                    return false;
                }
                break;
            case BuyerEmail:
                if (!dealHelper.hasValidEmail(getDealDataInternal().getOrder().getMember())) {
                    getDealListenerOrEmpty().onItemFailed(DealItem.BuyerEmail, FailReason.InvalidFormat, "");
                    return false;
                }
                break;
            case BuyerCity:
                if (!dealHelper.hasCityName(getDealDataInternal().getOrder().getMember())) {
                    getDealListenerOrEmpty().onItemFailed(DealItem.BuyerCity, FailReason.EmptyContent, "");
                    return false;
                }
                break;
            case BuyerCounty:
                if (!dealHelper.hasCountyName(getDealDataInternal().getOrder().getMember())) {
                    getDealListenerOrEmpty().onItemFailed(DealItem.BuyerCounty, FailReason.EmptyContent, "");
                    return false;
                }
                break;
            case BuyerAddress:
                if (!dealHelper.hasAddressText(getDealDataInternal().getOrder().getMember())) {
                    getDealListenerOrEmpty().onItemFailed(DealItem.BuyerAddress, FailReason.EmptyContent, "");
                    return false;
                }
                break;
            // Checks the chosen consignee against the loaded city data.
            case ConsigneeExclusiveIsland:
                if(!ConsigneeUtils.isConsigneeDeliverable(getDealDataInternal().cityInfo, getDealDataInternal().consignee)) {
                    getDealListenerOrEmpty().onItemFailed(DealItem.ConsigneeExclusiveIsland, FailReason.Unavailable, "");
                    return false;
                }
                break;
            default:
                return canProceed();
        }

        return true;
    }

    @Override
    public boolean canSubmit() {
        return validateDealItem(DealItem.BuyerName)
            && validateDealItem(DealItem.BuyerPhone)
            && validateDealItem(DealItem.BuyerEmail)
            && validateDealItem(DealItem.BuyerCity)
            && validateDealItem(DealItem.BuyerCounty)
            && validateDealItem(DealItem.BuyerAddress)
            && validateDealItem(DealItem.ConsigneeExclusiveIsland);
    }

    @Override
    public boolean hasPendingPayment() {
        return validateDealItem(DealItem.BuyerName)
            && validateDealItem(DealItem.BuyerCity)
            && validateDealItem(DealItem.BuyerCounty)
            && validateDealItem(DealItem.BuyerAddress);
    }

    @Override
    public boolean validateDeal(Deal deal) {
        int total = dealHelper.getCartTotalPrice(getDealDataInternal().getCart());
        int discount = getDealDataInternal().getOrder() != null && getDealDataInternal().getOrder().getCar() != null ? dealHelper.getCampaignDiscount(getDealDataInternal(), getDealDataInternal().getOrder().getCar()) : 0;
        return deal != null && deal.getCartShippingCriteria() > total - discount;
    }

    @Override
    public boolean isCheckoutValid() {
        return isDealCheckValid();
    }

    @Override
    public int getCurrentStep() {
        return calculateAmount(getDealDataInternal());
    }

    private int calculateAmount(CheckoutDealData data) {
        return dealHelper.calculatePayableTotal(data);
    }

    @Override
    protected int getStatus() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            return -1;
        } else {
            if (getDealDataInternal().getCart() == null) {
                Car car = (Car) intent.getSerializableExtra("com.fe.calroro.data");
                getDealDataInternal().setCart(car);
                CheckoutOrder checkout = new CheckoutOrder();
                getDealDataInternal().setCheckoutOrder(checkout);
                checkout.setCar(car);
                checkout.setDealId(intent.getStringExtra("dealId"));
                // The amount is computed after the car is set, since calculatePayableTotal reads
                // the deal data.
                checkout.setShipping(car.getFreight());
                checkout.setMe(intent.getStringExtra("WT.me_id"));
                checkout.setTransport(car.getList(0).getTransportCode());
                checkout.setAmount(getCurrentStep());
            }

            // Runs on every call, not only when the member is missing.
            requestMemberDetail2();
            if (getDealDataInternal().cityInfo == null) {
                requestCityInfo();
            }

            if (getDealDataInternal().consignees == null) {
                requestConsignees();
            }

            // HappyGo points are fetched only while allowed and activated; a failed fetch clears
            // happyGoActivated, so it is not retried.
            if (getDealDataInternal().getHappyGoPoint() == null && getDealDataInternal().happyGoAllowed && getDealDataInternal().happyGoActivated) {
                requestHappyGoPoint();
            }

            if (getDealDataInternal().coupons == null) {
                requestAvailableCoupon(getDealDataInternal().getOrder());
            }

            if (getDealDataInternal().bankDataList == null) {
                requestBankList();
            }

            if (getDealDataInternal().paymentInfoList == null) {
                requestPrepareTask();
            }

            if (getDealDataInternal().easyPayInfo == null) {
                selectEasyPayInfo();
            }

            int count = getTaskTracker().getRunningCount();
            App.logDebug(logTag, "acquireDealData:" + count);
            return count > 0 ? 0 : 1;
        }
    }

    @Override
    protected Object getDealId() {
        dealData.label = UserInfoManager.getInstance().getLabel();
        return dealData.label;
    }

    @Override
    protected List<Object> getOrders() {
        Car cart = (Car) getCart();
        List<Object> objectList = new ArrayList();
        objectList.addAll(cart.getList());
        return objectList;
    }

    @Override
    protected Object getCart() {
        return dealData.getCart();
    }

    @Override
    protected Object getShipping() {
        dealData.getOrder().setMember(dealData.getMember());
        applyOrderConsignee(dealData.getOrder(), dealData.cityInfo);
        return dealData.getOrder();
    }

    @Override
    protected Object getInvoice() {
        if (dealData.getOrder().getInvoice() == null) {
            applyPreferredInvoice(dealData.getOrder());
        }

        dealData.invoice = dealData.getOrder().getInvoice();
        return dealData.invoice;
    }

    @Override
    protected List<Object> getDiscountPoints() {
        List<Object> objectList = new ArrayList();
        objectList.add(getDealDataInternal().getRewardPoint());
        return objectList;
    }

    @Override
    protected List<Object> getCoupons() {
        List<Object> objectList = new ArrayList();
        objectList.addAll(getDealDataInternal().coupons.getList());
        return objectList;
    }

    @Override
    protected List<Object> getBanks() {
        List<Object> objectList = new ArrayList();
        objectList.add(getDealDataInternal().bankDataList);
        return objectList;
    }

    @Override
    protected int getMaxRetries() {
        return maxCount;
    }

    @Override
    protected boolean isCouponOptional() {
        return true;
    }

    @Override
    protected boolean isDiscountPointsOptional() {
        return true;
    }

    @Override
    protected boolean isBankOptional() {
        return false;
    }

    @Override
    protected int getOrderLimit() {
        return 1;
    }

    @Override
    protected int getCouponLimit() {
        return 0;
    }

    @Override
    protected int getDiscountPointsLimit() {
        return 0;
    }

    @Override
    protected int getBankLimit() {
        return 1;
    }

    /**
     * Fires whenever a tracked task starts or finishes, so the base machine can re-check
     * hasPendingCondition.
     */
    private RunningTasks.RunningCallback dealStateListener = new RunningTasks.RunningCallback() {
        @Override
        public void onRunningChanged() {
            notifyPendingChanged();
        }
    };

    @Override
    protected boolean hasPendingCondition() {
        int count = getTaskTracker().getRunningCount();
        App.logDebug(logTag, "runningTask:" + count);
        return count > 0;
    }

    @Override
    protected DealValidator getValidator() {
        return waitingCheck;
    }

    @Override
    protected boolean canProceed() {
        App.logDebug(logTag, "isDealDataValid() " + getDealDataInternal().dump());
        IDealListener listener = getDealListenerOrEmpty();
        boolean valid = ((CheckoutDealStep) getValidator()).checkCheckoutDeal(listener, getDealDataInternal());
        if (valid) {
            getDealListenerOrEmpty().onDealCancelled();
        }

        getDealListenerOrEmpty().onItemReady(DealItem.All);
        return valid;
    }

    @Override
    protected boolean isDealLocked() {
        App.logDebug(logTag, "isDealDataValidPromise() " + getDealDataInternal().dump());
        IDealListener listener = getDealListenerOrEmpty();
        boolean valid = ((CheckoutDealStep) getValidator()).checkDealChain(listener, getDealDataInternal());
        if (valid) {
            getDealListenerOrEmpty().onDealCancelled();
        }

        getDealListenerOrEmpty().onItemReady(DealItem.All);
        return valid;
    }

    @Override
    protected void onDealReady() {
        App.logInfo(logTag, "onDealDataValid()");
    }

    @Override
    protected void onVerifyFailed() {
        App.logError(logTag, "onDealDataInvalid()");
        getDealListenerOrEmpty().onItemReady(DealItem.All);
    }

    private RunningGetTaskState getTaskTracker() {
        synchronized (logTag) {
            return taskTracker;
        }
    }

    private boolean isDealCheckValid() {
        // Submits only when the full chain passes and the step counter is 0, so a send in progress
        // (step 2) or a running validation (step 1) blocks another send. Before sending, the order
        // gets its payment type, card data, transport, remark and any saved tracking values.
        boolean allowSend = isDealLocked();
        App.logDebug(logTag, "isDealCheckValid:" + allowSend);
        if (allowSend && getStepCount() == 0) {
            CheckoutOrder checkoutOrder = getDealDataInternal().getOrder();
            NewPayType payType = checkoutOrder.getNewPayType();
            checkoutOrder.setPaymentType(payType.getPaymentType());
            // The pattern needs at least one character after the prefix, so a type named exactly
            // "PAYTYPE_CARD" gets no card data.
            if (payType.getPaymentType().getString().matches("PAYTYPE_CARD.+")) {
                checkoutOrder.setCredit(payType.getCreditData());
            }

            checkoutOrder.setTransport(checkoutOrder.getCar().getList(0).getTransportCode());
            checkoutOrder.setComment(getDealDataInternal().remark);
            // A missing timestamp defaults to 0, so the age works out to the current time in
            // milliseconds, far over the limit, and that value is not sent.
            long mcEncryptTimeStamp = SessionPrefs.getLongPref(context, "tm_WT.mc_id", 0L);
            long mdEncryptTimeStamp = SessionPrefs.getLongPref(context, "tm_WT.md_id", 0L);
            long maEncryptTimeStamp = SessionPrefs.getLongPref(context, "tm_WT.ma_id", 0L);
            // stored values are only sent within 14 days of being saved
            if (System.currentTimeMillis() - mcEncryptTimeStamp < 1209600000L) {
                checkoutOrder.setMc(SessionPrefs.getEncryptedString(context, "WT.mc_id", ""));
            }

            if (System.currentTimeMillis() - mdEncryptTimeStamp < 1209600000L) {
                checkoutOrder.setMd(SessionPrefs.getEncryptedString(context, "WT.md_id", ""));
            }

            if (System.currentTimeMillis() - maEncryptTimeStamp < 1209600000L) {
                checkoutOrder.setMa(SessionPrefs.getEncryptedString(context, "WT.ma_id", ""));
            }

            allowSend = sendCheckoutRequest();
        }

        return allowSend;
    }

    /**
     * Outside listeners told about the send; onFailure empties this list, so they must be added
     * again before the next attempt.
     */
    private List<BaseCheckoutSender.CheckoutListener> senderListeners = new ArrayList();
    /**
     * Forwards sender events to senderListeners and keeps the step counter in sync: 2 on start, 0
     * on an error or failure. Success leaves the counter at 2.
     */
    private BaseCheckoutSender.CheckoutListener senderObserver = new BaseCheckoutSender.CheckoutListener<Object>() {
        @Override
        public void onStart() {
            setState(2);
            Iterator i = senderListeners.iterator();

            while (i.hasNext()) {
                BaseCheckoutSender.CheckoutListener listener = (BaseCheckoutSender.CheckoutListener) i.next();
                listener.onStart();
            }

        }

        @Override
        public void onSuccess(Object data) {
            Iterator i = senderListeners.iterator();

            while (i.hasNext()) {
                BaseCheckoutSender.CheckoutListener listener = (BaseCheckoutSender.CheckoutListener) i.next();
                listener.onSuccess(data);
            }

        }

        @Override
        public void showError(Object type, List<String> purchased) {
            setState(0);
            Iterator i = senderListeners.iterator();

            while (i.hasNext()) {
                BaseCheckoutSender.CheckoutListener listener = (BaseCheckoutSender.CheckoutListener) i.next();
                listener.showError(type, purchased);
            }

        }

        @Override
        public void onFailure(Object responseData, Exception ex) {
            setState(0);
            Iterator i = senderListeners.iterator();

            while (i.hasNext()) {
                BaseCheckoutSender.CheckoutListener listener = (BaseCheckoutSender.CheckoutListener) i.next();
                listener.onFailure(responseData, ex);
            }

            senderListeners.clear();
        }
    };

    /**
     * Duplicates are skipped; the list is not locked, so it is meant to be used from one thread.
     */
    public void addSenderListener(BaseCheckoutSender.CheckoutListener listener) {
        if (!senderListeners.contains(listener)) {
            senderListeners.add(listener);
        }

    }

    /**
     * Needs both a cart on the order and member info from the prepare step's DoCheckOut;
     * doCheckOut itself must be set, which applyDoCheckOut does. On success a new sender is
     * created and set up with the order ids, and true is returned while the send runs
     * asynchronously. A missing cart is reported before missing member info.
     */
    private boolean sendCheckoutRequest() {
        boolean allowSend = true;
        CheckoutDealData dealData = getDealDataInternal();
        CheckoutOrder checkoutOrder = dealData.getOrder();
        DoCheckOut doCheckOut = dealData.doCheckOut;
        boolean hasCart = checkoutOrder.getCar() != null;
        boolean hasInfo = doCheckOut.getMemberInfo() != null;
        if (hasCart && hasInfo) {
            checkoutOrder.setAgreementFastCheckbox(dealData.userSharingData);
            // The per-order lists must be filled before setupCheckout, since the sender reads them
            // from the order.
            fillOrderLists(checkoutOrder, dealData);
            checkoutSender = new CheckoutOrderSender(context);
            checkoutSender.setListener(senderObserver);
            List<String> orderIds = dealData.getOrderIds();
            App.logDebug(logTag, "sendCheckoutRequest Deal.Order amount:" + orderIds.size());
            checkoutSender.setupCheckout(checkoutOrder, cartType, doCheckOut, orderIds);
        } else {
            if (!hasCart) {
                getDealListenerOrEmpty().onItemFailed(DealItem.Cart, FailReason.EmptyContent, "");
            } else if (!hasInfo) {
                getDealListenerOrEmpty().onItemFailed(DealItem.MemberShip, FailReason.Unavailable, "");
            } else {
                getDealListenerOrEmpty().onItemFailed(DealItem.Order, FailReason.InvalidValue, "");
            }

            allowSend = false;
        }
        return allowSend;
    }

    /**
     * Builds three lists in the same order as the order ids, so index i in each list belongs to
     * the same order. For example, order A flagged with code "X" and order B not flagged give
     * codes ["X", ""]. A missing pre-order gives an empty ship date.
     */
    private void fillOrderLists(CheckoutOrder checkoutOrder, CheckoutDealData dealData) {
        List<String> orderPreOrderList = new ArrayList<>();
        List<String> orderNoteList = new ArrayList<>();
        List<Coupon> couponList = new ArrayList<>();
        Iterator iterator = dealData.getOrderIds().iterator();

        while (iterator.hasNext()) {
            String orderId = (String) iterator.next();
            OrderPreOrder preOrder = dealData.getOrderPreOrder(orderId);
            Coupon codeId = dealData.getCouponOf(orderId);
            String orderNote = dealData.getOrderNote(orderId);
            String preShipDate = preOrder == null ? "" : preOrder.getPreShipDate();
            boolean orderFlag = dealData.isOrderFlag(orderId);
            orderNoteList.add(!orderFlag ? "" : orderNote);
            couponList.add(codeId);
            orderPreOrderList.add(preShipDate);
        }

        checkoutOrder.setDiscountCodeList(orderNoteList);
        checkoutOrder.setCouponList(couponList);
        checkoutOrder.setPreOrderList(orderPreOrderList);
        // When no reward points are used, the point field is reset to 0 so an older value is not
        // sent.
        if (dealData.rewardPointUse == 0) {
            checkoutOrder.setPoint(0);
        }

    }

    /**
     * The "sync_payment" task is started before the prepare task runs, and is finished by the
     * subscriber's onNext or onError or by prepareListener.
     */
    private void requestPrepareTask() {
        rx.Subscriber subscriber = new rx.Subscriber() {
            @Override
            public void onNext(Object data) {
                handleCheckOut((DoCheckOut) data);
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable ex) {
                ex.printStackTrace();
                getTaskTracker().finishTask("sync_payment");
            }

            public void handleCheckOut(DoCheckOut doCheckOut) {
                applyDoCheckOut(doCheckOut);
                getTaskTracker().finishTask("sync_payment");
            }
        };
        getTaskTracker().startTask("sync_payment");
        DoCheckoutPrepareTask prepareTask = new DoCheckoutPrepareTask(context);
        prepareTask.setListener(prepareListener);
        prepareTask.setCartType(getDealDataInternal().getSessionId());
        prepareTask.startPrepare(subscriber);
    }

    /**
     * Copies the four fields a DoCheckOut needs from the separate info, then applies it the same
     * way as a direct result.
     */
    private void applySeparateInfo(OrderSeparateInfo orderInfo) {
        App.logDebug(logTag, "syncPayment() orderInfo");
        DoCheckOut doCheckOut = new DoCheckOut();
        doCheckOut.setDeal(orderInfo.getDeal());
        doCheckOut.setHostname(orderInfo.getHostname());
        doCheckOut.setMemberInfo(orderInfo.getMemberInfo());
        doCheckOut.setPaymentAuthForm(orderInfo.getPaymentAuthForm());
        applyDoCheckOut(doCheckOut);
    }

    /**
     * Replaces the stored DoCheckOut and rebuilds the payment list from nothing. Session type "2"
     * gets a single STOR_1 payment and store transport on the first item. Other carts get the
     * payments every product allows, with MATM_1 when none remain. A single order also gets the
     * deal's own payment items. With no cart the list stays empty and Cart is reported as empty.
     */
    private void applyDoCheckOut(DoCheckOut doCheckOut) {
        CheckoutPayment avaPayment;
        App.logDebug(logTag, "syncPayment() doCheckOut");
        getDealDataInternal().doCheckOut = doCheckOut;
        getDealDataInternal().paymentInfoList = new ApiList();
        Car cart = getDealDataInternal().getCart();
        if (cart != null) {
            int totalAllowanceQuantity;
            // this cart type is paid and picked up at a 7-11 store only
            if ("2".equals(getDealDataInternal().getSessionId())) {
                PaymentInfoItem payInfo = new PaymentInfoItem();
                avaPayment = CheckoutPayment.STOR_1;
                payInfo.setPayType(BaseCheckoutSender.toPaymentType(avaPayment));
                payInfo.setPeriod(1);
                getDealDataInternal().paymentInfoList.addToList(payInfo);
                cart.getList(0).setTransportCode(CheckoutOrder.Transport.STORE_711);
            } else {
                List<ProductDetail> orderList = getHelper().getCartProducts(cart);
                List<List<CheckoutPayment>> orderPaymentSet = getHelper().getPaymentCodeLists(orderList);
                List<String> orderIds = getDealDataInternal().getOrderIds();
                totalAllowanceQuantity = orderIds.size();
                // The payment codes of each product are combined by the helper, given the number
                // of orders.
                List<CheckoutPayment> avaPaymentList = getHelper().getAvailablePayments(orderPaymentSet, totalAllowanceQuantity);
                if (avaPaymentList.isEmpty()) {
                    avaPaymentList.add(CheckoutPayment.MATM_1);
                }

                Iterator iterator2 = avaPaymentList.iterator();

                while (iterator2.hasNext()) {
                    avaPayment = (CheckoutPayment) iterator2.next();
                    App.logDebug(logTag, "syncPayment(), allowed payment: " + avaPayment.getValue());
                    PaymentInfoItem payInfo = new PaymentInfoItem();
                    payInfo.setPayType(BaseCheckoutSender.toPaymentType(avaPayment));
                    payInfo.setPeriod(1);
                    getDealDataInternal().paymentInfoList.addToList(payInfo);
                }

                // Only one order can be matched against the deal's orders; this reads doCheckOut's
                // deal, so it must be present.
                if (1 == totalAllowanceQuantity) {
                    List<PaymentInfoItem> orderPaymentList = findOrderPayments(orderIds.get(0), doCheckOut.getDeal().getDealOrders());
                    Iterator i = orderPaymentList.iterator();

                    while (i.hasNext()) {
                        PaymentInfoItem item = (PaymentInfoItem) i.next();
                        App.logDebug(logTag, "syncPayment(), add payment type: " + item.getPayType().getString());
                    }

                    if (!orderPaymentList.isEmpty()) {
                        getDealDataInternal().paymentInfoList.getList().addAll(orderPaymentList);
                    }
                }

            }
        } else {
            getDealListenerOrEmpty().onItemFailed(DealItem.Cart, FailReason.EmptyContent, "");
        }
    }

    /**
     * Returns the payment items of the first order whose id matches, or an empty list when none
     * matches or the match has no items.
     */
    private List<PaymentInfoItem> findOrderPayments(String orderId, List<Order> dealOrders) {
        List<PaymentInfoItem> orderPayments = new ArrayList<>();
        Iterator i = dealOrders.iterator();

        while (i.hasNext()) {
            Order order = (Order) i.next();
            if (orderId.equals(order.getOrderId())) {
                if (order.getPaymentInfoItems() == null || order.getPaymentInfoItems().isEmpty()) {
                    break;
                }

                orderPayments.addAll(order.getPaymentInfoItems());
                break;
            }
        }

        return orderPayments;
    }

    /**
     * Builds a new discount manager keyed by the current user's ids; with no member the email key
     * is empty. The two loads share one listener, and each time it runs it reads every loaded
     * discount again. Welfare points become the stored balance and HappyGo results go through
     * applyHappyGoResult. The changed keys are then sent to observers.
     */
    private void initDiscountManager2() {
        App.logDebug(logTag, "initDiscountManager()");
        discountManager = new AppDiscountManager(context);
        String gcmKey = UserInfoManager.getInstance().getGcmMember();
        String fbKey = UserInfoManager.getInstance().getMember() == null ? "" : UserInfoManager.getInstance().getMember().getEmail();
        String fridayKey = UserInfoManager.getInstance().getFridayUid();
        DiscountDescriptor descriptor = new DiscountDescriptor(gcmKey, fridayKey, fbKey);
        DiscountBundle bundle = new DiscountBundle(null);
        IDiscountManage.CompletionListener listener = new IDiscountManage.CompletionListener() {
            @Override
            public void onInitialized(boolean isSuccess, IDiscountManage.CompletionListener.Error error) {
                App.logDebug(logTag, "onInitializationComplete() isSuccess:" + isSuccess + ", Error:" + error);
                List discountList = discountManager.getDiscounts();
                App.logDebug(logTag, "AvailableDiscountList:" + discountList.size());
                HashMap differnces = new HashMap();
                Iterator iterator = discountList.iterator();

                while (iterator.hasNext()) {
                    IDiscount discount = (IDiscount) iterator.next();
                    if (discount instanceof AppBasicDiscount) {
                        AppBasicDiscount basicDiscount = (AppBasicDiscount) discount;
                        if (Type.fCoin.equals(basicDiscount.getType())) {
                            int i = basicDiscount.calculateMaxReduction();
                            getDealDataInternal().setWelfarePointAmount(i);
                            App.logDebug(logTag, basicDiscount.getType() + " balance:" + i);
                            // A null value is enough here because notifyDataChanges only reads the
                            // value for DealOrders.
                            differnces.put(CheckoutDealData.DiffItem.WelfarePointBalance, null);
                        } else if (Type.HappyGo.equals(basicDiscount.getType())) {
                            int i = basicDiscount.calculateMaxReduction();
                            com.ec.essential.provider.discount.BaseAsset.Status status = basicDiscount.getStatus();
                            applyHappyGoResult((HappyGoPoint) basicDiscount.getResult(), status);
                            App.logDebug(logTag, basicDiscount.getType() + " amount:" + i);
                            differnces.put(CheckoutDealData.DiffItem.HappyGoBalance, null);
                        }

                        App.logDebug(logTag, basicDiscount.toSummary());
                    }
                }

                notifyDataChanges(differnces);
            }
        };
        discountManager.loadDiscountType(descriptor, bundle, listener, Type.fCoin, 30);
        discountManager.loadDiscountType(descriptor, bundle, listener, Type.HappyGo, null);
    }

    private void selectEasyPayInfo() {
        // getUserId is used as the number of stored items to scan. The first available item wins;
        // with none, easyPayInfo stays null and getStatus scans again on its next call.
        IUserInfoExtender userProvider = UserInfoManager.getInstance();
        int accountTotal = userProvider.getUserId();
        if (accountTotal > 0) {
            for (int i = 0; i < accountTotal; ++i) {
                EasyPayInfo someInfo = (EasyPayInfo) userProvider.getItem(i);
                if (someInfo != null && someInfo.isAvailable()) {
                    getDealDataInternal().easyPayInfo = someInfo;
                    App.logDebug(logTag, i + " -> Usable EasyPayInfo:" + someInfo.getExpression());
                    break;
                }
            }

        }
    }

    /**
     * Not registered with the task tracker, so a pending verification does not hold back getStatus
     * or the waiting step. A code worth more than the net amount is rejected and the note cleared.
     * For example, with a net amount of 500, a code of 600 is rejected while 300 is stored via
     * setOrderCount with the order flag set. The method always returns true.
     */
    private boolean requestDiscountCode(String orderNote) {
        CloudVerificationProvider verificationProvider = new CloudVerificationProvider(context);
        Bundle checkoutArgs = dealHelper.buildCheckoutBundle(orderNote, cartType, dealData.getCart().getList());
        verificationProvider.setListener(new DiscountCodeListener() {
            @Override
            public void onEventObject(String orderId, int amount, Object codeObject) {
                App.logDebug(logTag, "discountCode target" + orderId + ", value:" + amount);
                if (amount > dealHelper.calculateNetAmount(dealData)) {
                    getDealDataInternal().setNote("");
                    getDealDataInternal().setOrderFlag(false);
                    getDealListenerOrEmpty().onItemFailed(DealItem.DiscountSerialCode, FailReason.InvalidValue, "");
                } else {
                    App.logDebug(logTag, " set discountCode reduction:" + amount);
                    getDealDataInternal().setOrderFlag(true);
                    getDealDataInternal().setOrderCount(amount);
                    getDealListenerOrEmpty().onItemReady(DealItem.DiscountSerialCode);
                }

            }

            @Override
            public void onEventText(String orderId, int occur, String message) {
                getDealDataInternal().setNote("");
                getDealDataInternal().setOrderFlag(false);
                // The server message is wrapped in brackets before it is passed on.
                getDealListenerOrEmpty().onItemFailed(DealItem.DiscountSerialCode, FailReason.Unavailable, "[" + message + "]");
            }
        });
        verificationProvider.verifyDiscountCode(checkoutArgs);
        return true;
    }

    /**
     * A cached session is used at once with no task. Otherwise "BankListTask" runs until the
     * provider's listener fires. A failure stores an empty list, so getStatus does not fetch
     * again.
     */
    private void requestBankList() {
        if (bankListProvider == null) {
            bankListProvider = new CreditCardProvider(context);
        }

        LoginProvider.LoginListener bankListListener = new LoginProvider.LoginListener() {
            @Override
            public void onLoginSuccess() {
                getDealDataInternal().bankDataList = (List) bankListProvider.getSession();
                getTaskTracker().finishTask("BankListTask");
            }

            @Override
            public void onLoginFailed() {
                getDealDataInternal().bankDataList = new ArrayList();
                getTaskTracker().finishTask("BankListTask");
            }
        };
        if (bankListProvider.getSession() == null) {
            bankListProvider.addLoginListener(bankListListener);
            getTaskTracker().startTask("BankListTask");
        } else {
            getDealDataInternal().bankDataList = (List) bankListProvider.getSession();
        }

    }

    private void requestHappyGoPoint() {
        // Accounts with an organization never get HappyGo points; turning happyGoAllowed off also
        // stops getStatus from asking again.
        if (SessionPrefs.hasOrganization(context)) {
            App.logDebug(logTag, "isCompanyAccount, no HappyGo allowed");
            getDealDataInternal().happyGoAllowed = false;
        } else if (getTaskTracker().isRunning("MemberHappyGoPoint")) {
            App.logDebug(logTag, "MemberHappyGoPoint Task is running, skip");
        } else {
            CloudServiceManager serviceManager = CloudServiceManager.getInstance();
            serviceManager.setContext(context);
            serviceManager.launchRequest(1043, null, new BaseCallback() {
                @Override
                public void onEventWith(int apiId, Object data) {
                    // Only request 1043 is handled. A result that is not a HappyGoPoint turns
                    // HappyGo off and reports an invalid value.
                    if (1043 == apiId) {
                        if (data instanceof HappyGoPoint) {
                            applyHappyGoResult((HappyGoPoint) data, com.ec.essential.provider.discount.BaseAsset.Status.Available);
                        } else {
                            getDealDataInternal().happyGoActivated = false;
                            getDealListenerOrEmpty().onItemFailed(DealItem.DiscountPoints, FailReason.InvalidValue, "MemberHappyGoPoint");
                        }

                        getTaskTracker().finishTask("MemberHappyGoPoint");
                    }

                }

                @Override
                public void onFailed(int type, int apiId, ApiException error) {
                    String errorCode = error.getErrorCodeString();
                    getDealDataInternal().happyGoActivated = false;
                    // Marks a data error only when the error code is in the HgDataErrors list.
                    getDealDataInternal().happyGoDataError = ErrorMessageChecker.isInErrorList(errorCode, ApiErrorCode.getEnumNames(ApiErrorCode.HgDataErrors.class));
                    getDealListenerOrEmpty().onItemFailed(DealItem.DiscountPoints, FailReason.Unavailable, "MemberHappyGoPoint");
                    getTaskTracker().finishTask("MemberHappyGoPoint");
                }
            });
            getTaskTracker().startTask("MemberHappyGoPoint");
        }

    }

    /**
     * Resets activation and amount first, so a null result or status 70505 leaves HappyGo off with
     * 0 points. The data error flag follows only the given status, true just for Invalid.
     */
    private void applyHappyGoResult(HappyGoPoint data, com.ec.essential.provider.discount.BaseAsset.Status status) {
        App.logDebug(logTag, "handleHappyGoResult(), result: " + data + ", status: " + status);
        getDealDataInternal().setHappyGoPoint(data);
        getDealDataInternal().happyGoActivated = false;
        getDealDataInternal().happyGoPointAmount = 0;
        boolean isVerifyHappyGoPointsSuccess = data != null && 70505 != data.getStatus();
        if (isVerifyHappyGoPointsSuccess) {
            getDealDataInternal().happyGoActivated = true;
            getDealDataInternal().happyGoPointAmount = data.getPoints();
        }

        if (BaseAsset.Status.Invalid == status) {
            getDealDataInternal().happyGoDataError = true;
        } else {
            getDealDataInternal().happyGoDataError = false;
        }

    }

    /**
     * A member cached in UserInfoManager is used synchronously. Otherwise request 1022 is tracked
     * as "MemberDetail", and a failure leaves the member unset.
     */
    private void requestMemberDetail2() {
        Member cloudMember = UserInfoManager.getInstance().getMember();
        if (cloudMember != null) {
            App.logInfo(logTag, "requestMemberDetail() use UserInfoControl.Profile");
            getDealDataInternal().setMember(cloudMember);
            // ready is the negation of isMemberInfoComplete, exactly as the helper reports it.
            getDealDataInternal().ready = !dealHelper.isMemberInfoComplete(cloudMember);
        } else {
            CloudServiceManager serviceManager = CloudServiceManager.getInstance();
            serviceManager.setContext(context);
            serviceManager.launchRequest(1022, null, new BaseCallback() {
                @Override
                public void onEventWith(int apiId, Object data) {
                    switch (apiId) {
                        case 1022:
                            Member member = (Member) data;
                            getDealDataInternal().setMember(member);
                            getTaskTracker().finishTask("MemberDetail");
                            getDealDataInternal().ready = !dealHelper.isMemberInfoComplete(member);
                        default:
                    }
                }

                @Override
                public void onFailed(int type, int apiId, ApiException error) {
                    getTaskTracker().finishTask("MemberDetail");
                }
            });
            getTaskTracker().startTask("MemberDetail");
        }

    }

    private void applyOrderConsignee(CheckoutOrder checkoutOrder, CityInfo cityInfo) {
        // The consignee must be set on the order first, because the deliverable check reads it
        // back from the order.
        applyConsignee(checkoutOrder, cityInfo);
        applyDeliverableFlag(checkoutOrder, checkoutOrder.getConsignee(), cityInfo);
    }

    private void requestConsignees() {
        App.logDebug(logTag, "requestConsigneeList()");
        // A running fetch is not started twice. On failure consignees stays null, so the next
        // getStatus retries.
        if (getTaskTracker().isRunning("ConsigneeTask")) {
            App.logDebug(logTag, "requestConsigneeList() is already running, skip");
        } else {
            CloudServiceManager serviceManager = CloudServiceManager.getInstance();
            serviceManager.setContext(context);
            serviceManager.launchRequest(1027, null, new BaseCallback() {
                @Override
                public void onEventWith(int apiId, Object data) {
                    if (data != null && data instanceof ApiList) {
                        ApiList<Consignee> obj = (ApiList) data;
                        List<Consignee> consignees = obj.getList();
                        getDealDataInternal().consignees = consignees;
                        getTaskTracker().finishTask("ConsigneeTask");
                    } else {
                        onEvent(apiId);
                    }

                }

                @Override
                public void onFailed(int type, int apiId, ApiException error) {
                    getTaskTracker().finishTask("ConsigneeTask");
                }
            });
            getTaskTracker().startTask("ConsigneeTask");
        }

    }

    /**
     * Checks a saved invoice's consignee against the consignee list. If the list is loaded the
     * check is immediate; otherwise the list is fetched without cache under
     * "ConsigneeInvoiceTask", then checked. A second call while that fetch runs is ignored.
     */
    private void applyInvoice(final Invoice invoice) {
        if (getDealDataInternal().consignees != null) {
            applyInvoiceWithConsignees(getDealDataInternal().getOrder(), invoice, getDealDataInternal().consignees);
        } else if (getTaskTracker().isRunning("ConsigneeInvoiceTask")) {
            App.logDebug(logTag, "ConsigneeInvoiceTask is already running. skip");
        } else {
            ConsigneeApi consigneeApi = new ConsigneeApi(context) {
                @Override
                public void onApiStatusError(BaseModel model) {
                    handleStatusError((ApiList) model);
                }

                @Override
                public void onFinish(BaseModel model, Exception ex) {
                    handleFinish((ApiList) model, ex);
                }

                public void handleFinish(ApiList<Consignee> model, Exception ex) {
                    // Also fills the shared consignee list, so getStatus will not fetch it again.
                    getDealDataInternal().consignees = model.getList();
                    applyInvoiceWithConsignees(getDealDataInternal().getOrder(), invoice, getDealDataInternal().consignees);
                    getTaskTracker().finishTask("ConsigneeInvoiceTask");
                }

                @Override
                public void onApiConnectError(Exception ex) {
                    super.onApiConnectError(ex);
                    ex.printStackTrace();
                    getTaskTracker().finishTask("ConsigneeInvoiceTask");
                }

                public void handleStatusError(ApiList<Consignee> model) {
                    super.onApiStatusError(model);
                    getTaskTracker().finishTask("ConsigneeInvoiceTask");
                }
            };
            consigneeApi.getRequest().cacheable = false;
            consigneeApi.requestConsignees();
            consigneeApi.setTaskName("ConsigneeInvoiceTask");
            getTaskTracker().startTask("ConsigneeInvoiceTask");
        }

    }

    /**
     * Keeps the invoice only when its consignee is still in the list; otherwise a default invoice
     * replaces it on both the order and the deal data.
     */
    private void applyInvoiceWithConsignees(CheckoutOrder checkoutOrder, Invoice invoice, List<Consignee> consignees) {
        boolean valid = containsConsignee(invoice, consignees);
        if (valid) {
            getDealDataInternal().invoice = invoice;
            checkoutOrder.setInvoice(invoice);
        } else {
            getDealDataInternal().invoice = createDefaultInvoice();
            checkoutOrder.setInvoice(getDealDataInternal().invoice);
        }

    }

    /**
     * Matches by consignee id; the invoice must have a recipient consignee, which
     * applyPreferredInvoice checks before calling applyInvoice.
     */
    private boolean containsConsignee(Invoice invoice, List<Consignee> consignees) {
        String consigneeId = invoice.getRecipient().getConsignee().getId();
        Iterator iterator = consignees.iterator();
        Consignee consignee = null;

        while (iterator.hasNext()) {
            consignee = (Consignee) iterator.next();
            if (consignee.getId().equals(consigneeId)) {
                return true;
            }
        }

        return false;
    }

    private void applyConsignee(CheckoutOrder checkoutOrder, CityInfo cityInfo) {
        Consignee consignee = resolveConsignee(checkoutOrder, cityInfo);
        checkoutOrder.setConsignee(consignee);
        getDealDataInternal().setConsignee(consignee);
    }

    /**
     * The flag is only rewritten when there is a usable address and city data; otherwise the
     * previous value stays.
     */
    private void applyDeliverableFlag(CheckoutOrder checkoutOrder, Consignee consignee, CityInfo cityInfo) {
        if (consignee != null && hasValidAddress(checkoutOrder, consignee)) {
            if (cityInfo != null) {
                boolean deliverable = ConsigneeUtils.isConsigneeDeliverable(cityInfo, consignee);
                getDealDataInternal().consigneeDeliverable = deliverable;
            }
        }

    }

    /**
     * False for a missing consignee, for STOR_1 payment, or for an address with no city (city 0).
     */
    private boolean hasValidAddress(CheckoutOrder checkoutOrder, Consignee consignee) {
        boolean enabled = false;
        if (consignee != null) {
            NewPayType payType = checkoutOrder.getNewPayType();
            boolean b711Cvs = payType != null && CheckoutPayment.STOR_1 == payType.getPayment();
            if (!b711Cvs) {
                Address address = consignee.getAddress();
                if (address != null && 0L != address.getCity()) {
                    enabled = true;
                }
            }
        }

        return enabled;
    }

    /**
     * The task object, not a name, is registered, and each of the three outcomes removes it. On a
     * status error cityInfo stays null, so getStatus fetches again later.
     */
    private void requestCityInfo() {
        cityInfoTask = new CityCountryTask(context) {
            @Override
            public void onApiStatusError(BaseModel model) {
                handleCityError((CityInfo) model);
            }

            @Override
            public void onFinish(BaseModel model, Exception ex) {
                handleCityFinish((CityInfo) model, ex);
            }

            public void handleCityFinish(final CityInfo model, Exception ex) {
                getDealDataInternal().cityInfo = model;
                getTaskTracker().removeRunningTask(this);
            }

            @Override
            public void onApiConnectError(Exception ex) {
                super.onApiConnectError(ex);
                // A connection error stores an empty CityInfo so getStatus does not fetch again;
                // the running task is removed here as well.
                getDealDataInternal().cityInfo = new CityInfo();
                ex.printStackTrace();
                getTaskTracker().removeRunningTask(this);
            }

            public void handleCityError(CityInfo model) {
                super.onApiStatusError(model);
                getTaskTracker().removeRunningTask(this);
            }
        };
        cityInfoTask.loadCityCountry();
        // The task name is set after the load starts; tracking is by the object, so the name does
        // not affect removal.
        cityInfoTask.setTaskName("getCityInfoTask");
        getTaskTracker().addRunningTask(cityInfoTask);
    }

    /**
     * The saved invoice is looked up by the deal label. None means a default invoice. A donation
     * invoice, or one without a consignee, is used as it is.
     */
    private void applyPreferredInvoice(CheckoutOrder checkoutOrder) {
        Object object = PreferenceObjectDao.getInstance(context).findObject2(getDealDataInternal().label, "checkoutactivity.preferInvoiceType");
        if (object == null) {
            getDealDataInternal().invoice = createDefaultInvoice();
            checkoutOrder.setInvoice(getDealDataInternal().invoice);
        } else {
            Invoice invoice = (Invoice) object;
            boolean useDonateCode = invoice.isDonate();
            boolean hasConsignee = invoice.getRecipient() != null && invoice.getRecipient().getConsignee() != null;
            // only an invoice sent to a saved consignee has to be checked against the consignee list
            boolean needsConsigneeCheck = !useDonateCode && hasConsignee;
            if (!needsConsigneeCheck) {
                getDealDataInternal().invoice = invoice;
                checkoutOrder.setInvoice(invoice);
            } else {
                applyInvoice(invoice);
            }
        }

    }

    private Consignee resolveConsignee(CheckoutOrder checkoutOrder, CityInfo cityInfo) {
        Consignee consignee = dealHelper.buildConsignee(checkoutOrder, cityInfo);
        return consignee;
    }

    private Invoice createDefaultInvoice() {
        Invoice invoice = dealHelper.buildInvoice(context, getDealDataInternal().getOrder());
        return invoice;
    }

    /**
     * coupons is set to an empty list before any branch, so getStatus never asks again even if the
     * request fails. Organization accounts and allowance products get one zero-amount placeholder
     * coupon instead of a request. Otherwise the request uses the first order's id, or an empty id
     * when there is no order.
     */
    private void requestAvailableCoupon(CheckoutOrder checkoutOrder) {
        App.logDebug(logTag, "requestAvailableCoupon_()");
        getDealDataInternal().coupons = new ApiList();
        if (SessionPrefs.hasOrganization(context)) {
            App.logDebug(logTag, "Company Account Coupon is Not Supported");
            getDealDataInternal().coupons.addToList(createEmptyCoupon("Not Available for Company Account"));
        } else if (validateOrder(checkoutOrder)) {
            App.logDebug(logTag, "Product Is Allowance, No Coupon supported");
            getDealDataInternal().coupons.addToList(createEmptyCoupon("Not Allowed on HGOnly Product"));
        } else {
            ArrayList<ProductDetail> productDetails = new ArrayList();
            // Requires the order's car; the product total is computed from it.
            productDetails.addAll(checkoutOrder.getCar().getList());
            int total = getHelper().getCarProductTotal(checkoutOrder.getCar());
            Order order = null;
            if (!getDealDataInternal().getOrderList().isEmpty()) {
                order = (Order) getDealDataInternal().getOrderList().get(0);
            }

            requestMatchedCoupon(order != null ? order.getOrderId() : "", productDetails, total);
        }
    }

    /**
     * The task is started before the request is launched, so a synchronous callback still finds it
     * running to finish.
     */
    private void requestMatchedCoupon(final String orderId,
                                      ArrayList<ProductDetail> productDetails, int total) {
        App.logDebug(logTag, "requestMatchedCoupon()");
        if (getTaskTracker().isRunning("requestMatchedCouponTask")) {
            App.logDebug(logTag, "requestMatchedCouponTask is already running, skip");
        } else {
            getTaskTracker().startTask("requestMatchedCouponTask");
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", productDetails);
            bundle.putInt("subtotal", total);
            CloudServiceManager serviceManager = CloudServiceManager.getInstance();
            serviceManager.setContext(context);
            serviceManager.launchRequest(1045, bundle, new BaseCallback() {
                @Override
                public void onEventWith(int apiId, Object data) {
                    if (data != null) {
                        ApiList<Coupon> couponList = (ApiList) data;
                        List<Coupon> list = couponList.getList();
                        // Coupons are stored both per order id and as the deal-wide list.
                        getDealDataInternal().setCoupons(orderId, list);
                        getDealDataInternal().coupons = couponList;
                        Iterator i = list.iterator();

                        while (i.hasNext()) {
                            Coupon coupon = (Coupon) i.next();
                            App.logVerbose(logTag, " cpn:" + coupon.getId() + ", " + coupon.getDescription());
                        }
                    }

                    getTaskTracker().finishTask("requestMatchedCouponTask");
                }

                @Override
                public void onFailed(int type, int apiId, ApiException error) {
                    // The empty list set by requestAvailableCoupon stays in place.
                    App.logWarning(logTag, "No Coupon Available");
                    getTaskTracker().finishTask("requestMatchedCouponTask");
                }
            });
        }
    }

    private Coupon createEmptyCoupon(String description) {
        Coupon coupon = new Coupon();
        coupon.setAmount(0);
        coupon.setDescription(description);
        return coupon;
    }

    @Override
    public boolean validateOrder(CheckoutOrder checkout) {
        boolean found = false;
        if (checkout != null && checkout.getCar() != null) {
            Car car = checkout.getCar();
            CartDetail cartDetail = car.getCartDetail();
            List<ProductDetail> list = car.getList();
            if (cartDetail != null) {
                if (cartDetail.getSellType() == SellType.CART_A && list != null) {
                    Iterator i = list.iterator();

                    while (i.hasNext()) {
                        ProductDetail detail = (ProductDetail) i.next();
                        if (detail.isAllowance()) {
                            found = true;
                            break;
                        }
                    }
                }
            } else {
                ProductDetail detail = (ProductDetail) list.get(0);
                if (detail.isAllowance()) {
                    found = true;
                }
            }
        }

        return found;
    }

    @Override
    public int useRewardPoint(int price, RewardPoint point) {
        return dealHelper.calculatePointsFromAmount(price, point);
    }

    /**
     * First link: fails with WaitForData while any fetch is still running, so later links see
     * loaded data.
     */
    private CheckoutDealStep waitingCheck = new CheckoutDealChain() {
        @Override
        protected boolean checkCheckoutDeal(IDealListener listener, CheckoutDealData data) {
            boolean hasPending = hasPendingCondition();
            if (hasPending) {
                listener.onItemFailed(DealItem.Others, FailReason.WaitForData, "");
            }

            return !hasPending;
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return invoiceCheck;
        }
    };
    /**
     * Fills in a default invoice and consignee when the order lacks them, and always passes.
     */
    private CheckoutDealStep invoiceCheck = new CheckoutDealChain() {
        @Override
        protected boolean checkCheckoutDeal(IDealListener listener, CheckoutDealData data) {
            CheckoutOrder checkoutOrder = data.getOrder();
            CityInfo cityInfo = data.cityInfo;
            if (checkoutOrder.getInvoice() == null) {
                checkoutOrder.setInvoice(createDefaultInvoice());
                data.invoice = checkoutOrder.getInvoice();
            }

            if (checkoutOrder.getConsignee() == null) {
                checkoutOrder.setConsignee(resolveConsignee(checkoutOrder, cityInfo));
                data.consignee = checkoutOrder.getConsignee();
            }

            return true;
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return validatorStep;
        }
    };
    /**
     * A new DiscountUsageChecker runs its own chain on each call, and a new CheckoutValidator
     * follows it.
     */
    private CheckoutDealStep validatorStep = new CheckoutDealChain() {
        @Override
        protected boolean checkCheckoutDeal(IDealListener listener, CheckoutDealData data) {
            CheckoutDealStep step = new DiscountUsageChecker(context);
            return step.checkDealChain(listener, data);
        }

        @Override
        public CheckoutDealStep getNextDeal() {
            return new CheckoutValidator(context);
        }
    };
    /**
     * Used when no listener is set, so every event call is safe to drop.
     */
    private IDealListener emptyDealListener = new IDealListener() {
        @Override
        public void onValidationStarted() {
        }

        @Override
        public void onItemReady(DealItem item) {
        }

        @Override
        public void onItemFailed(DealItem item, FailReason reason, String message) {
        }

        @Override
        public void onDealCompleted() {
        }

        @Override
        public void onDealCancelled() {
        }

        @Override
        public void onDealFailed() {
        }
    };
    /**
     * The same tag as the "sync_payment" literals used by requestPrepareTask and prepareListener.
     */
    final String syncPaymentTag = "sync_payment";
    private DoCheckoutPrepareTask.IPrepareInfoTaskListen prepareListener = new DoCheckoutPrepareTask.IPrepareInfoTaskListen() {
        @Override
        public void onStep(DoCheckoutPrepareTask.Steps step, DoCheckoutPrepareTask.PrepareStatus status) {
            App.logDebug(logTag, "DoCheckoutPrepareTask.onStep " + step + ", status:" + status);
            // Only a failed InitCheckoutDeal step ends the task here; other steps and statuses are
            // only logged.
            switch (step) {
                case InitCheckoutDeal:
                    if (DoCheckoutPrepareTask.PrepareStatus.Fail.equals(status)) {
                        getTaskTracker().finishTask("sync_payment");
                    }
                    break;
            }

        }

        @Override
        public void onFinish(DoCheckoutPrepareTask.Steps step, Object data) {
            App.logDebug(logTag, "DoCheckoutPrepareTask.onFinish " + step);
            switch (step) {
                case InitCheckoutDeal:
                    // The prepare result goes through applySeparateInfo, which fills doCheckOut
                    // and the payment list before the task ends.
                    applySeparateInfo((OrderSeparateInfo) data);
                    getTaskTracker().finishTask("sync_payment");
                    break;
            }

        }

        @Override
        public void onException(Exception ex, DoCheckoutPrepareTask.Steps step) {
            App.logDebug(logTag, "DoCheckoutPrepareTask.onException " + step + ", exception:" + ex.getMessage());
            switch (step) {
                // A RefreshProduct error only reports the product list and leaves "sync_payment"
                // running, so the subscriber or another callback must finish it.
                case RefreshProduct:
                    getDealListenerOrEmpty().onItemFailed(DealItem.ProductList, FailReason.Unavailable, "");
                    break;
                case InitCheckoutDeal:
                    getTaskTracker().finishTask("sync_payment");
                    getDealListenerOrEmpty().onItemFailed(DealItem.Order, FailReason.Unavailable, "");
                    break;
                // Any other step ends the task and reports token, product list and order as
                // unavailable.
                default:
                    getTaskTracker().finishTask("sync_payment");
                    getDealListenerOrEmpty().onItemFailed(DealItem.Token, FailReason.Unavailable, "");
                    getDealListenerOrEmpty().onItemFailed(DealItem.ProductList, FailReason.Unavailable, "");
                    getDealListenerOrEmpty().onItemFailed(DealItem.Order, FailReason.Unavailable, "");
            }

        }
    };
}
