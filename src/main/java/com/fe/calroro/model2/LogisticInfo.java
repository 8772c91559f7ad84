/*
 * Read-only Gson mapping of four delivery-tracking strings whose Java names differ from their JSON
 * keys; for example, "delivery_package_track" fills logisticUrl. There are no setters, so the
 * values come only from deserialization.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LogisticInfo implements Serializable {
    @SerializedName("deliver_logistic_info")
    private String logisticTitle;

    @SerializedName("delivery_package_track")
    private String logisticUrl;

    @SerializedName("delivery_package_track_method")
    private String logisticMethod;

    @SerializedName("delivery_package_track_parameter")
    private String logisticPost;

    public String getLogisticTitle() {
        return logisticTitle;
    }

    public String getLogisticUrl() {
        return logisticUrl;
    }

    public String getLogisticMethod() {
        return logisticMethod;
    }

    public String getLogisticPost() {
        return logisticPost;
    }
}
