/*
 * Carries the outcome of a checkout as plain fields with getters and setters: the created order
 * ids, a payment deal id, third-party payment details, after-pay details and a format flag.
 */
package com.fe.calroro.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckoutResult extends BaseModel  implements Serializable {
    private static final long serialVersionUID = 5688371009326516970L;

    private ArrayList< String > orderIdSet	= null;
    private String 				paymentDealId	= null;
    private ThirdPartyPayInfo 	mThirdPartyPayInfo = null;
    private AfterPay 			mAfterPay = null;
    /**
     * Starts as true; every other field starts null until its setter is called.
     */
    private boolean 			isJson = true;

	public boolean isJson() {
		return isJson;
	}

	public void setJson(boolean aIsJson) {
		isJson = aIsJson;
	}

	public String getPaymentDealId() {
        return paymentDealId;
    }

    public void setPaymentDealId( String paymentDealId ) {
        this.paymentDealId = paymentDealId;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits made through it change this
     * result.
     */
    public ArrayList< String > getOrderIdSet() {
        return orderIdSet;
    }

    /**
     * Keeps the caller's list reference as given, and null is accepted.
     */
    public void setOrderIdSet( ArrayList< String > orderIdSet ) {
        this.orderIdSet = orderIdSet;
    }

    public ThirdPartyPayInfo getThirdPartyPayInfo() {
        return mThirdPartyPayInfo;
    }

    public AfterPay getAfterPay()  {
        return mAfterPay;
    }

    public void setAfterPay(AfterPay afterPay) {
        this.mAfterPay = afterPay;
    }

    public void setThirdPartyPayInfo(ThirdPartyPayInfo thirdPartyPayInfo) {
        this.mThirdPartyPayInfo = thirdPartyPayInfo;
    }
}
