package com.fe.calroro.provider;

/**
 * A count that changed (for example the number of coupons).
 */
public interface CountListener {
    void onCount(int count);
}
