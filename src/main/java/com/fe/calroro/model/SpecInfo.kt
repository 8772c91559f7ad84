/*
 * Describes one selectable product spec, mapped from JSON by Gson using the serialized names. Each
 * entry can hold child entries of the same type in subSpecInfo, so specs form a tree of options.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The Kotlin constructor defaults qty to 0 and soldOut to true, while purchaseQty and
 * purchaseMinQty stay null when not given; being Serializable, the whole subSpecInfo tree is
 * written as one object graph.
 */
data class SpecInfo(
    @field:SerializedName("id")
    var specId: Int,
    @field:SerializedName("groupName")
    var groupName: String? = null,
    @field:SerializedName("groupTitle")
    var groupTitle: String? = null,
    @field:SerializedName("group1")
    var group1: String? = null,
    @field:SerializedName("group2")
    var group2: String? = null,
    @field:SerializedName("spec")
    var spec: String? = null,
    @field:SerializedName("qty")
    var qty: Int = 0,
    @field:SerializedName("purchase_qty")
    var purchaseQty: Int? = null,
    @field:SerializedName("isSoldOut")
    var soldOut: Boolean = true,
    @field:SerializedName("purchase_min_qty")
    var purchaseMinQty: Int? = null,
    @field:SerializedName("subSpecInfo")
    var subSpecInfo: List<SpecInfo>? = null,
) : Serializable
