package com.fe.calroro.api.data;

import com.fe.calroro.model.BaseModel;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the remote-EC service (reduction calculation, deep-link dispatch): the status fields of
 * BaseModel and the payload.
 */
public class RemoteECResponseVO<T> extends BaseModel {

    @SerializedName("payload")
    private T payload;

    public T getPayload() {
        return payload;
    }
}
