/*
 * Holds one page of coin history records along with the total record count.
 */
package com.fe.calroro.model

data class FCoinHistoryResp (
    val content: List<FCoinHistoryVO>?,
    val totalCount: Int?
)
