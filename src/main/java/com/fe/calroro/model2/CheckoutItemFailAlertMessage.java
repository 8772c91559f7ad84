/*
 * Carries one failed deal item, its failure reason and a message text together; the values are set
 * once in the constructor and only read afterwards.
 */
package com.fe.calroro.model2;

import com.fe.calroro.state.interfaces.IDealListener;

public class CheckoutItemFailAlertMessage {

    public IDealListener.DealItem getDealItem() {
        return mDealItem;
    }

    public IDealListener.FailReason getFailReason() {
        return mFailReason;
    }

    public String getMessage() {
        return mMessage;
    }

    private IDealListener.DealItem mDealItem;
    private IDealListener.FailReason mFailReason;
    private String mMessage;

    /**
     * Stores the arguments as given; none is checked for null.
     */
    public CheckoutItemFailAlertMessage(IDealListener.DealItem dealItem, IDealListener.FailReason failReason, String failMessage) {
        mDealItem = dealItem;
        mFailReason = failReason;
        mMessage = failMessage;
    }

}
