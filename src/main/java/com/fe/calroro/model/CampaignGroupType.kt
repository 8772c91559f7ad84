/*
 * Lists four campaign group kinds; reordering entries changes their ordinal values.
 */
package com.fe.calroro.model

enum class CampaignGroupType {
    ONE_TWO,
    ONE_SIX,
    TWO_FIVE,
    NON_GROUP
}
