/*
 * Holds one banner's image and link, with bannerType defaulting to BSITE and isRetrieved to true.
 */
package com.fe.calroro.model

import java.io.Serializable

data class BSiteBanner (
    val bannerImage: String?,
    val url: String?,
    val bannerType: BannerType = BannerType.BSITE,
    val evnetId: String? = null,
    val isRetrieved: Boolean? = true): Serializable
