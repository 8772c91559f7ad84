/*
 * Runs two remote checks, an invoice vehicle code and a discount code, through the
 * CloudServiceManager singleton and reports each outcome to one DiscountCodeListener. Both
 * requests share cloudCallback, which routes by request code: 1011 goes to invoiceCallback and
 * 1025 goes to discountCallback. Those callbacks report success through onEventObject and failure
 * through onEventText with a negative status and a message. setListener has to be called before
 * any reply arrives, because results go through getListener without a check.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.ec.essential.ResultCallback;
import com.ec.essential.VerificationNotifier;
import com.ec.essential.Verifier;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.GenericResponsePayload;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model2.DiscountCodeResponse;
import com.fe.calroro.model2.Result;

import mk.app.service.pic.PictureProgressCallback;

public class CloudVerificationProvider implements Verifier, VerificationNotifier {
    private ResultCallback.DiscountCodeListener listener;
    private final String tag = CloudVerificationProvider.class.getSimpleName();

    public enum Target {
        DiscountCode, InvoiceVehicle
    }

    /**
     * Shared router for both requests. Success and error events with codes other than 1011 and
     * 1025 are logged and otherwise dropped.
     */
    private PictureProgressCallback cloudCallback = new BaseCallback() {
        @Override
        public void onEventWith(int requestCode, Object result) {
            App.logInfo(tag, "onDataIncoming(): " + requestCode);
            switch (requestCode) {
                case 1011:
                    invoiceCallback.onEventWith(requestCode, result);
                    break;

                case 1025:
                    discountCallback.onEventWith(requestCode, result);
                    break;
            }
        }

        @Override
        public void onEvent(int requestCode) {
            App.logInfo(tag, "onError(): " + requestCode);
            switch (requestCode) {
                case 1011:
                    invoiceCallback.onEvent(requestCode);
                    break;

                case 1025:
                    discountCallback.onEvent(requestCode);
                    break;
            }

        }

        @Override
        public void onFailed(int requestCode, int errorCode, ApiException exception) {
            switch (requestCode) {
                case 1011:
                    invoiceCallback.onFailed(requestCode, errorCode, exception);
                    break;

                case 1025:
                    discountCallback.onFailed(requestCode, errorCode, exception);
                    break;
            }
        }

    };

    /**
     * Handles 1025 replies. A DiscountCodeResponse whose result is available reports the discount
     * value through onEventObject. An unavailable result reports -4 with the server message. A
     * null result or any other type produces no callback.
     */
    private PictureProgressCallback discountCallback = new BaseCallback() {
        @Override
        public void onEventWith(int requestCode, Object result) {
            if (result != null && result instanceof DiscountCodeResponse) {
                DiscountCodeResponse response = (DiscountCodeResponse) result;
                Result wrappedResult = response.getPayload().getResult();
                App.logInfo(tag, "DiscountCode:" + wrappedResult.toString());
                int click = wrappedResult.getDiscount();
                if (wrappedResult.isAvailableFlag()) {
                    getListener().onEventObject(CloudVerificationProvider.Target.DiscountCode.toString(), click, null);
                } else {
                    getListener().onEventText(CloudVerificationProvider.Target.DiscountCode.toString(), -4, wrappedResult.getMsg());
                }
            }
        }

        // Request failures report -9 with the exception's message, or with an empty string when
        // there is no exception.
        @Override
        public void onFailed(int requestCode, int errorCode, ApiException exception) {
            String error = "";
            if (exception != null) {
                error = exception.getErrorMessage();
            }
            getListener().onEventText(CloudVerificationProvider.Target.DiscountCode.toString(), -9, error);
        }
    };

    /**
     * Handles 1011 replies. Payload code 1 reports success with value 0, any other numeric code
     * reports -3 with the payload message, and a null or non-payload result reports -9 with an
     * empty message.
     */
    private PictureProgressCallback invoiceCallback = new BaseCallback() {
        @Override
        public void onEventWith(int requestCode, Object result) {
            if (result != null && result instanceof GenericResponsePayload) {
                GenericResponsePayload compactResponse = (GenericResponsePayload) result;
                // getCode() must be a numeric string because it is parsed with Integer.valueOf; a
                // code of "01" parses to 1 and counts as success.
                if (1 == Integer.valueOf(compactResponse.getCode())) { // Payload Code
                    getListener().onEventObject(CloudVerificationProvider.Target.InvoiceVehicle.toString(), 0, null);
                } else {
                    getListener().onEventText(CloudVerificationProvider.Target.InvoiceVehicle.toString(), -3, compactResponse.getMessage());
                }
            } else {
                getListener().onEventText(CloudVerificationProvider.Target.InvoiceVehicle.toString(), -9, "");
            }
        }

        @Override
        public void onFailed(int requestCode, int errorCode, ApiException exception) {
            getListener().onEventText(CloudVerificationProvider.Target.InvoiceVehicle.toString(), -9, "");
        }
    };

    private CloudServiceManager serviceManager;

    /**
     * Each new provider calls init with its context on the same manager instance that getInstance
     * returns.
     */
    public CloudVerificationProvider(Context context) {
        this.serviceManager = CloudServiceManager.getInstance();
        this.serviceManager.init(context);
    }

    @Override
    public void setListener(ResultCallback.DiscountCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void verifyInvoiceVehicle(String vehicle) {
        // Both verify methods pass cloudCallback rather than the specific handler, so the routing
        // switch decides who handles the reply.
        serviceManager.launchRequest(1011, vehicle, cloudCallback);
    }

    @Override
    public void verifyDiscountCode(Bundle bundle) {
        serviceManager.launchRequest(1025, bundle, cloudCallback);
    }

    private ResultCallback.DiscountCodeListener getListener() {
        return listener;
    }
}
