/*
 * Routes checkout requests, each identified by an integer id, to repository classes or a tracking
 * API, and reports each outcome through a listener registered under that id. launch checks
 * connectivity under the inherited LOCK, registers the caller's listener and then dispatches
 * through launchRequest. Each handler looks its listener back up by id, so registration must come
 * before dispatch. Handlers build a fresh repository for each call and hand it the listener,
 * leaving delivery of the result to the repository. The log-sending path reports failures and the
 * received status to the monitor held in helper.
 */
package com.fe.calroro.provider;

import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.FetTrackingApi;
import com.fe.calroro.api.data.CreditCardInfo;
import com.fe.calroro.api.data.CvsInfo;
import com.fe.calroro.helper.CriticalEventMonitor;
import com.fe.calroro.helper.ResultCallback;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.datatype.FetLog;
import com.fe.calroro.repository.AutoLinePayRepo;
import com.fe.calroro.repository.ConsigneeDataRepo;
import com.fe.calroro.repository.CreditBankRepo;
import com.fe.calroro.repository.CreditCardRepo;
import com.fe.calroro.repository.CvsStoreRepo;
import com.fe.calroro.repository.InvoiceRepo;
import com.fe.calroro.util.NetworkUtil;
import com.calroro.mobileapp.R;
import callback.InvoiceErrorListener;

import java.util.ArrayList;

public class CheckoutDataProvider extends ListenerRegistry {
    private static final String LOG_TAG = "q";

    /**
     * Receives received-status notices and exception tracking events from the log-sending path; it
     * is obtained from CriticalEventMonitor.getInstance() when the instance is built.
     */
    protected ResultCallback helper = CriticalEventMonitor.getInstance();

    @Override
    public void launch(int requestId, Object param,
                       InvoiceErrorListener callback) {
        // The check, register and dispatch steps all run under LOCK, so two launches through this
        // method cannot interleave between registering a listener and a handler reading it back.
        synchronized (LOCK) {
            if (NetworkUtil.isNetworkAvailable(App.appContext)) {
                super.launch(requestId, param, callback);
                registerListener(requestId, callback);
                // launchRequest returns false only for ids with no case, and those requests
                // complete at once through the listener just registered, with no error. A true
                // return only means the work was started, not that it finished.
                if (!launchRequest(requestId, param, callback)) {
                    getListener(requestId).onComplete(requestId);
                }
            } else {
                // Without connectivity the listener is neither registered nor dispatched; the
                // caller at once gets code 402 with the response-timeout text.
                callback.onError(requestId, 402,
                        new ApiException(402,
                                App.appContext.getString(R.string.response_timeout)));
            }
        }
    }

    /**
     * Maps each supported id to its handler; 1143 and 1144 share one handler through a boolean,
     * and 1145 and 1146 share updateInvoice.
     */
    private boolean launchRequest(int requestId, Object param, InvoiceErrorListener callback) {
        App.logDebug(LOG_TAG, "launchRequest() " + requestId);
        switch (requestId) {
            case 1021:
                requestCreditBank();
                break;
            case 1130:
                requestCreditCardList(requestId);
                break;
            case 1147:
                requestInvoice(requestId, param);
                break;
            case 1143:
                updateInvoiceFlag(true);
                break;
            case 1144:
                updateInvoiceFlag(false);
                break;
            case 1145:
            case 1146:
                updateInvoice(requestId, param);
                break;
            case 1131:
                requestCreditCard(param, requestId);
                break;
            case 1132:
                updateCreditCard(param, requestId);
                break;
            case 1133:
                deleteCreditCards(param, requestId);
                break;
            case 1153:
                requestCvsList(requestId);
                break;
            case 1157:
                requestCvsStore(param, requestId);
                break;
            case 1401:
                requestFetLog(requestId, param);
                break;
            case 1026:
                // param must be a Consignee here, or the cast throws ClassCastException inside
                // launch.
                saveConsignee((Consignee) param);
                break;
            case 1185:
                requestAutoLinePay();
                break;
            default:
                return false;
        }
        return true;
    }

    private void saveConsignee(final Consignee consignee) {
        // Must equal the 1026 case id, so that getListener finds the listener that launch
        // registered.
        final int qRequestId = 1026;
        final InvoiceErrorListener callback = getListener(qRequestId);
        ConsigneeDataRepo dataRepo = new ConsigneeDataRepo();
        dataRepo.callSaveConsignee(callback, qRequestId, consignee);
    }

    private void requestCreditCard(Object param, int requestId) {
        final InvoiceErrorListener listener = getListener(requestId);
        CreditCardInfo info = null;
        // A param that is not a Bundle leaves info null, and that null is still passed to the
        // repository.
        if (param instanceof Bundle) {
            Bundle bundle = ((Bundle) param);
            info = (CreditCardInfo) bundle.getSerializable("creditCardInfo");
        }
        CreditCardRepo creditCardRepo = new CreditCardRepo();
        creditCardRepo.callSaveCreditCard(info, listener, requestId);
    }


    private void updateCreditCard(Object param, int requestId) {
        CreditCardInfo info = param instanceof Bundle ? (CreditCardInfo) ((Bundle) param).getSerializable("creditCardInfo") : null;
        new CreditCardRepo().callUpdateCreditCard(info, getListener(requestId), requestId);
    }

    private void deleteCreditCards(Object param, int requestId) {
        ArrayList<String> ids = param instanceof Bundle ? ((Bundle) param).getStringArrayList("expressCheckoutIds") : null;
        // A missing Bundle or a missing list becomes an empty list, so the repository never
        // receives null ids.
        new CreditCardRepo().callDeleteCreditCard(ids != null ? ids : new ArrayList<String>(), getListener(requestId), requestId);
    }

    //==================================Invoice========================================

    private void requestInvoice(int requestId, Object param) {
        InvoiceErrorListener listener = getListener(requestId);
        // An Invoice param is passed to callDeleteInvoiceData; anything else, null included, is
        // answered with code 400 and no repository call.
        if (param instanceof Invoice) {
            Invoice invoice = (Invoice) param;
            InvoiceRepo dataRepo = new InvoiceRepo();
            dataRepo.callDeleteInvoiceData(listener, requestId, invoice);
        } else {
            listener.onError(requestId, 400, new ApiException(400, "No Valid Param"));
        }
    }

    private void updateInvoiceFlag(boolean hasInvoice) {
        int requestId;
        // Rebuilds the request id from the flag so that the listener registered under 1143 or 1144
        // is found; true fetches the invoice data, and false fetches and checks it.
        if (hasInvoice) {
            requestId = 1143;
        } else {
            requestId = 1144;
        }
        InvoiceErrorListener listener = getListener(requestId);
        InvoiceRepo repo = new InvoiceRepo();
        if (hasInvoice) {
            repo.callGetInvoiceData(listener, requestId);
        } else {
            repo.callGetAndCheckInvoiceData(listener, requestId);
        }
    }

    private void updateInvoice(int requestId, Object param) {
        InvoiceErrorListener listener = getListener(requestId);
        // Same param rule as requestInvoice: any input that is not an Invoice, null included,
        // yields 400 before any repository work.
        if (param instanceof Invoice) {
            Invoice invoice = (Invoice) param;
            InvoiceRepo repo = new InvoiceRepo();
            repo.callUpdateInvoiceData(listener, requestId, invoice);
        } else {
            listener.onError(requestId, 400, new ApiException(400, "No Valid Param"));
        }
    }

    //==================================Invoice=======================================

    private String modelErrorText(BaseModel model) {
        // Returns empty text for null; otherwise a code string "E1", code 5 and message "bad" give
        // "error:E1, status:5, message:bad".
        return (model != null) ? "error:" + model.getErrorCodeString() + ", " + "status:" + model.getErrorCode() + ", " + "message:" + model.getMessage() : "";
    }

    private String exceptionMessage(Exception apiEx) {
        String message = "";
        if (apiEx != null) {
            // Prints the stack trace as a side effect; a null exception yields empty text rather
            // than null.
            apiEx.printStackTrace();
            message = apiEx.getMessage();
        }
        return message;
    }

    private void requestCvsStore(Object param, int requestId) {
        final InvoiceErrorListener listener = getListener(requestId);
        CvsStoreRepo repo = new CvsStoreRepo();
        // Only a Bundle param triggers the CVS check; for any other param there is no repository
        // call, and this method makes no listener callback.
        if (param instanceof Bundle) {
            Bundle bundle = ((Bundle) param);
            CvsInfo cvsInfo = (CvsInfo) bundle.getSerializable("cvsInfo");
            repo.callCheckCvsData(listener, requestId, cvsInfo);
        }
    }

    private void requestCreditCardList(int requestId) {
        final InvoiceErrorListener listener = getListener(requestId);
        CreditCardRepo creditCardRepo = new CreditCardRepo();
        creditCardRepo.callFetchCreditCardList(listener, requestId);
    }

    private void requestCvsList(int requestId) {
        final InvoiceErrorListener listener = getListener(requestId);
        CvsStoreRepo cvsStoreRepo = new CvsStoreRepo();
        cvsStoreRepo.callDefaultCvsInfo(listener, requestId);
    }

    // ========================================
    // == FetLog Api
    // ========================================
    private void requestFetLog(final int requestId, Object data) {
        final InvoiceErrorListener listener = getListener(requestId);

        // An anonymous FetTrackingApi subclass ties the API's three outcome hooks to the listener
        // captured above before sendFetLog runs; data must be a FetLog, or the cast throws.
        new FetTrackingApi(App.appContext) {
            @Override
            public void broadcastError(Exception apiEx) {
                super.broadcastError(apiEx);
                String message = exceptionMessage(apiEx);
                // Failures reported through broadcastError reach the listener as code 402,
                // carrying the exception's message, which is empty when the exception is null.
                listener.onError(requestId, 402, new ApiException(402, message));

                // Passes the text, the request's URL and null as the string arguments; reportEvent
                // forwards only those three to the monitor.
                reportEvent(requestId,
                        message,
                        getRequest().getUrl(),
                        null,
                        apiEx);
            }

            @Override
            public void broadcastResult(BaseModel dataModel) {
                super.broadcastResult(dataModel);
                // A model delivered through broadcastResult is treated as a failure: the
                // listener's error callback gets code 400, while the exception carries the model's
                // own status and message. dataModel is dereferenced here, so it must not be null.
                listener.onError(requestId, 400, new ApiException(dataModel.getStatus(), dataModel.getMessage()));
                reportEvent(requestId,
                        modelErrorText(dataModel),
                        getRequest().getUrl(),
                        null,
                        dataModel);
            }

            @Override
            public void onResultReceived(BaseModel result, Exception exception) {
                // On the success path the monitor is told "received" before the listener gets the
                // result object.
                reportStatus("received");
                listener.onResult(requestId, result);
            }

        }.sendFetLog((FetLog) data);
    }

    private void requestCreditBank() {
        // Must equal the 1021 case id so that getListener finds the listener that launch
        // registered.
        final int qRequestId = 1021;
        final InvoiceErrorListener callback = getListener(qRequestId);

        CreditBankRepo repo = new CreditBankRepo();
        repo.callCreditBonusBankList(callback, qRequestId);
    }

    private void requestAutoLinePay() {
        // Must equal the 1185 case id for the same listener lookup.
        final int qRequestId = 1185;
        final InvoiceErrorListener callback = getListener(qRequestId);

        AutoLinePayRepo dataRepo = new AutoLinePayRepo();
        dataRepo.callPostAutoLinePayInfo(callback, qRequestId);
    }


    protected void reportStatus(String result) {
        helper.onAction(result);
    }

    /**
     * Sends only errorCode, message and site to the monitor; from requestFetLog these hold the
     * message text, the request URL and null, in that order.
     */
    protected void reportEvent(int requestId, String errorCode, String message, String site, Object data) {
        helper.sendExceptionTrackingEvent(errorCode, message, site);
    }
}
