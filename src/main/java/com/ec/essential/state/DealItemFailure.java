/*
 * Pairs a DealItem with the FailReason it failed for; DealRequest.getInvalidItems returns a list
 * of these.
 */
package com.ec.essential.state;

public class DealItemFailure {
    public IDealListener.DealItem item;
    public IDealListener.FailReason reason;

    public DealItemFailure(IDealListener.DealItem item, IDealListener.FailReason reason) {
        this.item = item;
        this.reason = reason;
    }
}
