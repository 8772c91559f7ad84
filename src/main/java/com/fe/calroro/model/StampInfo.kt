/*
 * Holds a stamp's title, time and type as optional strings, with no JSON name mapping.
 */
package com.fe.calroro.model

data class StampInfo(
    val stampTitle: String?,
    val stampTime: String?,
    val stampType: String?,
)
