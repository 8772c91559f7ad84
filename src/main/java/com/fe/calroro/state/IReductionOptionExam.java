/*
 * Declares the reduction kinds and product categories that serve as DealDataBridge type arguments
 * for a deal data type DD.
 */
package com.fe.calroro.state;

import com.ec.essential.state.DealDataBridge;

public interface IReductionOptionExam<DD> extends DealDataBridge<DD, IReductionOptionExam.ReductionProduct, IReductionOptionExam.ReductionType> {


    public enum ReductionType {
        Coupon,
        DiscountCode,
        HappyGoPoint,
        HappyGoPointSpecial,
        WelfarePoint,
        None,
    }

    public enum ReductionProduct {
        General,
        Promotion,
        NoCouponAllowed,
    }



}
