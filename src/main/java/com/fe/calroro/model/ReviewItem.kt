/*
 * Holds one review entry, with the score kept as text rather than a number.
 */
package com.fe.calroro.model

data class ReviewItem(
        val icon: String?,
        val title: String?,
        val score: String?,
        val hasDetail: Boolean?
)
