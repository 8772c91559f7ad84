/*
 * Enumerates three campaign claim kinds with no extra data or behavior.
 */
package com.fe.calroro.model

enum class CampaignClaimType {
    ACTIVITY,
    COUPON,
    DISPLAY
}
