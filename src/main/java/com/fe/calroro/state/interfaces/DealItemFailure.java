/*
 * Pairs a failed deal item with its failure reason; both are public and set by the constructor.
 */
package com.fe.calroro.state.interfaces;

public class DealItemFailure {
    public IDealListener.DealItem item;
    public IDealListener.FailReason reason;

    public DealItemFailure(IDealListener.DealItem i, IDealListener.FailReason r) {
        item = i;
        reason = r;
    }
}
