/*
 * Callback that receives a username and password pair as two strings.
 */
package com.fe.calroro.util;

public interface OnPairResultListener {
    void onPairResult(String username, String password);
}
