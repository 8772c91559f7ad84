/*
 * Decides whether a message contains any string from a given error list, and logs each step. The
 * list is only searched once isErrorCandidate finds one of the listed code letters in the message.
 * An empty or null message is never matched.
 */
package com.fe.calroro.api.helper;

import android.text.TextUtils;

import com.fe.calroro.App;

public class ErrorMessageChecker {

    public static final String TAG = ErrorMessageChecker.class.getSimpleName();

    public static boolean isInErrorList(String message, String[] list) {
        boolean inErrorList = false;

        if (!TextUtils.isEmpty(message) && isErrorCandidate(message)) {

            // The first substring match ends the loop. For example, "D102 failed" against the list
            // {"D102"} returns true.
            for (String error : list) {
                App.logInfo(TAG, "inErrorList(); error: " + error);
                if (message.contains(error)) {
                    inErrorList = true;
                    break;
                }
            }
        }
        App.logInfo(TAG, "message: " + message + " is in list? " + inErrorList);

        return inErrorList;
    }

    // 檢查訊息是否含有錯誤代碼字樣 (A, D, AP, MW)
    public static boolean isErrorCandidate(String message) {
        // Checks by substring, so any message containing a capital A or D passes.
        return !TextUtils.isEmpty(message) &&
                (message.contains("A") || message.contains("D") || message.contains("AP") || message.contains("MW"));
    }
}
