/*
 * Claim result with type, image, title, message and activity link.
 */
package com.fe.calroro.model

data class CollectionResp(
    val claimedType: String?,
    val img: String?,
    val title: String?,
    val message: String?,
    val activityUrl: String?
)
