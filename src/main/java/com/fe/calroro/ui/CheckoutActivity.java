/*
 * Checkout screen that gives its base activity an empty screen name.
 */
package com.fe.calroro.ui;

import com.fe.calroro.ui.superclass.BaseActivity;

public class CheckoutActivity extends BaseActivity {
    @Override
    protected String getScreenName() {
        return "";
    }
}
