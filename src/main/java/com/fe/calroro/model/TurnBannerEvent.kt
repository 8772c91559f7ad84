/*
 * Pairs a banner's coverAd string with its url; both may be null.
 */
package com.fe.calroro.model

data class TurnBannerEvent(val coverAd: String?, val url: String?) {
}
