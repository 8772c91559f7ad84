/*
 * Generic response envelope holding a payload of type T, a Response object and a checksum string.
 * Because of type erasure, Gson can only build T when given the full parameterized type, for
 * example through a TypeToken; parsing with the raw class leaves payload as Gson's generic map or
 * list form instead.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewBaseResult<T> implements Serializable {
    private static final String FIELD_PAYLOAD = "payload";
    private static final String FIELD_RESPONSE = "response";
    private static final String FIELD_CHECKSUM = "checksum";

    private static final long serialVersionUID = -8702394438008923793L;

    @SerializedName(FIELD_PAYLOAD)
    private T payload;

    @SerializedName(FIELD_RESPONSE)
    private Response response;

    @SerializedName(FIELD_CHECKSUM)
    private String checksum;

    public T getPayload() {
        return payload;
    }

    public void setPayload(T payload) {
        this.payload = payload;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }
}
