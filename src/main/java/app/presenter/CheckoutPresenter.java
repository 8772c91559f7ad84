/*
 * Drives the checkout page by turning deal-provider, data and process callbacks into page events.
 * initialize() creates the consignee, invoice and delegating providers and attaches one shared
 * result observer to all of them. It also hooks the deal listener and data observer onto the
 * lazily built deal provider and subscribes to the user session manager. Failures feed a single
 * alert counter, and invoice-list readiness or failure is also pushed to liveData. initialize()
 * must run before onDestroy(), which unsubscribes from the session manager assigned there.
 */
package app.presenter;

import android.content.Intent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model2.CheckoutItemFailAlertMessage;
import com.fe.calroro.provider.CheckoutDealProvider;
import com.fe.calroro.provider.CompletionListener;
import com.fe.calroro.provider.ConsigneeProvider;
import com.fe.calroro.provider.CreditCardProvider;
import com.fe.calroro.provider.DelegatingProvider;
import com.fe.calroro.provider.InvoiceProvider;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.StatusListenerAdapter;
import com.fe.calroro.state.UserSessionManager;
import com.fe.calroro.state.interfaces.IDealListener;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.NetworkUtil;

import java.util.List;

import contract.CreditCardCallback;
import listener.ResultListener;

public final class CheckoutPresenter extends ProviderPresenter {

    private final String tag = CheckoutPresenter.class.getSimpleName();
    private final Object lock = new Object();

    /**
     * Counts failures reported as alerts. Only the network branch of a System failure, counted
     * item failures and the process observer's onError raise it, and nothing resets it.
     */
    private int alertCount;

    private InvoiceProvider orderProvider;
    private ConsigneeProvider checkoutProvider;
    private DelegatingProvider receiptProvider;

    private CreditCardCallback cardProvider;

	/**
	 * True from onPrepare until the All item is ready. Item failures that arrive in that window
	 * are not counted as alerts.
	 */
	private boolean preparing = false;

    private CompletionListener checkoutData;
    private UserSessionManager dealManager;

    /**
     * Set with postValue, so it may be written from any thread. liveData exposes the same object
     * typed as LiveData, so observers can only read it.
     */
    private MutableLiveData<IDealListener.DealItem> alertLiveData = new MutableLiveData<>();
    public LiveData<IDealListener.DealItem> liveData = alertLiveData;

    //Observers
    private final IDealListener dealListener = new IDealListener() {
        @Override
        public void onPrepare() {
            App.logDebug(tag, "DealManager.onPrepare() ");
            sendEventData(27, null);
            preparing = true;
        }

        @Override
        public void onItemReady(DealItem item) {
            App.logDebug(tag, "DealManager.onCheckFinish() " + item);
            sendEventData(3, item);
            // Invoice-list readiness is also posted so liveData observers hear of it, as they do
            // on an invoice-list failure.
            if (DealItem.InvoiceList == item) {
                alertLiveData.postValue(item);
            }

            if (item == DealItem.All) {
                preparing = false;
            }
        }

        @Override
        public void onReset() {
            App.logDebug(tag, "DealManager.onCheck() ");
            sendEventData(28, null);
        }

        @Override
        public void onCancel() {
            App.logDebug(tag, "DealManager.onReady() ");
            sendEventData(29, null);
        }

        @Override
        public void onItemFailed(DealItem item, FailReason reason, String message) {
            App.logDebug(tag, "DealManager.onFail() " + item + " for " + reason + ", message:" + message);
            CheckoutItemFailAlertMessage body = new CheckoutItemFailAlertMessage(item, reason, message);
            // For example, a System failure with NetworkProblem sends 2000 and counts an alert,
            // while a System failure for any other reason sends 24 without counting.
            switch (item) {
                case System:
                    if (FailReason.NetworkProblem.equals(reason)) {
                        sendEventData(2000, body);
                        incrementAlertCount();
                        break;
                    }
                    // otherwise handled like a consignee failure
                case CVSConsigneeList:
                    sendEventData(24, body);
                    break;
                case InvoiceList:
                    sendEventData(39, body);
                    // An invoice-list failure is also reported as that item being ready and is
                    // posted to liveData.
                    sendEventData(3, DealItem.InvoiceList);
                    alertLiveData.postValue(DealItem.InvoiceList);
                    break;
                default:
                    refreshForItem(item);
                    sendEventData(2, body);
                    // For example, a failure while preparing, or a failure for the Others item,
                    // still sends event 2 but leaves the count unchanged.
                    if (!preparing && DealItem.Others != item) incrementAlertCount();
            }

            App.logDebug(tag, "AlertCounts:" + getAlertCount());
        }
    };

    private final CheckoutDealData.DataChangeObserver dataObserver = new CheckoutDealData.DataChangeObserver() {
        @Override
        public void onDataChanged(List orders, List configs, List freights) {
            App.logDebug(tag, "DealData.onOrdersChange() ");
        }

        @Override
        public void onDataCleared() {
            App.logDebug(tag, "DealData.onChanges() ");
        }

        @Override
        public void onDiscountTypeChanged(DiscountType type) {
            App.logDebug(tag, "DealData.onDiscountConfigChanges() " + type);
            // Only the HappyGo and FCoin discount types notify the page; other types are only
            // logged.
            switch (type) {
                case HappyGo:
                case FCoin:
                    sendEvent(38);
                    break;
            }
        }
    };

    private final ResultListener processObserver = new ResultListener() {
        @Override
        public void onResult(int processCode, Object object) {
            App.logDebug(tag, "ProcessObserver.onFinish() " + processCode);
        }

        @Override
        public void onError(int processCode, ApiException exception) {
            // Event 2000 is sent only when the device reports no network, but every process error
            // counts as an alert.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                sendEventData(2000, exception);
            }

            incrementAlertCount();
        }
    };

    private final StatusListenerAdapter dealCallback = new StatusListenerAdapter() {

        @Override
        public void onSyncFailed() {
            // When a session sync fails, asks the deal provider to clear everything through a
            // clearAll extra.
            Intent removeAll = new Intent();
            removeAll.putExtra("clearAll", true);
            getProvider().handleIntent(removeAll);
        }
    };

    public CheckoutPresenter(PageHost ui, Object payload) {
        super(ui, payload);
    }

    private void refreshCheckout() {
        getCheckoutProvider().onComplete();
    }

    private void incrementAlertCount() { alertCount++; }

    private int getAlertCount() { return alertCount; }

    /**
     * Refreshes only items found in the helper's cart item list; other items skip the refresh.
     */
    private void refreshForItem(IDealListener.DealItem item) {
        if (CheckoutHelper.cartItemList().contains(item))
            refreshCheckout();
    }

    private void prepareCreditCard() {
        App.logDebug(tag, "prepareUserCreditCard()");
        // Built once, so later calls keep the existing card provider.
        if (cardProvider == null) cardProvider = new CreditCardProvider(getContext());
    }

    @Override public void onCreate() {}

    @Override public void onDestroy() {
        dealManager.removeStatusListener(dealCallback);
        // Dropping these makes getCheckoutProvider return null from here on. The deal provider and
        // its listeners stay as they are.
        receiptProvider = null;
        checkoutProvider = null;
    }

    @Override public void onStart() { }

    @Override public void onResume() { }

    @Override public void onPause() { }

    @Override public void onStop() { }

    public CompletionListener getCheckoutProvider() {
        return checkoutProvider;
    }

    public void initialize() {
        // Creates the deal provider on first use from the current context and payload.
        CheckoutDealProvider provider = getProvider();

        provider.setDealListener(dealListener);
        provider.registerDataChangeObserver(dataObserver);

        receiptProvider = new DelegatingProvider(getContext());
        // All three providers report to the same processObserver, so an error from any of them
        // raises the one alert count.
        receiptProvider.onResult(processObserver);

        orderProvider = new InvoiceProvider();
        orderProvider.addResultListener(processObserver);

        checkoutProvider = new ConsigneeProvider(getContext());
        checkoutProvider.addResultListener(processObserver);
        // checkoutData and checkoutProvider refer to the same consignee provider.
        checkoutData = checkoutProvider;

        dealManager = UserSessionManager.getInstance();
        dealManager.addStatusListener(dealCallback);

        prepareCreditCard();
    }
}
