/*
 * Checks at checkout that each order's mix of coupon, discount serial code and point reductions
 * obeys the numbered rules noted above buildExaminers. For every order id it combines the product
 * type, attached coupon, serial code, point-use type and point benefit into an int bitmap, picks
 * one examiner per order from that bitmap, and links the examiners into a chain. checkCheckoutDeal
 * starts the chain at the last examiner, so every order is checked. Each conflict is reported to
 * the listener with a localized message loaded through the Context.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;

import com.ec.essential.IUserStateCallback;
import com.ec.essential.state.IDealListener;
import com.fe.calroro.App;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DiscountUsageChecker extends CheckoutDealChain
                            implements IUserStateCallback {

    private final String tag = DiscountUsageChecker.class.getSimpleName();

    /**
     * Used only to load the alert strings shown on conflicts.
     */
    private Context context = null;

    private IUserStateCallback usageCallback = null;

    public DiscountUsageChecker(Context context) {
        this.context = context;
        // The checker registers itself as the usage callback; a caller can replace it through
        // setUsageCallback.
        setUsageCallback(this);
    }

    public void setUsageCallback(IUserStateCallback callback) {
        this.usageCallback = callback;
    }

    @Override
    protected boolean checkCheckoutDeal(IDealListener listener, CheckoutDealData data) {
        // Starts false, so a deal with no orders fails this check.
        boolean isValid = false;

        List<UsageExaminer> usageExaminers = buildExaminers(data);

        if (null != usageExaminers && !(usageExaminers.isEmpty())) {
            // The last examiner in the list heads the chain, which leads back through the earlier
            // ones, so this one call covers every order.
            isValid = usageExaminers.get(usageExaminers.size() - 1).canStartDeal(listener, data);
        }

        return isValid;
    }

    /*
        1. 折價券、折扣序號,僅能二擇一使用;
        2. 點數折抵優惠期間,購物金、優惠折扣序號與 快樂購卡點數,請擇一使用。
        3. 本商品不適用 Coupon, 折扣序號 折抵消費
        4. 點數折抵優惠期間 本商品不適用 Coupon, 折扣序號 折抵消費
    */
    private List<UsageExaminer> buildExaminers(CheckoutDealData data) {

        // Empty when the deal has no order ids; no examiners are built then and null is returned.
        HashMap<String, Integer> bitmaps = buildUseBits(data);

        if (null != bitmaps && !bitmaps.isEmpty()) {

            List<String> orderIds = data.getOrderIds();
            // Takes its order ids from the same data as buildUseBits, so each id finds its bitmap
            // entry.
            return buildExaminerList(orderIds, bitmaps);
        }

        return null;
    }

    private List<UsageExaminer> buildExaminerList(List<String> orderIds, HashMap<String, Integer> bitmaps) {

        List<UsageExaminer> result = new ArrayList<>();

        for (String id : orderIds) {

            Integer bitmap  = bitmaps.get(id);
            // Unboxed directly; an id absent from bitmaps would throw NullPointerException here.
            int useBitmap   = bitmap.intValue();

            App.logInfo(tag, "getUsageExaminer(), orderId: " + id
                            + ", useBit: " + useBitmap);

            UsageExaminer examiner = createExaminer(id, useBitmap);

            // Each new examiner points back to the one added before it; for orders A, B, C this
            // gives the chain C to B to A, with A at the end.
            if (1 <= result.size()) {
                examiner.setNext(result.get(result.size() - 1));
            }

            result.add(examiner);
        }

        return result;
    }

    /**
     * Chooses by the product-type bits: 2 selects the product rules (3) and (4), 1 selects the
     * order rules (1) and (2), and any other value leaves no rule. Within each type the
     * point-period rule is tested first and breaks out, so when both rules match, the point-period
     * examiner wins.
     */
    private UsageExaminer createExaminer(String orderId, int useBitmap) {

        UsageExaminer usageExaminer = null;

        switch (DiscountValidationUtil.getProductTypeBits(useBitmap)) {
            // 商品
            case 2: {

                // (4) 點數折抵優惠期間 本商品不適用 Coupon, 折扣序號 折抵消費
                if (DiscountValidationUtil.isTwentyFlagSet(useBitmap) && hasBit(useBitmap, 88)) {
                    usageExaminer = new PointsDiscountExaminer(orderId);
                    break;
                }

                // (3) 本商品不適用 Coupon, 折扣序號 折抵消費
                if (hasBit(useBitmap, 24)) {
                    usageExaminer = new SpecialProductExaminer(orderId);
                }

                break;
            }

            // 訂單
            case 1: {

                // (2) 點數折抵優惠期間,購物金、優惠折扣序號與 快樂購卡點數,請擇一使用。
                if (DiscountValidationUtil.isTwentyFlagSet(useBitmap) && hasBit(useBitmap, 88)) {
                    usageExaminer = new ThreeWayExclusiveExaminer(orderId);
                    break;
                }

                // (1) 折價券、折扣序號,僅能二擇一使用
                if (hasBit(useBitmap, 24)) {
                    usageExaminer = new TwoWayExclusiveExaminer(orderId);
                }

                break;
            }

            default:
                usageExaminer = null;
        }

        // A DummyExaminer fills any gap, so every order has a link and the chain is not broken.
        return null == usageExaminer ? new DummyExaminer(orderId) : usageExaminer;
    }

    /**
     * True when any bit of flag is also set in the value, so a mask of several bits matches on one
     * of them; for example a bitmap of 8 tested against 24 gives 8 & 24 = 8, which counts.
     */
    private boolean hasBit(int original, int flag) {
        return !(0 == (original & flag));
    }

    private HashMap<String, Integer> buildUseBits(CheckoutDealData data) {

        HashMap<String, Integer> useBits = new HashMap<>();

        HashMap<String, DiscountValidationUtil.ProductType> typeMap
                = DiscountValidationUtil.getProductTypes(data);

        DiscountValidationUtil.HappyGoPointUseType meta
                = DiscountValidationUtil.getHappyGoPointUseType(data);

        // Points count as in use when the deal's benefit is positive; zero or less means no point
        // reduction.
        boolean isPointUsing = data.benefit > 0;
        List<String> orderIds = data.getOrderIds();

        if (!(orderIds.isEmpty())) {
            for (String id : orderIds) {
                boolean isCouponAttached = (null != data.getCouponOf(id));
                // Has discount code
                String orderNote = data.getOrderNote(id);
                // A serial code counts only when the order note is non-empty and the order flag is
                // set; the two exclusivity examiners repeat this same test.
                boolean isSerialAttached = (!TextUtils.isEmpty(orderNote)) && (data.isOrderFlag(id));

                int useBit = computeUseBit(typeMap.get(id), isCouponAttached,
                        isSerialAttached, meta, isPointUsing);


                App.logInfo(tag, "useBit: " + useBit);
                // Keyed by order id, so a repeated id in the list overwrites its earlier bitmap.
                useBits.put(id, useBit);
            }
        }

        return useBits;
    }

    private int computeUseBit(DiscountValidationUtil.ProductType type, boolean isCouponAttached,
                              boolean isSerialAttached, DiscountValidationUtil.HappyGoPointUseType meta,
                              boolean isPointUsing) {

        return DiscountValidationUtil.combineFlags(type, isCouponAttached, isSerialAttached,
                meta, isPointUsing);
    }

    /**
     * Base link of the per-order chain: each examiner runs checkOrder for its own order id and
     * then defers to next, which holds the examiner built for the previous order id.
     */
    private abstract class UsageExaminer implements CheckoutDealStep {

        /**
         * Fixed at construction; passed to checkOrder on every call.
         */
        private String              orderId = null;
        private CheckoutDealStep    next    = null;

        UsageExaminer(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public boolean canStartDeal(IDealListener listener, CheckoutDealData data) {
            boolean result = checkOrder(listener, data, orderId);
            if (null != getNext()) {
                // The non-short-circuit &= still calls the rest of the chain after a failure, so
                // every order reports its own conflicts.
                result &= getNext().canStartDeal(listener, data);
            }

            App.logInfo(tag, "validate; mOrderId: " + orderId
                    + ", isValid: " + result);
            return result;
        }

        @Override
        public boolean canFinishDeal(IDealListener listener, CheckoutDealData data) {
            boolean result = true;
            // Unlike canStartDeal, this stops at the first failing order and skips the rest of the
            // chain.
            if (true == checkOrder(listener, data, orderId)) {
                if (null != getNext()) {
                    result = getNext().canFinishDeal(listener, data);
                }
            } else {
                result = false;
            }

            App.logInfo(tag, "validatePromise; mOrderId: " + orderId
                    + ", isValid: " + result);

            return result;
        }

        protected abstract boolean checkOrder(IDealListener listener,
                                              CheckoutDealData data, String orderId);

        public CheckoutDealStep getNext() {
            return next;
        }

        public void setNext(CheckoutDealStep next) {
            this.next = next;
        }
    }

    private class DummyExaminer extends UsageExaminer {

        DummyExaminer(String orderId) {
            super(orderId);
        }

        @Override
        protected boolean checkOrder(IDealListener listener, CheckoutDealData data, String orderId) {
            // Passing leaves the chain's combined result to be decided by the other orders.
            App.logInfo(tag, "DummyExaminer. A case without handling, set valid.");
            return true;
        }
    }

    //(1)折價卷、折扣序號,僅能二擇一使用
    private class TwoWayExclusiveExaminer extends UsageExaminer {

        TwoWayExclusiveExaminer(String orderId) {
            super(orderId);
        }

        @Override
        protected boolean checkOrder(IDealListener listener, CheckoutDealData data, String orderId) {

            App.logInfo(tag, "(1)折價卷、折扣序號,僅能二擇一使用, HappyGo: 40=>10");
            boolean result = true;
            final boolean isCouponAttached = (null != data.getCouponOf(orderId));
            final boolean hasSerialCode = !(TextUtils.isEmpty(data.getOrderNote(orderId)))
                    && data.isOrderFlag(orderId);

            // Fails only when both are present; either one alone is allowed, and both items are
            // flagged with the same message.
            if (isCouponAttached && hasSerialCode) {
                result = false;
                String message = context.getString(R.string.alert_reduction_one_allowed_among_two);

                listener.onItemFailed(IDealListener.DealItem.Coupon,
                                    IDealListener.FailReason.BusinessPolicyConflict,
                                    message);

                listener.onItemFailed(IDealListener.DealItem.DiscountSerialCode,
                                    IDealListener.FailReason.BusinessPolicyConflict,
                                    message);
            }

            return result;
        }
    }

    //(2)點數折抵優惠期間,請擇一使用。
    private class ThreeWayExclusiveExaminer extends UsageExaminer {

        ThreeWayExclusiveExaminer(String orderId) {
            super(orderId);
        }

        @Override
        protected boolean checkOrder(IDealListener listener, CheckoutDealData data, String orderId) {

            App.logInfo(tag, "(2)點數折抵優惠期間,購物金、優惠折扣序號與 快樂購卡點數,請擇一使用。, " +
                            "HappyGo: 20=>10");

            boolean result = true;
            // Counts the reductions present: a coupon, a serial code (non-empty note with the
            // order flag set), and the option reported by CheckoutReductionOptions.hasEitherOr.
            int count = 0;
            count = (null != data.getCouponOf(orderId))             ? (count + 1) : count;
            count = (!TextUtils.isEmpty(data.getOrderNote(orderId)) && data.isOrderFlag(orderId)) ? (count + 1) : count;

            if (CheckoutReductionOptions.hasEitherOr(data)) {
                count += 1;
            }

            // More than one fails; for example a coupon plus the hasEitherOr option gives a count
            // of 2, and all three items are then flagged.
            if (1 < count) {
                result = false;
                String message = context.getString(R.string.alert_reduction_one_allowed_among_three);

                listener.onItemFailed(IDealListener.DealItem.Coupon,
                        IDealListener.FailReason.BusinessPolicyConflict,
                        message);

                listener.onItemFailed(IDealListener.DealItem.DiscountSerialCode,
                        IDealListener.FailReason.BusinessPolicyConflict,
                        message);

                listener.onItemFailed(IDealListener.DealItem.DiscountPoints,
                        IDealListener.FailReason.BusinessPolicyConflict,
                        message);
            }

            return result;
        }
    }

    // (3)本商品不適用 Coupon, 折扣序號 折抵消費
    private class SpecialProductExaminer extends UsageExaminer {

        SpecialProductExaminer(String orderId) {
            super(orderId);
        }

        @Override
        protected boolean checkOrder(IDealListener listener, CheckoutDealData data, String orderId) {

            App.logInfo(tag, "(3)本商品不適用 Coupon, 折扣序號 折抵消費, " +
                            "HappyGo: 40=>10");

            boolean result = true;
            boolean isCouponAttached = (null != data.getCouponOf(orderId));
            // Here any non-empty order note counts as a serial code, without the order-flag test
            // used by the exclusivity examiners.
            boolean isSerialCodeEmpty = TextUtils.isEmpty(data.getOrderNote(orderId));

            // The coupon is tested first, so when both are present only the Coupon item is
            // reported.
            if ((isCouponAttached)) {
                result = false;
                String message = context.getString(R.string.alert_reduction_no_one_allowed);

                listener.onItemFailed(IDealListener.DealItem.Coupon,
                        IDealListener.FailReason.BusinessPolicyConflict,
                        message);
            } else if ((!isSerialCodeEmpty)) {
                result = false;
                String message = context.getString(R.string.alert_reduction_no_one_allowed);

                listener.onItemFailed(IDealListener.DealItem.DiscountSerialCode,
                        IDealListener.FailReason.BusinessPolicyConflict,
                        message);
            }

            return result;
        }
    }

    // (4)點數折抵優惠期間 本商品不適用 Coupon, 折扣序號 折抵消費,
    private class PointsDiscountExaminer extends UsageExaminer {

        PointsDiscountExaminer(String orderId) {
            super(orderId);
        }

        @Override
        protected boolean checkOrder(IDealListener listener, CheckoutDealData data, String orderId) {

            App.logInfo(tag, "(4)點數折抵優惠期間 本商品不適用 Coupon, 折扣序號 折抵消費, " +
                    "HappyGo: 20=>10");

            boolean result = true;
            boolean isCouponAttached = (null != data.getCouponOf(orderId));
            // Same tests and order as SpecialProductExaminer; only the alert string differs.
            boolean isSerialCodeEmpty = TextUtils.isEmpty(data.getOrderNote(orderId));

            if ((isCouponAttached)) {
                result = false;
                String message = context.getString(R.string.alert_reduction_no_one_allowed_for_special);

                listener.onItemFailed(IDealListener.DealItem.Coupon,
                        IDealListener.FailReason.BusinessPolicyConflict,
                        message);
            } else if ((!isSerialCodeEmpty)) {
                result = false;
                String message = context.getString(R.string.alert_reduction_no_one_allowed_for_special);

                listener.onItemFailed(IDealListener.DealItem.DiscountSerialCode,
                        IDealListener.FailReason.BusinessPolicyConflict,
                        message);
            }

            return result;
        }
    }
}
