/*
 * Submits a checkout for a set of order ids on top of BaseCheckoutSender. setupCheckout stores the
 * order, cart type, invoice device id and order ids, then starts sendCheckout. The overridden
 * hooks build the request map and fill coupon, discount-code, point, benefit and pre-ship-date
 * fields. They read those from the order by position, matched to each order id. On success,
 * third-party payments first load the order detail through the cloud service before the listener
 * hears the result; other pay types report at once. Tracking events follow each reported success.
 */
package com.fe.calroro.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.AfterPay;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CheckoutResult;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model2.DoCheckOut;
import com.fe.calroro.model2.NewCheckOut;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.util.TrackerHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mk.app.service.pic.PictureLoader;

public class CheckoutOrderSender extends BaseCheckoutSender {

    private final String logTag2 = this.getClass().getSimpleName();

    public CheckoutOrderSender(Context ctx) {
        super(ctx);
    }

    /**
     * Order ids are appended to errorOrderIds rather than replacing them. The session id is taken
     * from the member's invoice device.
     */
    public void setupCheckout(CheckoutOrder order, String cartTypeId, DoCheckOut doCheckOut, List<String> checkoutSets) {
        this.cartTypeId = cartTypeId;
        this.sessionId = doCheckOut.getMemberInfo().getInvoiceDevice().getId();
        this.order = order;
        this.errorOrderIds.addAll(checkoutSets);
        this.sendCheckout(errorOrderIds);
    }

    @Override
    protected HashMap<String, Object> buildRequestParams(List<String> list) {
        // Only for the log line: ids "A" and "B" log as "[A][B]".
        StringBuilder sb = new StringBuilder();
        for (String orderId : list) {
            sb.append("[");
            sb.append(orderId);
            sb.append("]");
        }
        App.logInfo(logTag2," createParam() -> orderIds :" + sb.toString());

        NewCheckOut checkout = buildCheckOut();
        // The invoice member vehicle number is the invoice device id stored by setupCheckout.
        checkout.setEInvoiceMemberVehicleNum(this.sessionId);

        HashMap<String, Object> param = new HashMap<>();
        param.put("checkout", checkout);
        param.put("orderIds", list);
        param.put("timestamp", System.currentTimeMillis());
        return param;
    }

    @Override
    protected void fillBaseFields(NewCheckOut checkout) {
        // Coupons and discount codes are parallel lists read by position against errorOrderIds.
        // Each must have at least as many entries as there are order ids, or get throws
        // IndexOutOfBoundsException. A null coupon or an empty code at a position is skipped.
        ArrayList<String> couponList = new ArrayList<>();
        ArrayList<String> discountCodeList = new ArrayList<>();

        List<Coupon> coupons = order.getCouponList();
        List<String> discountCodes = order.getDiscountCodeList();

        int size = errorOrderIds.size();
        for (int i = 0; i < size; i++) {
            String orderId = errorOrderIds.get(i);
            Coupon coupon = coupons.get(i);
            if (coupon != null) {
                couponList.add(combine(orderId, coupon.getId()));
            }
            String discountCode = discountCodes.get(i);
            if (!TextUtils.isEmpty(discountCode)) {
                discountCodeList.add(combine(orderId, discountCode));
            }
        }
        checkout.setSelCouponLists(couponList);
        checkout.setSelDiscountCodeList(discountCodeList);
        checkout.setHappyGoValue(order.getPoint());
        checkout.setBenefitAmount(order.getBenefit());
    }

    @Override
    protected void fillSubclassFields(NewCheckOut checkout) {
        ArrayList<String> preOrderList = new ArrayList<>();

        // Pre-ship dates use the same positional alignment. A null list results in an empty list
        // being set, and empty dates are skipped.
        List<String> preOrders = order.getPreOrderList();
        int size = errorOrderIds.size();
        if (preOrders != null) {
        for (int i = 0; i < size; i++) {
            String orderId = errorOrderIds.get(i);
            String preShipDate = preOrders.get(i);
            if (!TextUtils.isEmpty(preShipDate)) {
                preOrderList.add(combine(orderId, preShipDate));
            }
        }
        }
        checkout.setSelPreShipDateList(preOrderList);
    }

    @Override
    protected void onCheckoutSuccess(final String dealId, final ArrayList<String> orderIdSet, AfterPay afterPay) {
        App.logInfo(logTag2, "postCheckoutProcess() dealId:" + dealId + ", orderIdSet.size:" + orderIdSet.size());
        CheckoutPayType payType = getPayType();
        switch (payType) {
            case ThirdParty: {
                // Third-party payments need the order's third-party pay info, so the order detail
                // for dealId is loaded before the listener is told of success.
                PictureLoader cloudService = CloudServiceManager.getCloudService();
                cloudService.init(context);
                cloudService.load(1059, dealId, new BaseCallback() {

                    @Override
                    public void onFailed(int requestId, int result, ApiException e) {
                        // The failure bundle always carries dealId, the order ids and the result
                        // code. error_message is added only when the exception has a non-empty
                        // message.
                        Bundle errorInfo = buildErrorBundle(dealId, orderIdSet);
                        String manualMsg = "";
                        if (e != null && !TextUtils.isEmpty(e.getErrorMessage())) {
                            manualMsg = e.getErrorMessage();
                            errorInfo.putString("error_message", manualMsg);
                        }
                        errorInfo.putInt("error_code", result);
                        getListener().onError(errorInfo, orderIdSet);
                        String logMsg = context.getString(R.string.tracking_exception_checkout, dealId, manualMsg);
                        TrackerHelper.trackError(logTag2, "api_response_error", logMsg);
                    }

                    @Override
                    public void onEventWith(int requestId, Object result) {
                        // Only an OrderDetail counts as success. Anything else is reported as
                        // error code 400 with the generic response_error text, and is tracked as
                        // "Invalid Format".
                        if (result instanceof OrderDetail) {
                            OrderDetail orderDetail = (OrderDetail) result;
                            CheckoutResult data = buildCheckoutResult(dealId, orderIdSet, orderDetail, afterPay);
                            getListener().onResult(data, null);
                            // Tracking runs only after the listener has received the result.
                            proceedCheckout2(dealId);
                        } else {
                            // response 內容解析錯誤
                            Bundle errorInfo = buildErrorBundle(dealId, orderIdSet);
                            String manualMsg = context.getString(R.string.response_error);
                            errorInfo.putString("error_message", manualMsg);
                            errorInfo.putInt("error_code", 400);
                            getListener().onError(errorInfo, orderIdSet);
                            String logMsg = context.getString(R.string.tracking_exception_checkout, dealId, "Invalid Format");
                            TrackerHelper.trackError(logTag2, "api_response_error", logMsg);
                        }
                    }
                });
                break;
            }
            default:
            {
                // Without third-party payment there is no order detail, so the result carries no
                // third-party pay info.
                CheckoutResult data = buildCheckoutResult(dealId, orderIdSet, null, afterPay);
                getListener().onResult(data, null);
                proceedCheckout2(dealId);
                break;
            }
        }
    }

    /**
     * Order detail and after-pay are optional; a null leaves the corresponding field unset.
     */
    private CheckoutResult buildCheckoutResult(String dealId, ArrayList<String> orderIdSet, OrderDetail orderDetail, AfterPay afterPay) {
        CheckoutResult data = new CheckoutResult();
        data.setPaymentDealId(dealId);
        data.setOrderIdSet(orderIdSet);
        if (orderDetail != null) {
            data.setThirdPartyPayInfo(orderDetail.getThirdPartyPayInfo());
        }
        if (afterPay != null) {
            data.setAfterPay(afterPay);
        }
        return data;
    }

    @Override
    protected Bundle buildErrorBundle(String dealId, ArrayList<String> orderIdSet) {
        Bundle errorInfo = new Bundle();
        errorInfo.putString("dealId", dealId);
        errorInfo.putSerializable("order_id_set", orderIdSet);
        return errorInfo;
    }

    private void proceedCheckout2(String dealId) {

        // Sends two events: FinishCheckout with the order, dealId, the order amount as revenue and
        // an empty screen name, then CheckoutSteps with step 3.
        long revenue = order.getAmount();
        Bundle data = new Bundle();
        data.putSerializable("checkoutOrder", order);
        data.putString("dealId", dealId);
        data.putLong("revenue", revenue);
        data.putString("screenName", "");
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.FinishCheckout.toString(), data, "", System.currentTimeMillis());

        Bundle data2 = new Bundle();
        data2.putInt("step", 3);
        data2.putSerializable("checkoutOrder", order);
        TrackingManager.getInstance().sendEvent(BaseTracker.Event.CheckoutSteps.toString(), data2);
    }
}
