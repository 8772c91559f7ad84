package com.fe.calroro.model2;

import com.ec.essential.state.IDealListener;

/**
 * Outcome of a failed deal check: the item that failed, why, and the message that came with it.
 */
public class FailResult {
    private IDealListener.DealItem dealItem;
    private IDealListener.FailReason failReason;
    private String message;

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
