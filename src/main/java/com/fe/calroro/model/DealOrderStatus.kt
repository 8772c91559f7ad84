/*
 * Holds one order status's code, title, time, color, logistics link and comment, each nullable.
 */
package com.fe.calroro.model

import java.io.Serializable

data class DealOrderStatus(
    val status: String?,
    val statusTitle: String?,
    val statusTime: String?,
    val statusColor: String?,
    val logisticUrl: String?,
    val statusComment : String?
) : Serializable
