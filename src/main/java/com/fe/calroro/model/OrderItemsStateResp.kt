/*
 * Holds one order-items entry per order state, which Gson fills from the JSON keys named in each
 * SerializedName annotation.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every property is nullable, so a state key missing from the JSON leaves its property null.
 */
data class OrderItemsStateResp(
    @SerializedName("PAYMENT_PROCESSING")
    val paymentProcessing: OrderItemsStateItem?,

    @SerializedName("WAITING_FOR_SHIPMENT")
    val waitingForShipment: OrderItemsStateItem?,

    @SerializedName("RECEIVED")
    val received: OrderItemsStateItem?,

    @SerializedName("REVIEW")
    val review: OrderItemsStateItem?,

    @SerializedName("REFUND_RETURN")
    val refundReturn: OrderItemsStateItem?
): Serializable
