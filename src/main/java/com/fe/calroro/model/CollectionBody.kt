/*
 * Bundles event, claim type, signed token, site and optional pay type.
 */
package com.fe.calroro.model

data class CollectionBody(
    val eventId: String?,
    val claimedType: String?,
    val signedToken: String?,
    val payType: String? = null,
    val siteId: String?
)
