/*
 * Holds deal sort and filter criteria: Calendar dates, API time strings, and product and receiver
 * names.
 */
package com.fe.calroro.model

import java.util.Calendar

data class DealSortData(
        var startDate: Calendar? = null,
        var endDate: Calendar? = null,
        var apiStartTime: String? = null,
        var apiEndTime: String? = null,
        var productName: String? = null,
        var receiverName: String? = null
) {
    fun hasFilter(): Boolean {
        // Only the dates and non-blank names count, so apiStartTime and apiEndTime are ignored
        // here.
        return startDate != null || endDate != null
                || !productName.isNullOrBlank() || !receiverName.isNullOrBlank()
    }
}
