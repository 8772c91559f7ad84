/*
 * Immutable holder that pairs a deal item with a failure reason and a message. All three are set
 * once in the constructor and only read back; none is checked, so any may be null.
 */
package com.fe.calroro.model2;

import com.ec.essential.state.IDealListener;

public class DealResult {
    private IDealListener.DealItem dealItem;
    private IDealListener.FailReason failReason;
    private String message;

    public DealResult(IDealListener.DealItem dealItem, IDealListener.FailReason failReason, String message) {
        this.dealItem = dealItem;
        this.failReason = failReason;
        this.message = message;
    }

    public IDealListener.DealItem getDealItem() {
        return dealItem;
    }

    public IDealListener.FailReason getFailReason() {
        return failReason;
    }

    public String getMessage() {
        return message;
    }
}
