/*
 * Carries a site id and a pay type that defaults to null.
 */
package com.fe.calroro.model

data class CollectionCheckoutBody(
    val payType: String? = null,
    val siteId: String?
)
