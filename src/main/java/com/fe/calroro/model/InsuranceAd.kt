/*
 * Holds an optional insurance link and ad text, both nullable.
 */
package com.fe.calroro.model

data class InsuranceAd(
    val insuranceUrl: String?,
    val insuranceAd: String?
)
