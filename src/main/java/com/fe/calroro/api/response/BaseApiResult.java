/*
 * Response base whose item list is read from either a "payload" or a "data" key.
 */
package com.fe.calroro.api.response;

import com.fe.calroro.model.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseApiResult<T> extends BaseModel {
    @SerializedName(value = "payload", alternate = "data")
    private List<T> payload;

    public List<T> getPayload() {
        return payload;
    }

    /**
     * Returns the first item, or null when the list is absent or empty.
     */
    public T getDataInfo() {
        return payload != null && !payload.isEmpty() ? payload.get(0) : null;
    }
}
