package com.fe.calroro.provider;

/**
 * A payment flow (LINE Pay): its listener set and removed, a payment picked, its status changed,
 * and an error.
 */
public interface PaymentProvider {
    void setListener(Object listener);

    void removeListener(Object listener);

    void onPaymentSelected(Object data);

    void onStatusChanged(Object data);

    void onError(Object data);
}
