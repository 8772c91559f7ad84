/*
 * Response envelope for a welfare-point query. Gson fills code, message, timestamp and a payload
 * list; isActiveWelfarePoint turns the string code into a yes or no answer. getExpression formats
 * everything as labelled text lines.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WelfarePointData implements Serializable {
    /**
     * Response codes as ints; the switch in isActiveWelfarePoint compares only against SUCCESS.
     */
    private static final int SUCCESS = 1;
    private static final int ERROR = 0;
    private static final int UNAUTHORIZED = 90401;
    private static final int CANT_GET_USER_INFORMATION = 90403;
    private static final int GET_ABNORMAL_FCOIN = 72000;
    private static final int GET_EXCEPTION_FCOIN = 72001;

    @SerializedName("code")
    private String code;
    @SerializedName("message")
    private String message;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("payload")
    private List<WelfarePointPayloadData> payload = new ArrayList<WelfarePointPayloadData>();


    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<WelfarePointPayloadData> getPayload() {
        return payload;
    }

    public boolean isActiveWelfarePoint() {
        // The string code is parsed before comparing, so only a value parsing to 1 yields true; a
        // null or non-numeric code makes parseInt throw NumberFormatException.
        switch (Integer.parseInt(code)) {
            case SUCCESS:
                return true;
            default:
                return false;
        }
    }

    public String getExpression() {
        StringBuilder builder = new StringBuilder();
        // Skips a null payload. Each entry gets a header line before its own lines, then code,
        // message and timestamp follow, each ending in a newline.
        if (getPayload() != null) {
            for (WelfarePointPayloadData payloadData : getPayload()) {
                builder.append("WelfarePointPayloadData:").append("\n")
                        .append(payloadData.getExpression());
            }
        }
        builder.append("getCode:").append(getCode()).append("\n");
        builder.append("getMessage:").append(getMessage()).append("\n");
        builder.append("getTimestamp:").append(getTimestamp()).append("\n");
        return builder.toString();
    }
}
