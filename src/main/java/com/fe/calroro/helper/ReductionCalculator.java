/*
 * Sends a cart reduction calculation to RemoteDispatchManager and routes each reply to the
 * callback that came with its request. Callers' callbacks wait in a FIFO deque, and every reply,
 * whether a result or an error, polls the head, so pairing depends on replies arriving in request
 * order. One shared RemoteDispatchManager.ReductionCallback receives all replies, unpacks the
 * CalculateReductionVO fields and forwards them to the queued callback. The dispatch manager and
 * the bundle builder are created lazily on first use from the stored Context.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.CalculateReductionVO;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.provider.RemoteDispatchManager;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;

public class ReductionCalculator {

    private final String TAG = ReductionCalculator.class.getSimpleName();

    private RemoteDispatchManager reductionApi;
    private ProductHelper bundleFactory;
    private Context context;
    /**
     * Callbacks waiting for replies, oldest first: offer adds at the tail, poll takes from the
     * head, and pollLast withdraws the newest when its request could not be sent.
     */
    private Deque<ReductionCallback> pendingCallbacks = new LinkedList<>();


    /**
     * Stands in for a null caller callback, so the queue keeps one entry per request and later
     * replies are not shifted onto the wrong caller; it only logs.
     */
    private final ReductionCallback defaultCallback = new ReductionCallback() {
        @Override
        public void onResult(boolean isMerchantable, boolean isPreferential, boolean hasFreight, int price, int extraCost, String description) {
            App.logInfo(TAG, "onNotifyHitResult(); " +
                    "isMerchantable: " + isMerchantable + ", "+
                    "isPreferential: " + isPreferential + ", "+
                    "hasFreight: " + hasFreight + ", "+
                    "Price: " + price + ", "+
                    "ExtraCost: " + extraCost + ", "+
                    "Description: " + description);
        }

        @Override
        public void onError(int errorCode, ApiException apiException) {
            App.logInfo(TAG, "onNotifyHitError(); errorCode: " + errorCode + ", apiException: " + apiException.toString());
        }
    };


    /**
     * Single listener passed with every request; its replies carry no request identity, so the
     * only link to a caller is queue order.
     */
    private final RemoteDispatchManager.ReductionCallback reductionCallback = new RemoteDispatchManager.ReductionCallback() {

        @Override
        public void onSuccess(CalculateReductionVO vo) {
            // A null result answers its callback with error 400, as a failed request does, so the
            // queue stays aligned with the replies.
            if(vo != null){
                boolean isMerchantable = vo.isMerchantable();
                boolean isPreferential = vo.isAchieved();
                int charge = vo.getChargeAmount();
                int freightCost = vo.getShoppingCost();
                // A positive getShoppingCost value sets hasFreight; zero gives false.
                boolean hasFreight = freightCost > 0;

                // The callback receives getResultExpression as its description, while the log line
                // shows getRuleExplanation instead.
                String description = vo.getResultExpression();
                String ruleExplanation = vo.getRuleExplanation();

                App.logInfo(TAG, "onFinish(); "
                        + "isMerchantable: " + isMerchantable + ", "
                        + "isPreferential: " + isPreferential + ", "
                        + "hasFreight: " + hasFreight+ ", "
                        + "Price: " + charge + ", "
                        + "ExtraCost: "+ freightCost + ", "
                        + "Description: " + ruleExplanation);

                notifyResult(isMerchantable, isPreferential, hasFreight, charge, freightCost, description);
            } else {
                notifyError(400, new ApiException(400, ""));
            }
        }

        @Override
        public void onError(int errorCode, ApiException apiException) {
            App.logInfo(TAG, "onError(); errorCode: " + errorCode + ", apiException: " + apiException.toString());
            notifyError(errorCode, apiException);
        }

    };

    /**
     * Only the Context is kept here; the dispatch manager built from it is created at the first
     * request.
     */
    public ReductionCalculator(Context context) {
        this.context = context;
    }

    /**
     *
     * Call the calculate method, then the listener will be notified
     *
     */

    @Deprecated
    public void calculateReduction(int cartType, int campaignType, int campaignId, CartDetail cartDetail, ReductionCallback callback) {
        // campaignType is passed as prePType and campaignId as rePType, with null for prePs and
        // rePs.
        calculateReductionDetailed(cartType, null, campaignType, null, campaignId, cartDetail, callback);
    }

    /**
     *
     * Call the calculate method, then the listener will be notified
     *
     */
    public void calculateReductionDetailed(int cartType, ArrayList<Integer> prePs, int prePType, ArrayList<Integer> rePs, int rePType, CartDetail cartDetail, ReductionCallback callback) {
        // The callback is queued before the request, so an immediate synchronous reply still finds
        // it. If the request fails, that callback is taken back off the queue and gets error 400.
        boolean requestSuccess;
        enqueueCallback(callback);
        requestSuccess = requestReduction(cartType, prePs, prePType, rePs, rePType, cartDetail);
        if (!requestSuccess) {
            pendingCallbacks.pollLast().onError(400, new ApiException(400, ""));
        }
    }

    /**
     * A null callback is replaced by defaultCallback before queueing, so the deque holds no nulls
     * and a null from pollCallback means the queue was empty.
     */
    private void enqueueCallback(ReductionCallback callback) {
        callback = callback == null ? defaultCallback : callback;
        pendingCallbacks.offer(callback);
    }

    private void notifyResult(boolean isMerchantable, boolean isPreferential, boolean hasFreight, int price, int extraCost, String description) {
        ReductionCallback callback = pollCallback();
        if (callback != null) {
            callback.onResult(isMerchantable, isPreferential, hasFreight, price, extraCost, description);
        }
    }

    private void notifyError(int errorCode, ApiException apiException) {
        ReductionCallback callback = pollCallback();
        if (callback != null) {
            callback.onError(errorCode, apiException);
        }
    }

    /**
     * Returns null when the queue is empty, that is, for a reply with no waiting request;
     * notifyResult and notifyError then drop that reply.
     */
    private ReductionCallback pollCallback() {
        ReductionCallback callback = null;
        if (!this.pendingCallbacks.isEmpty()) {
            callback = this.pendingCallbacks.poll();
        }
        return callback;
    }

    /**
     * Returns what calculateReduction reports for sending the request; false makes
     * calculateReductionDetailed withdraw the callback it just queued.
     */
    private boolean requestReduction(int cartType, ArrayList<Integer> prePs, int prePType, ArrayList<Integer> rePs, int rePType, CartDetail cartDetail) {
        boolean success;
        Bundle bundle = getBundleFactory().buildCartBundle(cartType, prePs, prePType, rePs, rePType, cartDetail);
        success = getReductionApi().calculateReduction(bundle, reductionCallback);
        return success;
    }

    /**
     * Created on first request and reused, so every request goes through this instance with the
     * single reductionCallback.
     */
    private RemoteDispatchManager getReductionApi() {
        if (reductionApi == null) {
            reductionApi = new RemoteDispatchManager(this.context);
        }
        return reductionApi;
    }

    private ProductHelper getBundleFactory() {
        if (this.bundleFactory == null) {
            this.bundleFactory = new ProductHelper();
        }
        return this.bundleFactory;
    }

    /**
     * A request's callback is answered by onResult with the unpacked reply fields, or by onError
     * with the dispatch manager's code, or with 400 for a null reply or a send that failed.
     */
    public interface ReductionCallback {
        void onError(int errorCode, ApiException apiException);

        void onResult(boolean isMerchantable, boolean isPreferential, boolean hasFreight, int price, int extraCost, String description);
    }
}
