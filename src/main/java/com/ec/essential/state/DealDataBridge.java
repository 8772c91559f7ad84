/*
 * Contract that turns a result and a deal item into a Bundle and accepts checkout data.
 */
package com.ec.essential.state;

import android.os.Bundle;

public interface DealDataBridge<DD, PT, RT> {

    Bundle getBundleForType(RT result, DD dealItem);

    void setCheckoutData(DD dd, boolean m);

    interface ResultHandler<RT> {
        void handleResult(RT result);
    }
}
