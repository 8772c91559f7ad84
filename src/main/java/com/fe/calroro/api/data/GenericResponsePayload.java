/*
 * Gson model of the common status fields in a server response, all kept as strings, plus a text
 * dump for inspection.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

public class GenericResponsePayload  {

    /**
     * The key constants feed the SerializedName annotations below and are public, so the same JSON
     * key names are available outside this class.
     */
    public final static String RESULT = "result";
    public final static String CODE = "code";
    public final static String MESSAGE = "message";
    public final static String STATUS = "status";
    public final static String ERROR_CODE = "errorCode";
    public final static String ERROR_UI_MESSAGE = "errorUiMsg";
    public final static String TIMESTAMP = "timestamp";

    /**
     * Every field is a String, so a numeric code in the JSON is read as its text form.
     */
    @SerializedName(RESULT)
    private String result;
    @SerializedName(CODE)
    private String code;
    @SerializedName(MESSAGE)
    private String message;
    @SerializedName(STATUS)
    private String status;
    @SerializedName(ERROR_CODE)
    private String errorCode;
    @SerializedName(ERROR_UI_MESSAGE)
    private String errorUiMessage;
    @SerializedName(TIMESTAMP)
    private String timestamp;

    public String getCode() {
        return code;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorUiMessage() {
        return errorUiMessage;
    }

    public String getMessage() {
        return message;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Writes six Label:value lines in a fixed order; timestamp is left out, and a null field
     * prints as null because StringBuilder.append writes that text for a null String.
     */
    public String getExpression() {
        StringBuilder sb = new StringBuilder();

        sb.append("Result:");
        sb.append(getResult());
        sb.append("\n");

        sb.append("Code:");
        sb.append(getCode());
        sb.append("\n");

        sb.append("Status:");
        sb.append(getStatus());
        sb.append("\n");

        sb.append("Message:");
        sb.append(getMessage());
        sb.append("\n");

        sb.append("ErrorUiMessage:");
        sb.append(getErrorUiMessage());
        sb.append("\n");

        sb.append("ErrorCode:");
        sb.append(getErrorCode());
        sb.append("\n");

        return sb.toString();

    }
}
