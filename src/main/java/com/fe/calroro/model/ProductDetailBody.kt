/*
 * Holds four nullable channel and site strings with no defaults, so each must be passed.
 */
package com.fe.calroro.model

data class ProductDetailBody(
    val channelId: String?,
    val siteId: String?,
    val appSiteId: String?,
    val siteUrlSuffix: String?
)
