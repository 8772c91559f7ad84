/*
 * Collects and checks the data a checkout deal needs, holding one CheckoutDealData that every step
 * reads and writes. getCheckStatus starts a request for each missing piece (city info, auto line
 * pay number, bank list, card pay types, invoice list), and the TaskRunner tracks each request by
 * name until its callback marks it done. Provider results come back through providerListener,
 * which stores them in the deal data, tells the IDealListener, and clears the running mark.
 * updateDealData merges incoming data into the held instance and sends the differences to
 * registered observers through dataObserver. A validator chain then checks the deal; its first
 * link fails while any task is still running. The step value, the observer list and the runner
 * field are read under a lock on the tag string.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.CityListTask;
import com.fe.calroro.api.data.AutoLinePayVO;
import com.fe.calroro.api.data.DoCheckoutPrepareTask;
import com.fe.calroro.helper.AddressDeliveryChecker;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.helper.InvoiceBuilder;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.PayInfo;
import com.fe.calroro.model.PayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.provider.InvoiceTypeCollection;
import com.fe.calroro.provider.CreditCardProvider;
import com.fe.calroro.provider.InvoiceProvider;
import com.fe.calroro.provider.RequestLauncher;
import com.fe.calroro.provider.ServiceLocator;
import com.fe.calroro.state.interfaces.DealItemFailure;
import com.fe.calroro.state.interfaces.IDealListener;
import com.fe.calroro.ui.view_controller.IStateControl;
import com.fe.calroro.util.NetworkUtil;
import com.calroro.mobileapp.R;

import callback.RequestCallback;
import listener.ResultListener;
import tasks.TaskMonitor;
import tasks.TaskRunner;
import validation.Validator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CheckoutDealController extends DealStateMachine implements CheckoutView {

    /**
     * Registers refreshListener on the new runner, so every runner refresh calls
     * notifyPendingConditionChanged and the pending-task condition is checked again.
     */
    public CheckoutDealController(Context context) {
        this.context = context;
        taskRunner = new TaskRunner();

        getTaskRunner().addListener(refreshListener);
    }

    /**
     * A null intent is ignored by handleIntent, so the deal data keeps the defaults set by the
     * one-argument constructor.
     */
    public CheckoutDealController(Context context, Intent intent){
        this(context);

        handleIntent(intent);
    }

    /**
     * Payable total from CheckoutHelper. getCount, reset and refreshPayInfos all branch on this
     * value, and dataObserver uses it as the welfare-point limit.
     */
    private int calculateDealAmount(CheckoutDealData deal){
        return dealHelper.calcPayableTotal(deal);
    }

    /**
     * Writes consigneeDeliverable only when the consignee is valid and cityInfo has arrived.
     * Otherwise the old flag stays as it was. For example, while the city list is still loading,
     * cityInfo is null and the flag is left unchanged.
     */
    private void applyConsigneeCity(CheckoutOrder order, Consignee consignee, CityInfo cityInfo) {
        boolean isCityReady = consignee != null && isConsigneeValid(order, consignee) && cityInfo != null;
        if (!isCityReady) {
            return;
        }

        getDealData().consigneeDeliverable = AddressDeliveryChecker.isConsigneeDeliverable(cityInfo, consignee);
    }

    /**
     * True only for a non-null consignee whose address has a city other than 0, and only when the
     * order has no new pay type or its payment is not STOR_1. A STOR_1 order is therefore never
     * valid here, so applyConsigneeCity leaves its flag alone.
     */
    private boolean isConsigneeValid(CheckoutOrder order, Consignee consignee) {
        boolean valid = false;
        if (consignee != null) {
            PayType newPayType = order.getNewPayType();
            // store pickup orders need no delivery address
            if (newPayType == null || CheckoutOrder.CheckoutPayment.STOR_1 != newPayType.getPayment()) {
                Address address = consignee.getAddress();
                if (address != null && address.getCity() != 0L) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * onFinish and onStep only log. An exception in any step reports Token, ProductList and Order
     * as Unavailable, whichever step failed.
     */
    private DoCheckoutPrepareTask.IPrepareInfoTaskListen prepareListener = new DoCheckoutPrepareTask.IPrepareInfoTaskListen() {
        @Override
        public void onFinish(DoCheckoutPrepareTask.Steps step, Object o) {
            App.logDebug(tagOf(CheckoutDealController.this), "DoCheckoutPrepareTask.onFinish " + step);
        }

        @Override
        public void onException(Exception e, DoCheckoutPrepareTask.Steps assignKey) {
            App.logDebug(tagOf(CheckoutDealController.this), "DoCheckoutPrepareTask.onException " + assignKey + ", exception:" + e.getMessage());

            assignKey.ordinal();
            getListener().onItemFailed(IDealListener.DealItem.Token, IDealListener.FailReason.Unavailable, "");
            getListener().onItemFailed(IDealListener.DealItem.ProductList, IDealListener.FailReason.Unavailable, "");
            getListener().onItemFailed(IDealListener.DealItem.Order, IDealListener.FailReason.Unavailable, "");
        }

        @Override
        public void onStep(DoCheckoutPrepareTask.Steps step, DoCheckoutPrepareTask.PrepareStatus prepareStatus) {

            App.logDebug(tagOf(CheckoutDealController.this), "DoCheckoutPrepareTask.onStep " + step + ", status:" + prepareStatus);

        }
    };

    /**
     * Builds a prepare task with prepareListener attached. getCheckStatus calls this on every
     * check while the device is online.
     */
    private void requestPrepareInfo() {
        new DoCheckoutPrepareTask(context).setListener(prepareListener);
    }

    private final int defaultStep = 5;
    /**
     * Pay type list given to the PAYTYPE_DONE_0 PayInfo that reset and refreshPayInfos create when
     * the payable total is zero or less and no such entry already exists.
     */
    private final List defaultPayTypes = Arrays.asList(1, 2);

    private String cartType;
    private IDealListener listener;
    private CreditCardProvider paymentProvider;

    /**
     * Used as the log tag and also as the monitor object for the synchronized blocks around state,
     * observers and taskRunner.
     */
    private final String tag = CheckoutDealController.class.getSimpleName();

    private CheckoutHelper dealHelper = new CheckoutHelper();
    private CheckoutDealData dealData = new CheckoutDealData();
    private Context context;
    private Intent intent;
    /**
     * Step value written by setState and returned by getStep. stateObserver sets it to 0, 1 or 2.
     */
    private int state = 0;
    /**
     * First link of the validation chain. checkSelf fails with Others/WaitForData while any
     * tracked task runs. getNextValidator builds a new CheckoutDealValidator each time it is
     * asked.
     */
    private DealValidatorChain validator = new DealValidatorChain() {
        @Override
        public DealValidatorChain getNextValidator() {
            return new CheckoutDealValidator(getContext(CheckoutDealController.this));
        }

        @Override
        protected boolean checkSelf(IDealListener listener, CheckoutDealData deal) {
            if (CheckoutDealController.this.hasPendingCondition()) {
                listener.onItemFailed(IDealListener.DealItem.Others, IDealListener.FailReason.WaitForData, "");
                return false;
            }

            return true;
        }
    };

    /**
     * Map from task codes to task names, filled on first use by getTaskName. These names are the
     * keys the TaskRunner uses for markRunning, isRunning and markDone.
     */
    private final HashMap taskNames = new HashMap();
    CityListTask cityInfoTask;
    private InvoiceProvider invoiceProvider;
    private TaskRunner taskRunner;

    /**
     * Extra DataChangeObservers added through addDataObserver. dataObserver forwards each change
     * event to every entry.
     */
    private ArrayList observers = new ArrayList();

    private CheckoutDealData getDealData() {
        return dealData;
    }

    /**
     * Returns the live list itself, not a copy. The lock covers only the read of the field.
     */
    private ArrayList getObserverList() {
        synchronized (tag) {
            return observers;
        }
    }

    /**
     * The runner calls this on refresh so the state machine re-evaluates hasPendingCondition.
     */
    private TaskMonitor.TaskListener refreshListener = new TaskMonitor.TaskListener() {
        @Override
        public void onRefresh() {
            notifyPendingConditionChanged();
        }
    };

    /**
     * Forwards each event to the registered observers. On a data change it also recomputes the
     * welfare-point upper bound.
     */
    private CheckoutDealData.DataChangeObserver dataObserver = new CheckoutDealData.DataChangeObserver() {
        @Override
        public void onDataChanged(List itemsToCreate, List itemsToUpdate, List itemsToDelete) {
            for (CheckoutDealData.DataChangeObserver o : (ArrayList<CheckoutDealData.DataChangeObserver>) getObserverList()) {
                o.onDataChanged(itemsToCreate, itemsToUpdate, itemsToDelete);
            }

            CheckoutDealData deal = getDealData();
            // The bound is the welfare-point balance when there are no order ids or the payable
            // total is 0; otherwise it is the payable total. For example, with a balance of 300
            // and a payable total of 120 on a non-empty order, the bound is 120. With a payable
            // total of 0 the bound is 300.
            boolean isEmptyOrder = deal.getOrderIds().isEmpty();
            int dealLimit = CheckoutDealController.this.getCount();
            int fcoinLimit = deal.getWelfarePointBalance();
            int upperBound = (dealLimit == 0 || isEmptyOrder ? fcoinLimit : dealLimit);
            deal.setWelfarePointUpperBound(upperBound);
        }

        @Override
        public void onDiscountTypeChanged(CheckoutDealData.DataChangeObserver.DiscountType changeType) {
            for (CheckoutDealData.DataChangeObserver o : (ArrayList<CheckoutDealData.DataChangeObserver>) getObserverList()) {
                o.onDiscountTypeChanged(changeType);
            }
        }

        @Override
        public void onDataCleared() {
            for (CheckoutDealData.DataChangeObserver o : (ArrayList<CheckoutDealData.DataChangeObserver>) getObserverList()) {
                o.onDataCleared();
            }
        }
    };

    /**
     * Fills the map on the first call. An unknown code gives an empty name, for example 11 gives
     * "InvoiceListTask" and 5 gives "". Note that code 11 is the one requestCvsList uses.
     */
    private String getTaskName(int flags) {
        if (taskNames.isEmpty()) {
            taskNames.put(0, "BankListTask");
            taskNames.put(1, "CreditCardListTask");

            taskNames.put(2, "SaveCreditCardTask");
            taskNames.put(11, "InvoiceListTask");

            taskNames.put(30, "CvsListTask");
            taskNames.put(31, "SaveCvsConsigneeTask");
        }

        String name = (String) taskNames.get(flags);
        return name == null ? "" : name;
    }

    /**
     * When a control ends, its index decides the next step. Indices 0, 3 and 7 set state 1 and
     * call onPrepare. Index 1 sets state 2 and calls onReset. Index 2 sets state 0 and calls
     * onCancel. Indices 4 and 9 set state 0 and report failures. Any other index is only logged.
     */
    private IStateControl.StateControlObserver stateObserver = new IStateControl.StateControlObserver() {
        @Override
        public void onStateStart(IStateControl ctrl) {
            App.logDebug(tagOf(CheckoutDealController.this), "onWaiting() " + ctrl.getLabel());
        }

        @Override
        public void onStateEnd(IStateControl ctrl) {
            App.logInfo(tagOf(CheckoutDealController.this), "StateObserver.onProcessing() " + ctrl.getLabel());

            int stateIndex = ctrl.getIndex();
            switch (stateIndex) {
                case 7:
                    setState(1);
                    getListener().onPrepare();
                    break;

                case 0:
                case 3:
                    setState(1);
                    getListener().onPrepare();
                    break;

                case 1:
                    setState(2);
                    getListener().onReset();
                    break;

                case 2:
                    setState(0);
                    getListener().onCancel();
                    break;

                case 4:
                case 9:
                    setState(0);
                    // noErr becomes false only if the control's snapshot holds at least one error,
                    // and then each error is reported by item and reason. With no data or no
                    // errors, one generic Others/Unavailable failure is sent. It is preceded by a
                    // System/NetworkProblem failure when the device is offline.
                    boolean noErr = true;
                    if (ctrl.getData() != null) {
                        DealStateMachine.DealDataSnapshot snapshot = (DealStateMachine.DealDataSnapshot) ctrl.getData();

                        ArrayList<DealItemFailure> errors = snapshot.collectErrors();
                        if (errors.size() > 0) {
                            for (DealItemFailure fail : errors) {
                                noErr = false;
                                getListener().onItemFailed(fail.item, fail.reason, "");
                            }
                        }
                    }
                    if (noErr){
                        if (!NetworkUtil.isOnline(getContext(CheckoutDealController.this)))
                            getListener().onItemFailed(IDealListener.DealItem.System, IDealListener.FailReason.NetworkProblem, "");
                        getListener().onItemFailed(IDealListener.DealItem.Others, IDealListener.FailReason.Unavailable, "");
                    }
                    break;

            }
        }
    };

    /**
     * Handles results from CreditCardProvider and InvoiceProvider by task code. Code 0 reads
     * cvsStores from the provider cache and ignores the result argument. Code 2 starts a new card
     * list fetch. An unknown code returns before markDone, so no name is cleared.
     */
    private final ResultListener providerListener = new ResultListener() {
        @Override
        public void onResult(int taskCode, Object result) {
            String taskName = getTaskName(taskCode);
            switch (taskCode) {
                case 0:
                    getDealData().cvsStores = getPaymentProvider(CheckoutDealController.this).getCachedCards();
                    break;

                case 1:
                    // A list result replaces payTypes and reads the installment limit. A non-list
                    // result still leaves payTypes non-null, so getCheckStatus will not request
                    // the card list again.
                    if (result instanceof List) {
                        getDealData().payTypes = new ArrayList((List) result);
                        getDealData().installmentLimit = getPaymentProvider(CheckoutDealController.this).getLimit();
                    } else {
                        if (getDealData().payTypes == null) {
                            getDealData().payTypes = new ArrayList();
                        }
                    }

                    getListener().onItemReady(IDealListener.DealItem.PaymentCreditCard);
                    break;

                case 2:
                    // Marks CreditCardListTask running before SaveCreditCardTask is marked done
                    // below, so the running count stays above zero until the new list returns.
                    reloadCreditCardsOf(CheckoutDealController.this);
                    break;


                case 11:
                    // A non-list result skips the invoice update and onItemReady, but the task is
                    // still marked done.
                    if (result instanceof List) {
                        List list = (List) result;
                        applyInvoiceListOf(CheckoutDealController.this, list);

                        getListener().onItemReady(IDealListener.DealItem.InvoiceList);
                    }
                    break;

                default:
                    return;
            }

            getTaskRunnerOf(CheckoutDealController.this).markDone(taskName);
        }

        // Each known code leaves placeholder data and reports a failure. Code 0 sets an empty
        // cvsStores. Code 1 sets an empty payTypes only if none exist. Code 11 applies an empty
        // list, which yields a default invoice. These non-null or non-empty values stop
        // getCheckStatus from requesting the same data again.
        @Override
        public void onError(int taskCode, ApiException error) {
            String taskName = getTaskName(taskCode);

            IDealListener.DealItem item = IDealListener.DealItem.Others;
            IDealListener.FailReason reason = IDealListener.FailReason.Unavailable;
            boolean notifyError = false;

            switch (taskCode) {
                case 0:
                    getDealData().cvsStores = new ArrayList();

                    item = IDealListener.DealItem.PaymentCreditCard;
                    reason = IDealListener.FailReason.BusinessPolicyConflict;
                    notifyError = true;
                    break;

                case 1:
                    if (getDealData().payTypes == null) {
                        getDealData().payTypes = new ArrayList();
                    }

                    item = IDealListener.DealItem.PaymentCreditCard;
                    reason = IDealListener.FailReason.BusinessPolicyConflict;
                    notifyError = true;
                    break;

                case 2:
                    item = IDealListener.DealItem.PaymentCreditCard;
                    reason = IDealListener.FailReason.BusinessPolicyConflict;
                    notifyError = true;
                    break;

                case 11: {
                    applyInvoiceListOf(CheckoutDealController.this, Collections.EMPTY_LIST);

                    item = IDealListener.DealItem.InvoiceList;
                    notifyError = true;
                    break;
                }
            }

            // The message is the API error message when an exception is given, and the
            // response_error string otherwise. An unknown code reports nothing, and its task is
            // not marked done.
            if (notifyError) {
                String msg = getContext(CheckoutDealController.this).getResources().getString(R.string.response_error);
                if (error != null) {
                    msg = error.getErrorMessage();
                }

                getListener().onItemFailed(item, reason, msg);

                getTaskRunnerOf(CheckoutDealController.this).markDone(taskName);
            }

        }
    };

    /**
     * Static accessors through which the anonymous listeners and tasks reach this instance's
     * private members and methods.
     */
    static void reloadCreditCardsOf(CheckoutDealController o) {
        o.requestCreditCardList();
    }

    static String tagOf(CheckoutDealController o) {
        return o.tag;
    }

    static Context getContext(CheckoutDealController o) {
        return o.context;
    }

    static CreditCardProvider getPaymentProvider(CheckoutDealController o) {
        return o.paymentProvider;
    }

    static void applyInvoiceListOf(CheckoutDealController o, List items) {
        o.setInvoiceList(items);
    }

    static CheckoutDealData getDealDataOf(CheckoutDealController o) {
        return o.getDealData();
    }

    static ArrayList getObserversOf(CheckoutDealController o) {
        return o.getObserverList();
    }

    static TaskRunner getTaskRunnerOf(CheckoutDealController o) {
        return o.getTaskRunner();
    }

    /**
     * A non-empty list replaces all held invoices. A null or empty list keeps the current entries
     * and adds one default electronic invoice only if there were none. For example, after a failed
     * fetch with an empty list, itemMetaList holds exactly one invoice, so the next check does not
     * refetch.
     */
    private void setInvoiceList(List items) {
        List invoices = getDealData().itemMetaList;
        if (items != null && !items.isEmpty()) {
            invoices.clear();
            invoices.addAll(items);
        } else {
            if (invoices.isEmpty()) {
                invoices.add(createDefaultInvoice());
            }
        }
    }

    private Invoice createDefaultInvoice(){
        return new InvoiceBuilder()
                .setInvoiceType(InvoiceTypeCollection.ELECTRONIC)
                .build();
    }

    /**
     * Created on first use, and providerListener is attached only then. Invoice results and errors
     * therefore arrive exactly once through that listener.
     */
    private InvoiceProvider getInvoiceProvider() {
        if (invoiceProvider == null) {
            invoiceProvider = new InvoiceProvider();
            invoiceProvider.addResultListener(providerListener);
        }

        return invoiceProvider;
    }

    private TaskRunner getTaskRunner() {
        synchronized (tag) {
            return taskRunner;
        }
    }

    /**
     * Skips the call if GetAutoLinePayTask is already marked running. A null launcher only logs,
     * and nothing is tracked.
     */
    private void requestAutoLinePay() {
        App.logDebug(tag, "requestAutoLinePay()");
        if (getTaskRunner().isRunning("GetAutoLinePayTask")) {
            App.logDebug(tag, "requestAutoLinePay() is already running, skip");
            return;
        }

        RequestLauncher launcher = ServiceLocator.getApiService();
        if (launcher != null) {
            launcher.launch(1185, null, new RequestCallback() {
                @Override
                public void onSuccess(int action, Object o) {
                    // A result that is not an AutoLinePayVO goes to onEmpty, and dealSummary is
                    // left unset.
                    if (!(o instanceof AutoLinePayVO)) {
                        onEmpty(action);
                        return;
                    }

                    AutoLinePayVO entity = (AutoLinePayVO) o;
                    String payNum = entity.getPaynum();

                    entity.getKeyValue();

                    // The pay number goes into dealSummary. A non-null dealSummary stops
                    // getCheckStatus from calling this request again.
                    getDealDataOf(CheckoutDealController.this).dealSummary = payNum;
                    getTaskRunnerOf(CheckoutDealController.this).markDone("GetAutoLinePayTask");
                }

                @Override
                public void onFailure(int action, int errorCode, Object o) {
                    onError(action, errorCode, (ApiException) o);
                }

                // Errors only clear the running mark. dealSummary stays null, so the next check
                // retries.
                @Override
                public void onError(int action, int errorCode, ApiException e) {
                    getTaskRunnerOf(CheckoutDealController.this).markDone("GetAutoLinePayTask");
                }
            });

            getTaskRunner().markRunning("GetAutoLinePayTask");
        } else {
            App.logVerbose(tag, "requestAutoLinePay >> null CloudServiceManager");
        }
    }

    /**
     * Loads the city list with a task tracked by the runner until one of its callbacks untracks
     * it. A normal result stores cityInfo, which may be null. A connection error stores an empty
     * CityInfo so cityInfo is not null. A status error only forwards to the parent and untracks,
     * leaving cityInfo as it was.
     */
    private void requestCityInfo() {

        cityInfoTask = new CityListTask(context) {
            @Override
            public void broadcastResult(BaseModel result) {
                onStatusError((CityInfo) result);
            }

            @Override
            public void onResultReceived(BaseModel result, Exception e) {
                storeCityResult((CityInfo) result, e);
            }


            @Override
            public void broadcastError(Exception error) {
                super.broadcastError(error);
                App.logVerbose(tagOf(CheckoutDealController.this), "requestCityInfo >> onApiConnectError");

                getDealDataOf(CheckoutDealController.this).cityInfo = new CityInfo();
                error.printStackTrace();

                getTaskRunnerOf(CheckoutDealController.this).untrack(this);
            }

            public void storeCityResult(CityInfo result, Exception e) {
                getDealDataOf(CheckoutDealController.this).cityInfo = result;

                getTaskRunnerOf(CheckoutDealController.this).untrack(this);
            }

            public void onStatusError(CityInfo result) {
                super.broadcastResult(result);
                App.logVerbose(tagOf(CheckoutDealController.this), "requestCityInfo >> onApiStatusError");

                getTaskRunnerOf(CheckoutDealController.this).untrack(this);
            }
        };

        cityInfoTask.loadAllCities();
        cityInfoTask.setTag("getCityInfoTask");
        getTaskRunner().track(cityInfoTask);
    }

    /**
     * Skips if the bank list task is running. If the provider has cached data, that data is copied
     * into cvsStores at once and nothing is tracked. Otherwise a load starts, and the result
     * arrives as code 0 in providerListener.
     */
    private void requestBankList() {
        String taskName = getTaskName(0);
        if (getTaskRunner().isRunning(taskName)) {
            App.logDebug(tag, taskName + " is already running. skip");
            return;
        }

        // The provider is created on first use by any of the three card requests, and
        // providerListener is attached only at that moment.
        if (paymentProvider == null) {
            paymentProvider = new CreditCardProvider(context);
            paymentProvider.addResultListener(providerListener);
        }

        if (paymentProvider.getCachedCards() == null) {
            paymentProvider.load(null);
            getTaskRunner().markRunning(taskName);
        } else {
            getDealData().cvsStores = paymentProvider.getCachedCards();
        }


    }

    /**
     * Unlike requestBankList there is no running check, so each call requests again and marks the
     * task running again.
     */
    private void requestCreditCardList() {
        String taskName = getTaskName(1);
        if (paymentProvider == null) {
            paymentProvider = new CreditCardProvider(context);
            paymentProvider.addResultListener(providerListener);
        }

        paymentProvider.requestCardList();
        getTaskRunner().markRunning(taskName);
    }

    /**
     * Fetches invoices under task code 11, so the result is handled by the InvoiceList branch of
     * providerListener.
     */
    private void requestCvsList() {
        String taskName = getTaskName(11);
        getInvoiceProvider().fetchInvoices();
        getTaskRunner().markRunning(taskName);
    }

    /**
     * A successful save arrives as code 2, which reloads the card list.
     */
    private void saveCreditCard(Credit card) {
        String taskName = getTaskName(2);
        if (paymentProvider == null) {
            paymentProvider = new CreditCardProvider(context);
            paymentProvider.addResultListener(providerListener);
        }

        paymentProvider.addCard(card);
        getTaskRunner().markRunning(taskName);
    }

    public void setState(int state) {
        synchronized (tag) {
            this.state = state;
        }
    }

    /**
     * True while the runner counts at least one running task. The first validator link and the
     * state machine wait on this.
     */
    @Override
    protected boolean hasPendingCondition() {
        int runningTask = getTaskRunner().getRunningCount();

        App.logDebug(tag, "runningTask:" + runningTask);
        return (runningTask > 0);
    }

    @Override
    public void updateDealData(CheckoutDealData dealData) {
        updateDealData(dealData, true);
    }

    /**
     * A null argument is ignored. Data equal to the held instance is neither copied nor announced,
     * but it is still verified when verify is true.
     */
    public void updateDealData(CheckoutDealData dealData, boolean verify) {
        if (dealData == null) {
            return;
        }

        App.logInfo(tag, "update() " + dealData.toString());
        if(dealData.equals(this.dealData)) {
            App.logDebug(tag, "same DealData Instance, not apply");
        }
        else {

            // compare the difference and then apply to the original one
            HashMap diffMap = this.dealData.diffAgainst(dealData);
            // The diff must be taken before copyTo. After copying, the held data would match the
            // incoming data and no change would be reported. copyTo writes into the existing
            // instance rather than replacing the field.
            dealData.copyTo(this.dealData);

            notifyDiffs(diffMap);
        }

        if (verify) {
            isVerified();
        }
    }

    /**
     * Each changed key becomes one observer call. DealOrders passes the pending, failed and done
     * lists as the create, update and delete lists. WelfarePointBalance becomes an FCoin discount
     * change. AllItems becomes a clear. Other keys are ignored.
     */
    private void notifyDiffs(HashMap diffMap) {
        CheckoutDealData.DataChangeObserver observer = getDataObserver();
        if (observer == null || diffMap.size() == 0) {
            return;
        }

        Set keys = diffMap.keySet();
        for (Object diffItem : keys) {
            App.logInfo(tag, "diff on " + diffItem);

            switch ((CheckoutDealData.DiffItem)diffItem) {
                case DealOrders:{
                    ItemLists lists = (ItemLists) diffMap.get(diffItem);
                    observer.onDataChanged(lists.pendingItems, lists.failedItems, lists.doneItems);
                    break;
                }

                case WelfarePointBalance:{
                    observer.onDiscountTypeChanged(CheckoutDealData.DataChangeObserver.DiscountType.FCoin);
                    break;
                }

                case AllItems: {
                    observer.onDataCleared();
                    break;
                }
            }
        }
    }

    private CheckoutDealData.DataChangeObserver getDataObserver() {
        return dataObserver;
    }

    @Override
    protected boolean isBankOptional() {
        return false;
    }

    @Override
    protected boolean isDiscountOptional() {
        return true;
    }

    /**
     * Runs checkDeal over the held data. A pass sends onCancel. onItemReady(All) follows whether
     * the check passed or failed.
     */
    @Override
    protected boolean isVerified() {
        App.logDebug(tag, "isDealDataValid() " + getDealData().describe());
        IDealListener listener = getListener();

        DealValidatorChain chain = (DealValidatorChain) getValidator();
        boolean result = chain.checkDeal(listener, getDealData());
        if (result) {
            getListener().onCancel();
        }

        getListener().onItemReady(IDealListener.DealItem.All);
        return result;
    }

    @Override
    protected void onDealReady() {
        App.logInfo(tag, "onDealDataValid()");
    }

    @Override
    protected void onVerifyFailed() {
        App.logVerbose(tag, "onDealDataInvalid()");
        getListener().onItemReady(IDealListener.DealItem.All);
    }

    /**
     * Returns a one-element list whose element is the cvsStores object itself (possibly null), not
     * its entries. getRequiredBankCount asks for one.
     */
    @Override
    protected List getBankList() {
        List list = new ArrayList();
        list.add(getDealData().cvsStores);
        return list;
    }

    @Override
    protected List getDiscountPoints() {
        List list = new ArrayList();
        list.add(getDealData().getHappyGoRule());
        return list;
    }

    /**
     * Copies the order's invoice into deal.invoice each time it is read.
     */
    @Override
    protected Object getInvoice() {
        CheckoutDealData deal = getDealData();
        deal.invoice = deal.getOrder().getInvoice();
        return deal.invoice;
    }

    /**
     * Refreshes consigneeDeliverable from the current consignee and cityInfo before returning the
     * order.
     */
    @Override
    protected Object getOrder() {
        CheckoutDealData deal = getDealData();
        applyConsigneeCity(deal.getOrder(), deal.getOrder().getConsignee(), deal.cityInfo);
        return deal.getOrder();
    }

    @Override
    public boolean isValid() {
        return validatePromise();
    }

    /**
     * Null observers and ones already in the list (by equals) are not added, so each observer
     * receives an event only once.
     */
    public void addDataObserver(CheckoutDealData.DataChangeObserver o) {
        if (o != null) {
            synchronized (tag) {
                if (!observers.contains(o)) {
                    observers.add(o);
                }
            }
        }
    }

    /**
     * Does nothing for a special pay type. Null entries in payResults are skipped. The last
     * PAYTYPE_DONE_0 entry wins, and every other entry keeps its order.
     */
    @Override
    public void reset() {

        if (getDealData().isSpecialPayType()) {
            return;
        }

        List pays = getDealData().payResults;
        List otherPayInfos = new ArrayList();
        PayInfo donePayInfo = null;

        if (pays != null && !pays.isEmpty()) {
            for (Iterator iterator = pays.iterator(); iterator.hasNext(); ) {
                PayInfo pay = (PayInfo) iterator.next();
                if (pay != null) {
                    if (PaymentInfoItem.PaymentType.PAYTYPE_DONE_0 == pay.getPaymentType()) {
                        donePayInfo = pay;
                    } else {
                        otherPayInfos.add(pay);
                    }
                }
            }
        }

        getDealData().orderPayInfos.clear();

        // A total of zero or less leaves a single done entry, either the one found or a new one
        // built with defaultPayTypes. A positive total keeps the other entries. For example, with
        // payResults [done, card], a total of 0 gives [done] and a total of 500 gives [card].
        int balance = calculateDealAmount(getDealData());
        if (balance <= 0) {
            PayInfo pay = (donePayInfo == null ? new PayInfo(PaymentInfoItem.PaymentType.PAYTYPE_DONE_0, defaultPayTypes, null, null, null) : donePayInfo);
            getDealData().orderPayInfos.add(pay);
        } else {
            if (!otherPayInfos.isEmpty()) {
                getDealData().orderPayInfos.addAll(otherPayInfos);
            }
        }
    }

    /**
     * A null intent is ignored. Without extras, the deal data and cartType keep their values.
     */
    @Override
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        this.intent = intent;

        if (intent.getExtras() != null) {
            App.logDebug(tag, "contains Extras");

            BaseBundle extra = intent.getExtras();
            if (extra != null) {
                // clearAll defaults to true, which resets all deal data. false clears only the
                // invoice list, so the next check fetches invoices again.
                boolean fullReset = extra.getBoolean("clearAll", true);
                if (fullReset) {
                    getDealData().reset();
                } else {
                    getDealData().itemMetaList.clear();
                }
            }

            // cartType is null when the extra is absent, and that null is passed to setPaymentCode
            // as well.
            cartType = extra.getString("cartType");
            getDealData().setPaymentCode(cartType);
            App.logInfo(tag, "init() -> \n" + getDealData().describe());
        }
    }

    /**
     * The data must be a CheckoutDealData, or the cast throws. A null value passes the cast and is
     * ignored by updateDealData.
     */
    @Override
    public void applyData(Object data, boolean forceVerify) {
        CheckoutDealData dealData = (CheckoutDealData) data;
        updateDealData(dealData, forceVerify);
    }

    @Override
    public CheckoutDealData getResult() {
        // Hands out copy() of the held data rather than the held instance.
        return dealData.copy();
    }

    @Override
    public int getStep() {
        synchronized (tag) {
            return state;
        }
    }

    @Override
    public CheckoutHelper getPayInfoHelper() {
        return dealHelper;
    }

    /**
     * A null argument gives a fresh copy. Otherwise the held data is copied into the given object,
     * which is also returned.
     */
    public CheckoutDealData getCheckoutDealDataInto(CheckoutDealData deal) {
        if (deal == null) {
            deal = dealData.copy();
        } else {
            dealData.copyTo(deal);
        }

        App.logWarning(tag, "getCheckoutDealData() into " + deal.toString());
        return deal;
    }

    /**
     * Same split as reset, but applied to the given data. Here orderPayInfos is cleared even for a
     * special pay type and left empty. For example, with payResults [card] and a total of 0, the
     * result is one new done entry with defaultPayTypes.
     */
    public void refreshPayInfos(CheckoutDealData dealData) {
        CheckoutDealData data = dealData;
        List pays = data.payResults;
        List otherPayInfos = new ArrayList();
        PayInfo donePayInfo = null;

        if (pays != null && !pays.isEmpty()) {
            for (Iterator iterator = pays.iterator(); iterator.hasNext(); ) {
                PayInfo pay = (PayInfo) iterator.next();
                if (pay != null) {
                    if (PaymentInfoItem.PaymentType.PAYTYPE_DONE_0 == pay.getPaymentType()) {
                        donePayInfo = pay;
                    } else {
                        otherPayInfos.add(pay);
                    }
                }
            }
        }

        data.orderPayInfos.clear();
        boolean isSpecialType = data.isSpecialPayType();

        int balance = calculateDealAmount(data);

        if (!isSpecialType) {
            if (balance <= 0) {
                PayInfo pay = (donePayInfo == null ? new PayInfo(PaymentInfoItem.PaymentType.PAYTYPE_DONE_0, defaultPayTypes, null, null, null) : donePayInfo);
                data.orderPayInfos.add(pay);
            } else {
                if (!otherPayInfos.isEmpty()) {
                    data.orderPayInfos.addAll(otherPayInfos);
                }
            }
        }
    }

    @Override
    public void setCredit(Credit card) {
        saveCreditCard(card);
    }

    @Override
    public Object transform(Object data) {
        return getCheckoutDealDataInto((CheckoutDealData) data);
    }

    /**
     * Falls back to defaultListener, which only logs, so callbacks before setListener never meet a
     * null listener.
     */
    protected IDealListener getListener() {
        return (listener == null ? defaultListener : listener);
    }

    /**
     * Payable total, not an item count. dataObserver reads it as the welfare-point limit.
     */
    @Override
    public int getCount() {
        return calculateDealAmount(getDealData());
    }

    protected Validator getValidator() {
        return validator;
    }

    @Override
    public void prepare() {
        App.logInfo(tag, "prepareDeal()");
        // startDeal runs on a new thread, so prepare returns at once and later callbacks can arrive
        // on that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                startDeal();
            }
        }).start();
    }

    /**
     * Same flow as isVerified, but runs checkDealChain instead of checkDeal.
     */
    protected boolean validatePromise() {
        App.logDebug(tag, "isDealDataValidPromise() " + getDealData().describe());
        IDealListener listener = getListener();

        DealValidatorChain chain = (DealValidatorChain) getValidator();
        boolean result = chain.checkDealChain(listener, getDealData());

        if (result) {
            getListener().onCancel();
        }

        getListener().onItemReady(IDealListener.DealItem.All);
        return result;
    }

    /**
     * Offline returns -1 without starting anything. Otherwise one request starts for each missing
     * piece, and the result is 0 while any task is counted as running and 1 when none is. For
     * example, with all data present and the bank list cached, nothing is marked running and the
     * result is 1.
     */
    @Override
    protected int getCheckStatus() {
        if (!NetworkUtil.isOnline(context)) {
            return -1;
        }

        requestPrepareInfo();
        if( getDealData().cityInfo == null ){
            requestCityInfo();
        }

        if ((getDealData().dealSummary == null)) {
            requestAutoLinePay();
        }

        if (getDealData().cvsStores == null) {
            requestBankList();
        }

        if (getDealData().payTypes == null) {
            requestCreditCardList();
        }

        if (getDealData().itemMetaList.isEmpty()) {
            requestCvsList();
        }

        int runningTask = getTaskRunner().getRunningCount();
        App.logInfo(tag, "acquireDealData:" + runningTask);
        return (runningTask > 0 ? 0 : 1);
    }

    /**
     * Fixed values that the state machine reads: 5 retries, one required bank entry and no
     * required discount entries.
     */
    @Override
    protected int getRetryCount() {
        return 5;
    }

    @Override
    protected int getRequiredBankCount() {
        return 1;
    }

    @Override
    protected int getRequiredDiscountCount() {
        return 0;
    }

    /**
     * Logs each callback and does nothing else. Used until setListener supplies a listener.
     */
    private IDealListener defaultListener = new IDealListener() {
        @Override
        public void onReset() {
            App.logDebug(tagOf(CheckoutDealController.this), "Default PrepareListener -> onCheck()");
        }

        @Override
        public void onItemFailed(DealItem item, FailReason reason, String message) {
            App.logDebug(tagOf(CheckoutDealController.this), "Default PrepareListener -> onFail(): "+item+", Reason: "+reason+", Message"+message);
        }

        @Override
        public void onCancel() {
            App.logDebug(tagOf(CheckoutDealController.this), "Default PrepareListener -> onReady()");
        }

        @Override
        public void onItemReady(DealItem item) {
            App.logDebug(tagOf(CheckoutDealController.this), "Default PrepareListener -> onCheckFinish(): "+item);
        }

        @Override
        public void onPrepare() {
            App.logDebug(tagOf(CheckoutDealController.this), "Default PrepareListener -> onPrepare()");
        }
    };

    /**
     * Also registers stateObserver through setStateListener, so state ends reach this controller
     * from then on. A null listener falls back to defaultListener.
     */
    public void setListener(IDealListener listener) {
        this.listener = listener;
        setStateListener(stateObserver);
    }
}
