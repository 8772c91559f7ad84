/*
 * Holds a supplier's score, review items and deal count, with score and count kept as strings.
 */
package com.fe.calroro.model

data class SupplierReviewInfo (
    val evalScore: String?,
    val reviewItems: List<ReviewItem>?,
    val dealNum: String?
)
