/*
 * Content string with highlightPos and highlightLength integers; every field may be null.
 */
package com.fe.calroro.model

data class RebateInfoItem (
    val highlightPos: Int?,
    val highlightLength: Int?,
    val content: String?
)
