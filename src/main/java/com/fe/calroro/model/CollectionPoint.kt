/*
 * Event data with a banner, collected entries, draw registration settings and required stickers.
 */
package com.fe.calroro.model

/**
 * Every field is nullable, so readers must handle missing values, including canRegisterDraw.
 */
data class CollectionPoint(
    val eventId: String?,
    val eventName: String?,
    val bannerImg: String?,
    val bannerUrl: String?,
    val collections: List<TurnCollectionPoint>?,
    val setForDraw: Int?,
    val deadlineForDraw: String?,
    val startTimeForDraw: String?,
    val collectionId: String?,
    val canRegisterDraw: Boolean?,
    val registerDrawBtnText: String?,
    val registerDrawRule: String?,
    val requiredStickers: List<TurnCollectionPoint>?
)
