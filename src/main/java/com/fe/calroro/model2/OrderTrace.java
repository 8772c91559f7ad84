/*
 * Describes one order-trace entry as three strings (trace type, order id and trace value), each
 * bound to a JSON key through Gson; NewCheckOut holds a list of these under orderTraceList. With
 * no explicit constructor, every field stays null until a setter or deserialization fills it.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderTrace implements Serializable {
    private static final String FIELD_TRACE_TYPE = "traceType";

    @SerializedName(FIELD_TRACE_TYPE)
    private String mTraceType;

    @SerializedName(FIELD_ORDER_ID)
    private String mOrderId;
    private static final String FIELD_ORDER_ID = "orderId";

    @SerializedName(FIELD_TRACE_VALUE)
    private String mTraceValue;
    private static final String FIELD_TRACE_VALUE = "traceValue";

    private static final long serialVersionUID = -4915491240623662333L;

    public void setTraceType(String traceType) {
        mTraceType = traceType;
    }

    public String getTraceType() {
        return mTraceType;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void setTraceValue(String traceValue) {
        mTraceValue = traceValue;
    }

    public String getTraceValue() {
        return mTraceValue;
    }

}
