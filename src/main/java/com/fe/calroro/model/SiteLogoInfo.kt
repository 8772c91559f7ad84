/*
 * Serializable, mutable holder of a site's logo, header color and site id.
 */
package com.fe.calroro.model

import java.io.Serializable

data class SiteLogoInfo(
        var logo: String?,
        var headerColor: String?,
        var siteId: String?
) : Serializable
