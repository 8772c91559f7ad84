/*
 * Callback for a request id: success, warning or error, then onFinish.
 */
package com.fe.calroro.state;

public interface RequestCallback {
    void onSuccess(int id, String message);

    void onWarning(int id, String message);

    void onError(int id, String message, Exception error);

    void onFinish();
}
