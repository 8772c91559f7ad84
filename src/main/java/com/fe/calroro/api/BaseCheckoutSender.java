/*
 * Builds a checkout request from the current order, sends it, and reads the decrypted reply to
 * decide whether to finish the order, hand a redirect URL to the listener, or report an error.
 * Subclasses supply the request parameters, the base and extra NewCheckOut fields, the error
 * Bundle and the success handling. sendCheckout runs the call on an IO thread and delivers
 * CheckoutSubscriber's callbacks on the main thread. There, proceedCheckout2 stores dealId,
 * orderIds, afterPay and payType for the getters and finishCheckout. Tracking entries stored on
 * the device are filtered by expiry and copied into channelValues before addOrderTraces reads
 * them.
 */
package com.fe.calroro.api;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.helper.ResponseBroadcaster;
import com.fe.calroro.api.handler.ApiSubscriber;
import com.fe.calroro.api.handler.ResponseMapper;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.AfterPay;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Credit;
import com.fe.calroro.model.CvsStore;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.Recipient;
import com.fe.calroro.model.datatype.InvoiceDeviceType;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.DoCheckOut;
import com.fe.calroro.model2.JsonDataRequestModel;
import com.fe.calroro.model2.NewCheckOut;
import com.fe.calroro.model2.OrderTrace;
import com.fe.calroro.model2.PaymentAuthForm;
import com.fe.calroro.provider.TrackingParams;
import com.fe.calroro.util.UiHelper;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;
import com.google.gson.Gson;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

public abstract class BaseCheckoutSender {
    private final String logTag = BaseCheckoutSender.class.getSimpleName();

    /**
     * Created once in init and used by sendCheckout for the checkout call.
     */
    protected ApiService service;

    /**
     * Null until a response is parsed; proceedCheckout2 sets it from the response's pay method.
     */
    private CheckoutPayType payType;
    
    /**
     * Copied into the request by fillCredit; this class never assigns it, so it stays null unless
     * a subclass sets it first.
     */
    protected String cartTypeId;

    /**
     * Read from SessionPrefs in init and used as the key for decrypting response payloads.
     */
    protected String siteId;
    protected String sessionId;
    
    /**
     * Replaced only when a response carries a non-null value, so otherwise it keeps whatever an
     * earlier response set.
     */
    private AfterPay afterPay;

    /**
     * Maps trace types such as 1ST_CHANNEL_ID to values; setTraceChannelValue writes it and
     * addOrderTraces reads it, so a key never set yields a null trace value.
     */
    private HashMap<String, String> channelValues = new HashMap<>();
    
    /**
     * Cleared and refilled on each parsed response; getOrderIds hands out this same list, not a
     * copy.
     */
    private ArrayList<String> orderIds = new ArrayList<>();
    
    /**
     * Empty string until a response supplies a deal ID.
     */
    private String dealId = "";

    protected Context context;
    /**
     * getListener results are used without a null check, so setListener must be called before
     * sendCheckout.
     */
    private CheckoutListener listener;
    
    /**
     * Must be non-null before buildCheckOut, since fillInvoice, fillConsignee and fillCredit all
     * dereference it.
     */
    protected CheckoutOrder order;

    /**
     * Passed to buildErrorBundle and showError on every error path; its contents are whatever
     * subclasses put in it.
     */
    protected ArrayList<String> errorOrderIds = new ArrayList<>();

    public BaseCheckoutSender(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * The returned Bundle must not be null, because callers immediately add "error_message" to it.
     * dealId is null on the card-verification failure path and the stored dealId on subscriber
     * errors.
     */
    protected abstract Bundle buildErrorBundle(String dealId, ArrayList<String> errorOrderIds);

    /**
     * onSuccess receives a Bundle with the redirect URL when a card payment needs one; failures
     * arrive through showError with an error Bundle.
     */
    public interface CheckoutListener<T> {
        void onStart();
        void onSuccess(T data);
        void onFailure(T data, Exception e);
        void showError(T data, List<String> failedIds);
    }

    public void setListener(CheckoutListener listener) {
        this.listener = listener;
    }
    
    /**
     * Reports success using the state stored by the last parsed response, so it should follow
     * proceedCheckout2.
     */
    public void finishCheckout() {
        App.logInfo(logTag, "onCheckoutFinish()");
        onCheckoutSuccess(getDealId2(), getOrderIds(), getAfterPay());
    }
    
    /**
     * Runs from the constructor, so siteId and service are ready before any send.
     */
    private void init(Context context) {
        siteId = SessionPrefs.getEnKey(context);
        service = ApiFactory.from(context).create(ApiService.class);
    }

    protected abstract void onCheckoutSuccess(String dealId, ArrayList<String> orderIds, AfterPay afterPay);

    protected CheckoutListener getListener() {
        return listener;
    }

    /**
     * onStart fires before the parameters are built, so the listener sees the start even if
     * building fails.
     */
    protected void sendCheckout(List<String> orderIds) {
        getListener().onStart();

        HashMap<String, Object> paras = buildRequestParams(orderIds);
        JsonDataRequestModel requestModel = ApiUtils.buildRequestModel(context, paras);
        String host = getHostName();
        // The ResponseMapper output is delivered to CheckoutSubscriber on the main thread, which
        // is why the listener callbacks can touch the UI.
        service.doCheckoutPay(host, requestModel)
                .map(new ResponseMapper()).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CheckoutSubscriber());
    }
    /**
     * Errors from the call are split two ways: ApiException goes to onApiError, and anything else
     * goes to onError. Successful data is decrypted and passed on to proceedCheckout2.
     */
    private class CheckoutSubscriber extends ApiSubscriber<String> {
        @Override
        protected int getRequestCode() {
            return 0;
        }

        @Override
        public void onError(Throwable error) {
            // Timeouts and unknown hosts become fixed string resources; anything else uses the
            // error's own message.
            String message = getErrorMessage(error);
            Bundle bundle = buildErrorBundle(getDealId2(), errorOrderIds);
            bundle.putString("error_message", message);
            getListener().showError(bundle, errorOrderIds);
        }

        @Override
        protected void onApiError(ApiException error) {
            // Starts from the card-verify-failure text and uses the server's message only when it
            // is non-empty. The error code defaults to an empty string.
            String message = context.getString(R.string.checkout_page_credit_verify_fail);
            String errorCode = "";
            if (error != null) {
                if (!TextUtils.isEmpty(error.getErrorMessage())) {
                    message = error.getErrorMessage();
                }
                if (!TextUtils.isEmpty(error.getErrorCodeString())) {
                    errorCode = error.getErrorCodeString();
                }
            }
            Bundle bundle = buildErrorBundle(getDealId2(), errorOrderIds);
            bundle.putString("error_message", message);
            bundle.putString("error_code_string", errorCode);
            getListener().showError(bundle, errorOrderIds);
            Log.d(logTag, "onError:"+error.toString());
            // Broadcasts the server's raw message, not the fallback text shown in the Bundle.
            ResponseBroadcaster.sendErrorBroadcast(context, true, true, error.getErrorMessage());
        }

        @Override
        protected void onData(String data) {
            // The payload arrives encrypted and is decrypted with siteId before being parsed as
            // JSON.
            String dePayload = decodePayload(data);
            App.logInfo(logTag, "dePayload: " + dePayload);
            proceedCheckout2(dePayload);
        }
    };

    /**
     * Adds a trailing slash to a non-empty host, so "h" becomes "h/". An empty or null host is
     * returned unchanged.
     */
    private String getHostName() {
        String host = SessionPrefs.getCheckoutHostname(context);
        if (!TextUtils.isEmpty(host)) {
            host = host + "/";
        }
        App.logInfo(logTag, "hostName:"+host);
        return host;
    }
    
    protected abstract HashMap<String, Object> buildRequestParams(List<String> orderIds);

    protected ArrayList<String> getOrderIds() {
        return orderIds;
    }

    protected String getDealId2() { return dealId; }

    protected AfterPay getAfterPay() { return afterPay; }
    
    protected CheckoutPayType getPayType() {
        return payType;
    }

    /**
     * Parses the decrypted JSON into DoCheckOut and stores the deal and order IDs. It then picks
     * the outcome from the pay method and card response code.
     */
    private void proceedCheckout2(String dePayload) {
        App.logInfo(logTag, "proceedCheckout()");

        DoCheckOut upDoCheckOut = new Gson().fromJson(dePayload, DoCheckOut.class);
        dealId = upDoCheckOut.getDeal().getDealId();
        PaymentAuthForm paymentAuthForm = upDoCheckOut.getPaymentAuthForm();
        String authCode          = paymentAuthForm.getCreditCardResponseCode();
        String payMethod         = paymentAuthForm.getPayMethod();
        String transactionId     = paymentAuthForm.getTransactionId();
        String paymentRedirectUrl = paymentAuthForm.getRedirectUrl();

        // Clearing first stops IDs from an earlier response piling up when the sender is reused.
        orderIds.clear();

        for (Deal.Order orderi : upDoCheckOut.getDeal().getDealOrders()) {
            orderIds.add(orderi.getOrderId());
        }
        // Used only for logging: IDs A and B give "[A][B]".
        String orderIdsLO = "";
        for (String orderId : orderIds) {
            orderIdsLO += "[" + orderId + "]";
        }

        App.logInfo(logTag, " -> orderIds :" + orderIdsLO);
        App.logInfo(logTag, "   -> transactionId:" + transactionId);
        App.logInfo(logTag, "     -> payMethod:" + payMethod);
        App.logInfo(logTag, "       -> authCode:" + authCode);

        if (upDoCheckOut.getAfterPay() != null) {
            afterPay = upDoCheckOut.getAfterPay();
        }

        // A pay method not recognised by parsePayType becomes Unknown and falls to the default
        // branch.
        payType = parsePayType(payMethod);
        
        switch(payType) {
        case CreditCard:
        case CreditCard_3d:
            // Only the code "00" finishes a card checkout directly. Otherwise a non-empty redirect
            // URL is handed to the listener under the key com.fe.calroro.data, and with neither
            // the server's error text or a fallback is shown.
            if ( "00".equals(authCode) ) {
                finishCheckout();
            } else if (paymentRedirectUrl != null && paymentRedirectUrl.length() > 0) {
                // Card payment needs a redirect to the given URL
                Bundle data = new Bundle();
                data.putString("com.fe.calroro.data", paymentRedirectUrl);
                getListener().onSuccess(data);
            } else {
                String errMessage = paymentAuthForm.getErrDesc();
                if (TextUtils.isEmpty(errMessage)) {
                    errMessage = context.getString(R.string.checkout_page_credit_verify_fail);
                }

                // Passes a null deal ID here, unlike the subscriber error paths, which pass the
                // stored dealId.
                Bundle bundle = buildErrorBundle(null, errorOrderIds);
                bundle.putString("error_message", errMessage);
                getListener().showError(bundle, errorOrderIds);
            }
            break;
            
        // ATM, ThirdParty and Unknown finish right away without looking at the card response code.
        default:
            finishCheckout();
            break;    
        }
    }

    /**
     * Matching is exact and case-sensitive; null or any other string gives Unknown, for example
     * "matm".
     */
    protected CheckoutPayType parsePayType(String method) {
        if ("MATM".equals(method)) {
            return CheckoutPayType.ATM;
        } else if ("IS_3D_CARD".equals(method)) {
            return CheckoutPayType.CreditCard_3d;
        } else if ("NON_3D_CARD".equals(method)) {
            return CheckoutPayType.CreditCard;
        } else if ("LINE_PAY".equals(method)) {
            return CheckoutPayType.ThirdParty;
        }
        return CheckoutPayType.Unknown;
    }
    
    public enum CheckoutPayType {
        ATM, CreditCard, CreditCard_3d, ThirdParty, Unknown
    }

    /**
     * For a donation only the donation ID, agency and the eInvoice method are set. Otherwise
     * recipient, consignee and address are dereferenced, so they must be present.
     */
    private void fillInvoice(NewCheckOut newCheckOut) {
        Invoice invoice = order.getInvoice();
        newCheckOut.setInvoiceDefaultCheckbox(false);
        newCheckOut.setInvoiceConsignee(false);
        newCheckOut.setInvoiceStaus(invoice.isDonate());
        newCheckOut.setEInvoiceMemberVehicleNum("");    //Fixed.
        if (invoice.isDonate()) {
            newCheckOut.setInvoDonateId(String.valueOf(invoice.getDonation().getDonateId()));
            newCheckOut.setAgency(invoice.getDonation().getName());
            newCheckOut.setInvoiceProcessMethod("eInvoice");
        } else {
            newCheckOut.setInvoiceProcessMethod(getInvoiceProcessMethod(invoice));

            // A non-empty mobile barcode is URL-encoded before it is sent; an empty one is sent as
            // null.
            if (TextUtils.isEmpty(invoice.getMobileBar())) {
                newCheckOut.setEInvoiceMobileVehicleNum(null);
            } else {
                newCheckOut.setEInvoiceMobileVehicleNum(UrlUtil.encodeUrl(invoice.getMobileBar()));
            }

            Recipient recipient = invoice.getRecipient();
            Consignee consignee = recipient.getConsignee();
            Address address = consignee.getAddress();

            newCheckOut.setInvoicename(consignee.getName());
            newCheckOut.setInvoaddresscity(String.valueOf(address.getCity()));
            newCheckOut.setInvoiceregion(String.valueOf(address.getCounty()));
            newCheckOut.setInvoiceroad(UiHelper.isNullOrEmpty(address.getText())? "" : address.getText());
            // Asks the server to verify the mobile barcode exactly when one was entered.
            newCheckOut.setVerifyEInvoiceMobilePassCode(!TextUtils.isEmpty(invoice.getMobileBar()));
            newCheckOut.setInvoiceVatNumber(recipient.getVat());
            newCheckOut.setCompanyName(recipient.getCompany());
        }
    }

    /**
     * Does nothing when the order has no consignee. Blank phone numbers are left unset rather than
     * sent as empty strings.
     */
    private void fillConsignee(NewCheckOut newCheckOut) {
        Consignee consignee = order.getConsignee();
        if (consignee != null) {
            newCheckOut.setConsigneename(consignee.getName());
            newCheckOut.setConsigneemail(consignee.getEmail());
            String mobile = consignee.getPhone();
            if (!UiHelper.isBlankText(mobile, false)) {
                newCheckOut.setConsigneemobile(mobile);
            }
            String telephone = consignee.getTelephone();
            if (!UiHelper.isBlankText(telephone, false)) {
                newCheckOut.setConsigneetelephone(telephone);
            }

            Address address = consignee.getAddress();

            // Store pickup payment types: copy the selected convenience store.
            if(order.getPaymentType().getString().matches("PAYTYPE_STOR.*")){
                NewPayType newPayTypeObj=order.getNewPayType();
                if(newPayTypeObj!=null){
                    CvsStore cvsStore = newPayTypeObj.getStoreData();
                    if(cvsStore!=null){
                        newCheckOut.setSrvno(cvsStore.getSrvNo());
                        newCheckOut.setStoreName(cvsStore.getName());
                        newCheckOut.setStrorAddress( cvsStore.getAddress());
                    }
                }

            }
            // With no regex metacharacters, this is true only when the name equals PAYTYPE_STOR_1;
            // the result is used only for logging.
            boolean allowZero=order.getPaymentType().getString().matches("PAYTYPE_STOR_1");
            if(order.getCash() == 0 && allowZero ){
                App.logInfo(logTag, "Cash Zero and PAYTYPE_STOR_1");
            }

            // With no address, the consignee city, region and road are left unset.
            if (address != null) {
                newCheckOut.setConsigneecity(String.valueOf(address.getCity()));
                newCheckOut.setConsigneeregion(String.valueOf(address.getCounty()));
                newCheckOut.setConsigneeroad(UiHelper.isNullOrEmpty(address.getText())? "" : address.getText());
            }
        }
    }

    /**
     * Joins with a colon: "123" and "ATM" give "123:ATM".
     */
    protected String combine(String orderId, String payTypeString){
        return orderId + ":" + payTypeString;
    }

    /**
     * The card number's four groups are joined with hyphens, such as 1111-2222-3333-4444. The
     * month is zero-padded to two digits, so 3 becomes "03". Without a Credit, only the reward
     * type, pay type name and cart type are set.
     */
    private void fillCredit(NewCheckOut newCheckOut){
        PaymentInfoItem.PaymentType payType =order.getPaymentType();
        newCheckOut.setRewardpointType("CASH");
        newCheckOut.setPayTypeName(payType.getString());
        newCheckOut.setCartTypeId(cartTypeId);
        Credit credit = order.getCredit();
        if (credit != null) {
            String creditNumber=credit.getcNumber1()+"-"+
                    credit.getcNumber2()+"-"+
                    credit.getcNumber3()+"-"+
                    credit.getcNumber4();
            newCheckOut.setCardGroupNum(creditNumber);
            newCheckOut.setCard3Num(credit.getCode());
            newCheckOut.setCardName(credit.getHolderName());
            newCheckOut.setCardMonth(String.format("%02d",
                    credit.getLimitMM()));
            newCheckOut.setCardYear(String.valueOf(credit.getLimitYYYY()));
        }
    }

    /**
     * Every flag is fixed except the fast-checkout agreement, which comes from the order.
     */
    private void fillAgreements(NewCheckOut newCheckOut){
        newCheckOut.setConsigneeDefaultCheckbox(false); //Fixed.
        newCheckOut.setConsigneeAddOftenPerson(false);  //Fixed.
        newCheckOut.setInvoiceAddOftenPerson(false);    //Fixed.
        newCheckOut.setFirstOrderPeople(false);         //Fixed.
        newCheckOut.setAgreementMemCheckbox(false);     //Fixed.
        newCheckOut.setAgreementCheckbox(true);         //Fixed.
        newCheckOut.setAgreementFastCheckbox(order.isAgreementFastCheckbox());
        newCheckOut.setAgreementSmsMobileCheckbox(true);//Fixed.
        newCheckOut.setAgreementDMCheckbox(true);       //Fixed.
    }
    
    /**
     * Always adds six traces in a fixed order, all with a null order ID. CHANNEL_ID4 and
     * CHANNEL_ID6 carry fixed values, while the other four come from channelValues.
     */
    protected void addOrderTraces(NewCheckOut newCheckOut) {
        ArrayList<OrderTrace> orderTraceList = new ArrayList<>();

        OrderTrace firstChannel = new OrderTrace();
        firstChannel.setOrderId(null);
        firstChannel.setTraceType("1ST_CHANNEL_ID");
        firstChannel.setTraceValue(channelValues.get("1ST_CHANNEL_ID"));

        OrderTrace lastChannel = new OrderTrace();
        lastChannel.setOrderId(null);
        lastChannel.setTraceType("LAST_CHANNEL_ID");
        lastChannel.setTraceValue(channelValues.get("LAST_CHANNEL_ID"));

        OrderTrace channelId3 = new OrderTrace();
        channelId3.setOrderId(null);
        channelId3.setTraceType("CHANNEL_ID3");
        channelId3.setTraceValue(channelValues.get("CHANNEL_ID3"));

        OrderTrace channelId4 = new OrderTrace();
        channelId4.setOrderId(null);
        channelId4.setTraceType("CHANNEL_ID4");
        channelId4.setTraceValue("GH_mobile");

        OrderTrace channelId5 = new OrderTrace();
        channelId5.setOrderId(null);
        channelId5.setTraceType("CHANNEL_ID5");
        channelId5.setTraceValue(channelValues.get("CHANNEL_ID5"));

        OrderTrace channelId6 = new OrderTrace();
        channelId6.setOrderId(null);
        channelId6.setTraceType("CHANNEL_ID6");
        channelId6.setTraceValue("napp_android");

        orderTraceList.add(firstChannel);
        orderTraceList.add(lastChannel);
        orderTraceList.add(channelId3);
        orderTraceList.add(channelId4);
        orderTraceList.add(channelId5);
        orderTraceList.add(channelId6);

        newCheckOut.setOrderTraceLists(orderTraceList);
    }

    /**
     * fill company invoice from org's data.
     */
    protected void fillCompanyInvoice(NewCheckOut newCheckOut) {
        // Runs after fillInvoice in buildCheckOut, so for a user with an organization these values
        // overwrite the invoice method, VAT number, company name and address.
        if (SessionPrefs.hasOrganization(context)) {
            newCheckOut.setCompanyName(SessionPrefs.getCompanyName(context));
            newCheckOut.setInvoiceProcessMethod("threeInvoice");
            newCheckOut.setInvoiceVatNumber(SessionPrefs.getCompanyIdNo(context));
            newCheckOut.setInvoiceTel(SessionPrefs.getInvoiceTel(context));
            newCheckOut.setInvoaddresscity(SessionPrefs.getInvoiceAddressCity(context));
            newCheckOut.setInvoiceregion(SessionPrefs.getInvoiceRegion(context));
            newCheckOut.setInvoiceroad(SessionPrefs.getInvoiceAddress(context));
        }
    }

    /**
     * The order of steps matters. trackAnalytics must run before addOrderTraces so the traces see
     * the current channel values, fillCompanyInvoice overrides fillInvoice, and fillSubclassFields
     * runs last so a subclass can override any field.
     */
    protected NewCheckOut buildCheckOut() {
        NewCheckOut newCheckOut = new NewCheckOut();

        fillBaseFields(newCheckOut);
        fillInvoice(newCheckOut);
        newCheckOut.setMemo(order.getComment());
        fillAgreements(newCheckOut);
        fillConsignee(newCheckOut);
        fillCredit(newCheckOut);
        trackAnalytics();
        addOrderTraces(newCheckOut);
        fillCompanyInvoice(newCheckOut);

        //To implement by each sender.
        fillSubclassFields(newCheckOut);

        return newCheckOut;
    }

    /**
     * Each unexpired entry is copied into channelValues and then marked used through
     * TrackingParams.
     */
    private void trackAnalytics() {
        List<ContentValues> values = loadValidTracking();
        if (values != null && !values.isEmpty()) {
            for (ContentValues value : values) {
                String code = value.getAsString("code");
                String analytics = value.getAsString("value");
                App.logInfo(logTag, " use tracking analytics code: " + code + "=" + analytics);

                setTraceChannelValue(code, analytics);
                TrackingParams.onParamUsed(context, code);
            }
        }
    }

    /**
     * Compares expiry against the current time in seconds. An entry is dropped only when its
     * expiry is strictly earlier, so with now at 1000 an entry expiring at 999 goes and one at
     * 1000 stays. Walking from the end keeps the indexes valid while removing.
     */
    private List<ContentValues> loadValidTracking() {
        long now = System.currentTimeMillis()/1000;
        List<ContentValues> all = TrackingParams.getAllTrackingAnalytics(context);
        if (!all.isEmpty()) {
            for (int i = all.size() - 1; i >= 0; i--) {
                ContentValues values = all.get(i);
                String code = values.getAsString("code");
                if (values.getAsLong("expiration") < now) {
                    all.remove(i);
                    TrackingParams.onParamExpired(context, code);
                }
            }
        }
        return all;
    }

    /**
     * Only four codes are recognised and others are ignored. A later value for the same code
     * overwrites an earlier one.
     */
    private void setTraceChannelValue(String key, String value) {
        App.logInfo(logTag, "setTraceChannelValues() " + "code:" + key + ", value:" + value);

        if("WT.mc_id".equals(key)){
            channelValues.put("1ST_CHANNEL_ID", value);
        }else if("WT.md_id".equals(key)){
            channelValues.put("LAST_CHANNEL_ID", value);
        }else if("WT.me_id".equals(key)){
            channelValues.put("CHANNEL_ID3", value);
        }else if("WT.ma_id".equals(key)){
            channelValues.put("CHANNEL_ID5", value);
        }
    }

    //To implement by each sender.
    protected abstract void fillSubclassFields(NewCheckOut newCheckOut);
    //To implement by each sender.
    protected abstract void fillBaseFields(NewCheckOut newCheckOut);
    
    /**
     * Returns an empty string for any device other than the three handled, and for print invoices
     * whose type is neither two nor three copies.
     */
    protected String getInvoiceProcessMethod(Invoice invoice) {
        InvoiceDeviceType device = invoice.getDevice();
        String processMethod = "";
        if (InvoiceDeviceType.ELECTRONIC == device) {
            processMethod = "eInvoice";
        } else if (InvoiceDeviceType.MOBILE == device) {
            processMethod = "mobileInvoice";
        } else if (InvoiceDeviceType.PRINT == device) {
            Invoice.InvoiceType type = invoice.getType();
            if (Invoice.InvoiceType.TWO_COPIES == type) {
                processMethod = "printInvoice";
            } else if (Invoice.InvoiceType.THREE_COPIES == type) {
                processMethod = "threeInvoice";
            }
        }
        return processMethod;
    }

    public static PaymentInfoItem.PaymentType toPaymentType(CheckoutOrder.CheckoutPayment payType) {
        return CheckoutHelper.toPaymentType(payType);
    }

    protected String getBaseUrl() {
        return ApiUtils.getBaseUrl();
    }

    protected String decodePayload(String payload){
        return ApiUtils.decryptPayload(siteId, payload);
    }

    /**
     * Checks timeouts and unknown hosts first; any other error uses its own message, or the
     * generic response error text when that message is empty.
     */
    protected String getErrorMessage(Throwable error){
        if (error instanceof TimeoutException) {
            return context.getString(R.string.response_timeout);
        } else if (error instanceof UnknownHostException) {
            return context.getString(R.string.cannot_reach_host);
        } else {
            String errorMessage = error.getMessage();
            // Falls back to a generic message if the error has none, since getMessage can return null.
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = context.getString(R.string.response_error);
            }
            return errorMessage;
        }
    }

}
