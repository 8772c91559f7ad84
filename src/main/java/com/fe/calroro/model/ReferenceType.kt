/*
 * Turns raw string codes into enum constants and falls back to UNKNOWN.
 */
package com.fe.calroro.model

enum class ReferenceType(val raw: String) {
    RETURN_ORDER("return_order"),
    PROMOTION("promotion"),
    WITHDRAWAL_REQUEST("withdrawal_request"),
    ORDER("order"),
    UNKNOWN("");

    companion object {
        fun from(raw: String?): ReferenceType {
            // Matching on raw is exact and case-sensitive, and null or any unlisted string gives
            // UNKNOWN.
            return entries.find { it.raw == raw } ?: UNKNOWN
        }
    }
}
