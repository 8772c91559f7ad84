/*
 * Holds the reduction choices made for one order: a picked coupon and the amount it takes off, an
 * entered discount code with its validity flag and reduction, and an optional pre-order record.
 * selectCoupon works out the coupon reduction from the coupon itself. setDiscountCode clears the
 * code's validity and reduction, so whatever validates the code must call setDiscountCodeValid and
 * setDiscountReduction after it. describe renders every field as newline-separated text for
 * logging.
 */
package com.fe.calroro.state;

import com.fe.calroro.App;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model2.Deal;

import java.util.List;

public class CouponSelection {

    /**
     * Log source name, taken from the runtime class, so a subclass logs under its own simple name.
     */
    private String tag = this.getClass().getSimpleName();
    String orderId;
    Coupon coupon;
    List<Coupon> coupons;
    /**
     * Both reductions start at 0, so callers and describe read zero until a coupon or a validated
     * code sets them.
     */
    int couponReduction = 0;
    String discountCode;
    int discountReduction = 0;
    boolean discountCodeValid = false;
    Deal.Order.OrderPreOrder preOrder;

    private final String newline  = "\n";

    public CouponSelection(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void selectCoupon(Coupon coupon) {
        App.logInfo(tag, "select() " + (coupon != null ? coupon.toString() : "null"));
        this.coupon = coupon;
        // A null coupon or a non-positive amount gives 0. For example, amount 150 gives a
        // reduction of 150, and amount -20 gives 0, so this path never stores a negative
        // reduction.
        setCouponReduction(coupon != null && coupon.getAmount() > 0 ? coupon.getAmount() : 0);
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setCouponReduction(int couponReduction) {
        App.logInfo(tag, "set Coupon reduction:" + couponReduction);
        this.couponReduction = couponReduction;
    }

    public int getCouponReduction() {
        return couponReduction;
    }

    /**
     * Returns this so calls can be chained. Any new code throws away the earlier validation
     * result, so validity and reduction must be set again after this call.
     */
    public CouponSelection setDiscountCode(String serial) {
        this.discountCode = serial;
        setDiscountCodeValid(false);
        setDiscountReduction(0);
        return this;
    }

    public String getDiscountCode() {
        return discountCode;
    }


    public void setDiscountCodeValid(boolean discountCodeValid) {
        this.discountCodeValid = discountCodeValid;
    }

    public boolean isDiscountCodeValid() {
        return discountCodeValid;
    }

    public void setDiscountReduction(int discountReduction) {
        this.discountReduction = discountReduction;
    }

    public int getDiscountReduction() {
        return discountReduction;
    }


    public Deal.Order.OrderPreOrder getPreOrder() {
        return preOrder;
    }

    public void setPreOrder(Deal.Order.OrderPreOrder preOrder) {
        this.preOrder = preOrder;
    }

    /**
     * Only the coupon line is skipped when no coupon is set; a missing discount code still gets
     * its line. Any exception is printed and the text built up to that point is returned, so this
     * method does not throw from its body.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("OrderId:").append(getOrderId()).append(newline);
            if (null != getCoupon())
                sb.append("Coupon:").append(getCoupon().getId()).append(newline);

            sb.append("Coupon PriceReduction:").append(getCouponReduction()).append(newline);
            sb.append("DiscountCode:").append(getDiscountCode()).append(newline);
            sb.append("DiscountCode Valid:").append(isDiscountCodeValid()).append(newline);
            sb.append("DiscountCode Reduction:").append(getDiscountReduction()).append(newline);
            Deal.Order.OrderPreOrder preOrder = getPreOrder();
            if (null != preOrder) {
                sb.append("OrderPreOrder Id:").append(preOrder.getOrderPreOderId()).append(newline);
                sb.append("OrderPreOrder CategoryId:").append(preOrder.getCategoryId()).append(newline);
                sb.append("OrderPreOrder Type:").append(preOrder.getPreorderType()).append(newline);
                sb.append("OrderPreOrder PreShipDate:").append(preOrder.getPreShipDate()).append(newline);
                sb.append("OrderPreOrder MaxOrderAmount:").append(preOrder.getMaxOrderAmount()).append(newline);
                sb.append("OrderPreOrder SoldOutAmount:").append(preOrder.getSoldOutAmount()).append(newline);
                sb.append("OrderPreOrder PreWorkDay:").append(preOrder.getPreWorkday()).append(newline);
                sb.append("OrderPreOrder LastOrderAcceptDay:").append(preOrder.getLastOrderAcceptDay()).append(newline);
            }
        } catch (Exception e) {e.printStackTrace();}
        return sb.toString();
    }

}
