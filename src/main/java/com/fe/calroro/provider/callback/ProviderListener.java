/*
 * Callback contract that reports success or failure of a request, keyed by request code.
 */
package com.fe.calroro.provider.callback;

import com.fe.calroro.api.ApiException;

public interface ProviderListener {

    void onFinish(int requestCode, Object data);

    void onFail(int requestCode, ApiException ex);
}
