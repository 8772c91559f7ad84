/*
 * Base for response and request models, carrying the common envelope fields that Gson fills:
 * status (read from "status" or "code"), the "errorCode" string, message, requestId and timestamp.
 * rawData and sessionId have no annotation, so Gson maps them by field name. The numeric status is
 * split into a thousands prefix and a remainder, and success is judged only by status equal to 1.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseModel implements Serializable {

    /**
     * Sentinel for an unset id; CheckoutOrder starts its cid at this value.
     */
    public static final int DEFAULT_ID = -1;

    private static final long serialVersionUID = 1L;

    @SerializedName("errorCode")
    private String errorCodeString;

    /**
     * An exception could be recorded in an instance during operations.
     */
    public Exception exception;

    @SerializedName("message")
    private String message;

    private String rawData;

    @SerializedName("requestId")
    private String requestId;

    private String sessionId;

    /**
     * Gson reads either "status" or the alternate "code" key and writes "status"; the default 0
     * means not successful.
     */
    @SerializedName(alternate = {"code"}, value = "status")
    private int status = 0;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Remainder of status after the thousands, e.g. status 401003 gives 3; a negative status gives
     * a negative remainder, -1001 gives -1.
     */
    public int getErrorCode() {

        return getStatus() % 1000;
    }

    /**
     * Thousands part by integer division, e.g. status 401003 gives prefix 401; isMatchPrefix
     * compares against this value.
     */
    public int getErrorCodePrefix() {

        return getStatus() / 1000;
    }

    public String getErrorCodeString() {
        return errorCodeString;
    }

    public String getMessage() {
        return message;
    }

    public String getRawData() {

        return rawData;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Autoboxes the primitive field; the matching setStatus unboxes its Integer argument, so
     * passing null throws NullPointerException.
     */
    public Integer getStatus() {

        return status;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTimestamp() {

        return timestamp;
    }

    public boolean isMatchPrefix(int errorPrefix) {

        return errorPrefix == getErrorCodePrefix();
    }

    /**
     * Only status 1 counts as success, so a freshly built instance (status 0) reports failure.
     */
    public boolean isSuccess() {

        return 1 == status;
    }

    public void setErrorCodeString(String errorCode) {
        this.errorCodeString = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
