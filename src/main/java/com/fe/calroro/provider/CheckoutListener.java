package com.fe.calroro.provider;

/**
 * Steps of a multi-step flow: next, back, cancel, and an item removed along the way.
 */
public interface CheckoutListener {
    void onItemRemoved(long id);

    void onNext();

    void onBack();

    void onCancel();
}
