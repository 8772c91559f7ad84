/*
 * Defines two condition types and maps a string to one of them by exact name.
 */
package com.fe.calroro.model

enum class CampaignConditionType {
    FULL_AMOUNT,
    FULL_PIECE;

    companion object {

        /**
         * Returns null for null, unknown or differently cased input, where valueOf would throw.
         */
        fun toConditionType(name: String?): CampaignConditionType? {
            return when (name) {
                FULL_AMOUNT.name -> FULL_AMOUNT
                FULL_PIECE.name -> FULL_PIECE
                else -> null
            }
        }
    }
}
