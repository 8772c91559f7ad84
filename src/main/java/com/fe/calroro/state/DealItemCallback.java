/*
 * Callback reporting, for each deal item, either success or failure with its reason.
 */
package com.fe.calroro.state;

import com.fe.calroro.state.interfaces.IDealListener;

public interface DealItemCallback {
    void onItemValid(IDealListener.DealItem item);
    void onItemFailed(IDealListener.DealItem item, IDealListener.FailReason reason);
}
