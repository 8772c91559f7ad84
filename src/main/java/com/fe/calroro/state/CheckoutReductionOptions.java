/*
 * Works out which checkout reductions may be used, as a Bundle of booleans keyed by ReductionType
 * names. The reductions are coupon, discount code, HappyGo points and their special form, and
 * welfare points. setCheckoutData stores the deal and the allowDiscount flag. getReductionBundle
 * then starts from a product-specific template built by one of the three build methods and passes
 * it through applyReductionRules, which turns off anything the deal cannot supply and adds a rule
 * description string. getBundleForType answers a different question: once one reduction is chosen,
 * which others may still be combined with it.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.os.Bundle;

import com.ec.essential.IUserStateCallback;
import com.calroro.mobileapp.R;

public class CheckoutReductionOptions implements IUserStateCallback, IReductionOptionExam<CheckoutDealData> {

    private final String className = CheckoutReductionOptions.class.getSimpleName();

    private CheckoutDealData checkoutData;
    private boolean allowDiscount = true;

    private Context context;

    public CheckoutReductionOptions() {}

    public CheckoutReductionOptions(Context context) {
        this.context = context;
    }

    /**
     * False when the deal carries no reward point; otherwise the reward point's isEitherOr flag
     * decides. The argument itself must not be null.
     */
    public static boolean hasEitherOr(CheckoutDealData checkoutDataData) {
        boolean hasEitherOr = false;

        if(checkoutDataData.getRewardPoint() != null) {
            hasEitherOr = checkoutDataData.getRewardPoint().isEitherOr();
        }

        return hasEitherOr;
    }

    @Override
    public void setCheckoutData(CheckoutDealData checkoutData, boolean allowDiscount) {
        this.checkoutData = checkoutData;
        this.allowDiscount = allowDiscount;
    }

    public Bundle getReductionBundle(ReductionProduct product, ReductionType reductionType) {
        // A null product keeps this all-enabled template; the switch replaces it for every
        // non-null product.
        Bundle options = createAllEnabledBundle();

        if(product != null) {
            switch (product) {
                case General:
                    options = buildGeneralOptions(reductionType);
                    break;
                case Promotion:
                    options = buildPromotionOptions(reductionType);
                    break;
                case NoCouponAllowed:
                    options = buildNoCouponOptions(reductionType);
                    break;
                default:
                    options = createAllEnabledBundle();
                    break;
            }
        }

        // Uses the state from setCheckoutData. Before that call checkoutData is null, so
        // applyReductionRules returns the template unchanged and adds no rule_description.
        options = applyReductionRules(allowDiscount, checkoutData, options);

        return options;
    }

    @Override
    public Bundle getBundleForType(ReductionType reductionType, CheckoutDealData reductionData) {
        // With null data every has-flag stays true and hasEitherOr stays false, so only a Coupon
        // or DiscountCode pick can enable anything.
        boolean hasEitherOr = reductionData != null && CheckoutReductionOptions.hasEitherOr(reductionData);
        boolean hasCoupon = true;
        boolean hasDiscountCode = true;
        boolean hasHappyGoPoint = true;
        boolean hasWelfarePoint = true;

        if( reductionData != null ) {
            hasCoupon = reductionData.getCoupon() != null;
            hasDiscountCode = reductionData.getTotalMetaValue() > 0;
            hasHappyGoPoint = reductionData.getHappyGoUsePoint() > 0;
            hasWelfarePoint = reductionData.getBenefit() > 0;
        }

        // Everything starts off, and each case turns on only what may combine with the chosen
        // reduction. Example: reductionType Coupon with getHappyGoUsePoint() 0 and getBenefit() 50
        // gives DiscountCode true and WelfarePoint true, while HappyGoPoint, Coupon and
        // HappyGoPointSpecial stay false. No case enables HappyGoPointSpecial, and a null
        // reductionType throws in the switch.
        Bundle reductionOptions = createAllDisabledBundle();

        switch (reductionType) {
            case Coupon:
                reductionOptions.putBoolean(ReductionType.DiscountCode.name(), true);
                reductionOptions.putBoolean(ReductionType.HappyGoPoint.name(), hasHappyGoPoint);
                reductionOptions.putBoolean(ReductionType.WelfarePoint.name(), hasWelfarePoint);
                break;
            case DiscountCode:
                reductionOptions.putBoolean(ReductionType.Coupon.name(), true);
                reductionOptions.putBoolean(ReductionType.HappyGoPoint.name(), hasHappyGoPoint);
                reductionOptions.putBoolean(ReductionType.WelfarePoint.name(), hasWelfarePoint);
                break;
            case HappyGoPoint:
            case HappyGoPointSpecial:
                // HappyGo picks allow other reductions only when the reward point is either-or;
                // otherwise all stay off.
                if(hasEitherOr) {
                    reductionOptions.putBoolean(ReductionType.Coupon.name(), hasCoupon);
                    reductionOptions.putBoolean(ReductionType.DiscountCode.name(), hasDiscountCode);
                    reductionOptions.putBoolean(ReductionType.WelfarePoint.name(), hasWelfarePoint);
                }
                break;
            case WelfarePoint:
                break;
            case None:
                break;
        }

        return reductionOptions;
    }

    protected Context getContext() {
        return context;
    }

    protected Bundle createAllDisabledBundle() {
        Bundle options = new Bundle();

        options.putBoolean(ReductionType.Coupon.name(), false);
        options.putBoolean(ReductionType.DiscountCode.name(), false);
        options.putBoolean(ReductionType.HappyGoPoint.name(), false);
        options.putBoolean(ReductionType.HappyGoPointSpecial.name(), false);
        options.putBoolean(ReductionType.WelfarePoint.name(), false);

        return options;
    }

    protected Bundle createAllEnabledBundle() {
        Bundle options = new Bundle();

        options.putBoolean(ReductionType.Coupon.name(), true);
        options.putBoolean(ReductionType.DiscountCode.name(), true);
        options.putBoolean(ReductionType.HappyGoPoint.name(), true);
        options.putBoolean(ReductionType.HappyGoPointSpecial.name(), true);
        options.putBoolean(ReductionType.WelfarePoint.name(), true);

        return options;
    }

    protected Bundle applyReductionRules(boolean allowDiscount, CheckoutDealData reductionData, Bundle options) {
        // getOrderIds() must be non-null here. context must also be set through the Context
        // constructor whenever at least one order exists, since the rule text is read from
        // resources.
        if(reductionData == null || options == null) {
            return options;
        }

        boolean multiOrders = (1 < reductionData.getOrderIds().size());
        boolean noOrder = (0 == reductionData.getOrderIds().size());
        boolean hasCoupon = (reductionData.coupons != null && !reductionData.coupons.getList().isEmpty()) ? true : false;
        boolean hasHappyGoPoint = reductionData.getHappyGoBalance() > 0;
        boolean hasWelfarePoint = reductionData.getWelfarePointBalance() > 0;
        boolean eitherOr = hasEitherOr(reductionData);

        String reductionRule = "";

        // No order means no rule text, but the flag gating below still runs.
        if(noOrder) {
            reductionRule = "";
        } else {
            if (allowDiscount && hasCoupon) {

                // Only status 1 or 80100 counts as usable. Any other status also clears hasCoupon,
                // so the Coupon flag below ends up false even though coupons were listed.
                int couponStatus = reductionData.coupons.getStatus();
                boolean couponAvailable = (1 == couponStatus);
                couponAvailable |= (80100 == couponStatus);
                hasCoupon = couponAvailable;

                if (couponAvailable) {
                    // Example: an either-or reward point with one order id gives the point-offer
                    // text naming the special discount code. Two or more order ids fall back to
                    // the general offer.
                    if (eitherOr && !multiOrders) {
                        String specialName = context.getString(R.string.reduction_point_discount_code_special);
                        reductionRule = context.getString(R.string.checkout_point_offer, specialName);
                    } else {
                        reductionRule = context.getString(R.string.checkout_general_offer);
                    }
                } else {
                    // Coupons are listed but none is usable: either-or deals point to the discount
                    // code, and the others get the stop-all text naming coupons.
                    if (eitherOr) {
                        String discountCodeName = context.getString(R.string.checkout_use_discount_code);
                        reductionRule = context.getString(R.string.checkout_point_offer, discountCodeName);
                    } else {
                        String couponName = context.getString(R.string.checkout_use_coupon);
                        reductionRule = context.getString(R.string.checkout_stop_all_discount, couponName);
                    }
                }
            } else {
                // Lists every reduction that cannot be used, each followed by a space
                String couponName = "";
                // Example: allowDiscount false and no coupons gives the coupon name, a space, the
                // discount-code name and a space as the format argument.
                if(!hasCoupon) couponName += context.getString(R.string.checkout_use_coupon) + " ";
                if(!allowDiscount) couponName += context.getString(R.string.checkout_use_discount_code) + " ";

                reductionRule = context.getString(R.string.checkout_stop_all_discount, couponName);
            }
        }

        // Each final flag needs the deal to supply that reduction and the template to allow it; a
        // key missing from the template counts as allowed. Both HappyGo flags depend on the same
        // HappyGo balance, and the discount code depends only on allowDiscount.
        boolean isCouponEnabled = hasCoupon && options.getBoolean(ReductionType.Coupon.name(), true);
        boolean isDiscountCodeEnabled = allowDiscount && options.getBoolean(ReductionType.DiscountCode.name(), true);
        boolean isHappyGoPointEnabled = hasHappyGoPoint && options.getBoolean(ReductionType.HappyGoPoint.name(), true);
        boolean isHappyGoPointSpecialEnabled = hasHappyGoPoint && options.getBoolean(ReductionType.HappyGoPointSpecial.name(), true);
        boolean isWelfarePointEnabled = hasWelfarePoint && options.getBoolean(ReductionType.WelfarePoint.name(), true);

        options.putBoolean(ReductionType.Coupon.name(), isCouponEnabled);
        options.putBoolean(ReductionType.DiscountCode.name(), isDiscountCodeEnabled);
        options.putBoolean(ReductionType.HappyGoPoint.name(), isHappyGoPointEnabled);
        options.putBoolean(ReductionType.HappyGoPointSpecial.name(), isHappyGoPointSpecialEnabled);
        options.putBoolean(ReductionType.WelfarePoint.name(), isWelfarePointEnabled);

        // Extra keys beside the ReductionType flags: whether HappyGo points are either-or, and the
        // rule text, which is empty when there is no order.
        options.putBoolean("happy_go_exclusive_usage", eitherOr);
        options.putString("rule_description", reductionRule);

        return options;
    }

    /**
     * For general products, coupon and discount code exclude each other, as do HappyGoPoint and
     * HappyGoPointSpecial. The other flags stay on from the all-enabled start, and WelfarePoint or
     * None leaves all five on.
     */
    private Bundle buildGeneralOptions(ReductionType reductionType) {
        Bundle options = createAllEnabledBundle();

        // A null type is treated as None in all three builders, so the switch cannot throw on it.
        reductionType = (reductionType == null)?ReductionType.None:reductionType;
        switch (reductionType) {
            case Coupon:
                options.putBoolean(ReductionType.Coupon.name(), true);
                options.putBoolean(ReductionType.DiscountCode.name(), false);
                break;
            case DiscountCode:
                options.putBoolean(ReductionType.Coupon.name(), false);
                options.putBoolean(ReductionType.DiscountCode.name(), true);
                break;
            case HappyGoPoint:
                options.putBoolean(ReductionType.HappyGoPoint.name(), true);
                options.putBoolean(ReductionType.HappyGoPointSpecial.name(), false);
                break;
            case HappyGoPointSpecial:
                options.putBoolean(ReductionType.HappyGoPoint.name(), false);
                options.putBoolean(ReductionType.HappyGoPointSpecial.name(), true);
                break;
            case WelfarePoint:
            case None:
                options.putBoolean(ReductionType.Coupon.name(), true);
                options.putBoolean(ReductionType.DiscountCode.name(), true);
                options.putBoolean(ReductionType.HappyGoPoint.name(), true);
                options.putBoolean(ReductionType.HappyGoPointSpecial.name(), true);
                options.putBoolean(ReductionType.WelfarePoint.name(), true);
                break;
        }

        return options;
    }

    /**
     * Promotion products start with everything off. HappyGoPoint or HappyGoPointSpecial enables
     * only itself, while every other type, including None, enables all five.
     */
    private Bundle buildPromotionOptions(ReductionType reductionType) {
        Bundle options = createAllDisabledBundle();

        reductionType = (reductionType == null)?ReductionType.None:reductionType;
        switch (reductionType) {
            case Coupon:
            case DiscountCode:
            case WelfarePoint:
            case None:
                options.putBoolean(ReductionType.Coupon.name(), true);
                options.putBoolean(ReductionType.DiscountCode.name(), true);
                options.putBoolean(ReductionType.HappyGoPoint.name(), true);
                options.putBoolean(ReductionType.HappyGoPointSpecial.name(), true);
                options.putBoolean(ReductionType.WelfarePoint.name(), true);
                break;
            case HappyGoPoint:
                options.putBoolean(ReductionType.HappyGoPoint.name(), true);
                break;
            case HappyGoPointSpecial:
                options.putBoolean(ReductionType.HappyGoPointSpecial.name(), true);
                break;
        }

        return options;
    }

    /**
     * Like the promotion builder, but Coupon is never enabled, and DiscountCode as the chosen type
     * enables only itself.
     */
    private Bundle buildNoCouponOptions(ReductionType reductionType) {
        Bundle options = createAllDisabledBundle();

        reductionType = (reductionType == null)?ReductionType.None:reductionType;
        switch (reductionType) {
            case Coupon:
            case WelfarePoint:
            case None:
                options.putBoolean(ReductionType.DiscountCode.name(), true);
                options.putBoolean(ReductionType.HappyGoPoint.name(), true);
                options.putBoolean(ReductionType.HappyGoPointSpecial.name(), true);
                options.putBoolean(ReductionType.WelfarePoint.name(), true);
                break;
            case DiscountCode:
                options.putBoolean(ReductionType.DiscountCode.name(), true);
                break;
            case HappyGoPoint:
                options.putBoolean(ReductionType.HappyGoPoint.name(), true);
                break;
            case HappyGoPointSpecial:
                options.putBoolean(ReductionType.HappyGoPointSpecial.name(), true);
                break;
        }

        return options;
    }

}
