/*
 * Holds a list of Deals and a hasMore flag; both fields may be null.
 */
package com.fe.calroro.model

data class DealsInfo(
    val hasMore: Boolean?,
    val deals: List<Deals>?
)
