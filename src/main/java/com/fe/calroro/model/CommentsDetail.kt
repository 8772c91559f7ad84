/*
 * Holds one review entry with optional media as a Serializable data class; only memberId,
 * evalScore, description and orderId can be reassigned after construction.
 */
package com.fe.calroro.model

import java.io.Serializable

data class CommentsDetail (
    val dealId: String?,
    var memberId: String?,
    val productId: String?,
    val sizeId: String?,
    val productName: String?,
    val imgUrl: String?,
    var evalScore: String? = null,
    val evalDate: String? = null,
    var description: String? = null,
    val memberName: String? = null,
    val orderItemSeq: String? = null,
    val materials: List<MediaPickInfo>? = null,
    var orderId: String?
) : Serializable
