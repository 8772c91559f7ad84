/*
 * Enumerates three notification kinds: CAMPAIGN, MESSAGE and APP_PSD_CAMPAIGN.
 */
package com.fe.calroro.model

enum class NotificationType {
    CAMPAIGN,
    MESSAGE,
    APP_PSD_CAMPAIGN
}
