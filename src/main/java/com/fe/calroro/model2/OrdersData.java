/*
 * Holds one order as Gson reads it from JSON: identifiers, a nested status, a refund flag,
 * shipping and image strings, delivery-tracking request details, and lists of logistic entries and
 * products. Gson fills the private fields through their @SerializedName keys, and the class has
 * only getters, so an instance is not changed after parsing. Three of the keys carry a tracking
 * URL, a method for calling it and a body to send with it.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrdersData implements Serializable {

    @SerializedName("orderId")
    private String orderId;

    @SerializedName("received")
    private String received;

    @SerializedName("status")
    private Status status;

    @SerializedName("refund")
    private boolean refund;

    @SerializedName("pre_ship_date")
    private String preShipDate;

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("deliver_logistic_info")
    private String deliverLogisticInfo;

    /**
     * Starts as "GET"; Gson replaces it only when the delivery_package_track_method key is
     * present, so an order without that key keeps GET.
     */
    @SerializedName("delivery_package_track_method")
    private String logisticUrlMethod = "GET";

    @SerializedName("delivery_package_track")
    private String logisticUrl;

    @SerializedName("delivery_package_track_parameter")
    private String logisticPostBody;

    @SerializedName("memberOrderDeliver")
    private List<LogisticInfo> logisticInfo;

    private List<Product> products;


    public String getOrderId() {
        return orderId;
    }

    public Status getStatus() {
        return status;
    }

    public boolean isRefund() {
        return refund;
    }

    public String getPreShipDate() {
        return preShipDate;
    }

    public List<Product> getProducts() {
        return products;
    }

    public String getDeliverLogisticInfo() {
        return deliverLogisticInfo;
    }

    public String getLogisticUrlMethod() {
        return logisticUrlMethod;
    }

    public String getLogisticUrl() {
        return logisticUrl;
    }

    public String getLogisticPostBody() {
        return logisticPostBody;
    }

    /**
     * Nested order status with a numeric id and a message; they stay 0 and null when their keys
     * are absent.
     */
    public static class Status implements Serializable {
        @SerializedName("id")
        private int id;

        @SerializedName("message")
        private String message;

        public int getId() {
            return id;
        }

        public String getMessage() {
            return message;
        }
    }

    public String getReceived() {
        return received;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<LogisticInfo> getLogisticInfo() {
        return logisticInfo;
    }
}
