package com.fe.calroro.provider;

/**
 * Saves a consignee value.
 */
public interface ValueCallback<T> {
    void saveConsignee(T value);
}
