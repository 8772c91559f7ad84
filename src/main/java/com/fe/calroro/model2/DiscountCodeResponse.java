/*
 * Wraps a single Payload object read from the "payload" JSON key; if the key is absent, getPayload
 * returns null.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountCodeResponse implements Serializable {
    private static final String FIELD_PAYLOAD = "payload";

    private static final long serialVersionUID = 2496875799581112203L;

    @SerializedName(FIELD_PAYLOAD)
    private Payload mPayload;
    public void setPayload(Payload payload) { mPayload = payload; }
    public Payload getPayload() { return mPayload; }

}
