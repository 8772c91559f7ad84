/*
 * Callback that receives a single result object of unspecified type.
 */
package com.fe.calroro.provider;

public interface ResultListener {
    void onResult(Object result);
}
