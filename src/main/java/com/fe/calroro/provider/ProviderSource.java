package com.fe.calroro.provider;

/**
 * Gives callers access to a CheckoutDealProvider through a single method.
 */
public interface ProviderSource {
    CheckoutDealProvider getProvider();
}
