/*
 * Carries a list of pid strings plus optional, nullable product bins.
 */
package com.fe.calroro.model

data class PidListBody (val pids: List<String>, val productBins: List<ProductBinVO>?)
