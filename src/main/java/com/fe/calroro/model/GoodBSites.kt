/*
 * Wraps a site-list response: detail text, a count and site entries.
 */
package com.fe.calroro.model

data class GoodBSites(val detail : String?, val count : Int? , val data : List<GoodBSiteItem>?)
