package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "response" object of the newer envelopes: status text ("OK" on success), message,
 * timestamp and error code.
 */
public class Response implements Serializable {

    public enum STATUS {
        OK("OK"),
        FAIL("FAIL");

        private final String value;

        STATUS(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("timestamp")
    private String timestamp;

    @SerializedName("errorCode")
    private String errorCode;

    /**
     * Any status text other than "OK" reads as FAIL.
     */
    public STATUS getStatus() {
        return STATUS.OK.getValue().equals(status) ? STATUS.OK : STATUS.FAIL;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
