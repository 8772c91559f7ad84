/*
 * Pairs a nullable notificationId with a nullable eventId, both plain strings.
 */
package com.fe.calroro.model

data class PuzzleEventPayload(
    val notificationId: String?,
    val eventId: String?
)
