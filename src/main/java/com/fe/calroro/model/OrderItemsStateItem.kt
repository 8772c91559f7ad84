/*
 * Holds a nullable count and badge flag, Serializable for storage or transfer.
 */
package com.fe.calroro.model

import java.io.Serializable

data class OrderItemsStateItem(
    val count: Int?,
    val showCountBadge: Boolean?
) : Serializable
