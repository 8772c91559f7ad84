/*
 * Combines click and exposure counts into one score, using three weights read from the view model.
 */
package com.fe.calroro.viewmodel

/** Weighted rank from click and exposure counts. */
private suspend fun HomePageActivityViewModel.calculateBinRank(
    ck48: Int, ck24: Int, ex48: Int, ex24: Int
): Double {
    val quality = if (ex48 > 0) ck48.toDouble() / ex48 else 0.0
    // Equals 2·ck24 − ck48, for example 2·7 − 10 = 4, and can be negative.
    val ctr     = (ck24 - (ck48 - ck24)).toDouble()
    val exp     = kotlin.math.ln(ex24 + 1.0)
    return queryResultData * quality + personalBSiteData * ctr + adBannerData * exp
}
