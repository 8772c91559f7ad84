/*
 * Receives results as a text message, a Bundle, or through a self-test listener that gets text and
 * object events by id and position.
 */
package com.ec.essential;

import android.os.Bundle;

public interface ResultCallback {

    interface DiscountCodeListener {


        void onEventText(String id, int pos, String value);


        void onEventObject(String id, int pos, Object value);
    }

    void onSelfTest(DiscountCodeListener listener);


    void onMessage(String message);


    void onBundle(Bundle bundle);
}
