/*
 * Decides which checkout reduction options are enabled under the HappyGo point rules.
 * getBundleForType starts from an all-disabled bundle and, for the option type just selected,
 * enables the options that may be combined with it. It uses whether the deal already uses points
 * or a benefit, and whether hasEitherOr reports exclusive usage. applyReductionRules then
 * overwrites the point options from the actual balances and adds a rule description. Both methods
 * key their results by ReductionType name, plus "happy_go_exclusive_usage".
 */
package com.fe.calroro.state;

import android.content.Context;
import android.os.Bundle;

import com.calroro.mobileapp.R;

public class HappyGoReductionOptions extends CheckoutReductionOptions {


    public HappyGoReductionOptions(Context context) {
        super(context);
    }

    /**
     * 依選取的折抵方式，回傳其他折抵選項是否可用。
     * @param type 已選取的折抵方式
     * @param dealData 結帳資料
     * @return 各折抵選項是否可用
     */
    @Override
    public Bundle getBundleForType(IReductionOptionExam.ReductionType type, CheckoutDealData dealData) {

        // dealData may be null; in that case the defaults below are used.
        boolean exclusiveUsage = null != dealData && hasEitherOr(dealData);
        boolean useHappyGoPoint = true;
        boolean useWelfarePoint = true;
        // empty is true only when dealData exists and has no order ids. In that case the bundle
        // stays all disabled and the exclusive-usage key is not written.
        boolean empty = null != dealData && dealData.getOrderIds().size() == 0;
        if (null != dealData) {
            // The point options follow the deal's current usage; for example, a HappyGo use-point
            // value of 0 disables both HappyGo options. When dealData is null, both stay true and
            // exclusiveUsage stays false.
            useHappyGoPoint = dealData.getHappyGoUsePoint() > 0 ? true : false;
            useWelfarePoint = dealData.getBenefit() > 0 ? true : false;
        }
        Bundle bundle = createAllDisabledBundle();
        if (!empty) {

            switch (type) {
                case None:
                    bundle.putBoolean(IReductionOptionExam.ReductionType.HappyGoPoint.name(), useHappyGoPoint);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.HappyGoPointSpecial.name(), useHappyGoPoint);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.WelfarePoint.name(), useWelfarePoint);
                    break;
                // With a coupon chosen, the discount code is always allowed and welfare points
                // follow their own flag. The HappyGo options open only under exclusive usage and
                // when points are in use. DiscountCode mirrors this with Coupon.
                case Coupon:
                    bundle.putBoolean(IReductionOptionExam.ReductionType.DiscountCode.name(), true);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.HappyGoPoint.name(), exclusiveUsage ? useHappyGoPoint : false);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.HappyGoPointSpecial.name(), exclusiveUsage ? useHappyGoPoint : false);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.WelfarePoint.name(), useWelfarePoint);
                    break;
                case DiscountCode:
                    bundle.putBoolean(IReductionOptionExam.ReductionType.Coupon.name(), true);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.HappyGoPoint.name(), exclusiveUsage ? useHappyGoPoint : false);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.HappyGoPointSpecial.name(), exclusiveUsage ? useHappyGoPoint : false);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.WelfarePoint.name(), useWelfarePoint);
                    break;
                // With HappyGo points chosen, coupon, discount code and welfare points open only
                // under exclusive usage; otherwise they stay disabled. Any type without a case
                // keeps every option disabled but still records the exclusive flag.
                case HappyGoPoint:
                    bundle.putBoolean(IReductionOptionExam.ReductionType.Coupon.name(), exclusiveUsage ? true : false);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.DiscountCode.name(), exclusiveUsage ? true : false);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.WelfarePoint.name(), exclusiveUsage ? useWelfarePoint : false);
                    break;
                case HappyGoPointSpecial:
                    bundle.putBoolean(IReductionOptionExam.ReductionType.Coupon.name(), exclusiveUsage ? true : false);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.DiscountCode.name(), exclusiveUsage ? true : false);
                    bundle.putBoolean(IReductionOptionExam.ReductionType.WelfarePoint.name(), exclusiveUsage ? useWelfarePoint : false);
                    break;
            }
            bundle.putBoolean("happy_go_exclusive_usage", exclusiveUsage);
        }
        return bundle;
    }


    @Override
    protected Bundle applyReductionRules(boolean checked, CheckoutDealData data, Bundle availableBundle) {
        // If data or the bundle is null, the bundle is returned untouched.
        if (null != data && null != availableBundle) {
            boolean empty = data.getOrderIds().size() == 0;
			int goToRewardPoints = data.getHappyGoBalance();

            boolean enabledCalroRoPointUsage = goToRewardPoints > 0;
			boolean enabledWelfarePointUsage = data.getWelfarePointBalance() > 0;
            // The special option needs a positive balance and also keeps any earlier disable in
            // the bundle, treating a missing key as true. For example, a balance of 500 with the
            // key already false gives false.
            boolean enabledCalroRoPointSpecialUsage = enabledCalroRoPointUsage && availableBundle.getBoolean(IReductionOptionExam.ReductionType.HappyGoPointSpecial.name(), true);
            String description = "";
            boolean exclusiveUsage = hasEitherOr(data);
            if (!empty) {
                // Exclusive usage selects the either-or rule text; otherwise the general-offer
                // text is shown.
                int resourceIdOfDescription = exclusiveUsage ? R.string.discount_selection_rule : R.string.checkout_general_offer;
                description = getContext().getString(resourceIdOfDescription);
                availableBundle.putBoolean(IReductionOptionExam.ReductionType.HappyGoPoint.name(), enabledCalroRoPointUsage);
                availableBundle.putBoolean(IReductionOptionExam.ReductionType.HappyGoPointSpecial.name(), enabledCalroRoPointSpecialUsage);
                availableBundle.putBoolean(IReductionOptionExam.ReductionType.WelfarePoint.name(), enabledWelfarePointUsage);
                availableBundle.putBoolean("happy_go_exclusive_usage", exclusiveUsage);
    			availableBundle.putString("rule_description", description);
            }
		}
    	return availableBundle;
    }

}
