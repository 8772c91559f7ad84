// Stand-in for the LINE SDK's LineLoginResult (com.linecorp.linesdk:linesdk, not served here).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiResponseCode;

/**
 * Not Parcelable and without the SDK's isSuccess or profile getters, unlike the LINE SDK's class.
 */
public class LineLoginResult {

    private final LineApiResponseCode responseCode;
    private final LineIdToken lineIdToken;

    public LineLoginResult(LineApiResponseCode responseCode, LineIdToken lineIdToken) {
        this.responseCode = responseCode;
        this.lineIdToken = lineIdToken;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineIdToken getLineIdToken() {
        return lineIdToken;
    }

    @Override
    public String toString() {
        return "LineLoginResult{responseCode=" + responseCode + "}";
    }
}
