/*
 * Pairs a non-null uuid with a non-null list of page id strings.
 */
package com.fe.calroro.model

data class RedeemVirtualBody(
    val uuid: String,
    val pageIds: List<String>
)
