/*
 * Generic response envelope parsed by Gson. It holds data and payload, both typed as T, next to a
 * Response object and a checksum string, on top of whatever GenericResponsePayload holds. Each is
 * null when its key is missing, so callers read whichever one the endpoint fills.
 */
package com.fe.calroro.api.data;

import com.fe.calroro.model2.Response;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StandardResult<T> extends GenericResponsePayload implements Serializable {

    private static final String FIELD_DATA = "data";
    private static final String FIELD_CHECKSUM = "checksum";
    private static final String FIELD_RESPONSE = "response";
    private static final String FIELD_PAYLOAD = "payload";

    @SerializedName(FIELD_DATA)
    private T data;

    @SerializedName(FIELD_PAYLOAD)
    private T payload;

    @SerializedName(FIELD_RESPONSE)
    private Response response;

    @SerializedName(FIELD_CHECKSUM)
    private String checksum;

    public T getData() {
        return data;
    }

    public T getPayload() {
        return payload;
    }

    public Response getResponse() {
        return response;
    }

    public String getChecksum() {
        return checksum;
    }
}
