/*
 * Callback with no arguments or return value, signalling that some work has completed.
 */
package com.fe.calroro.provider;

public interface CompletionListener {
    void onComplete();
}
