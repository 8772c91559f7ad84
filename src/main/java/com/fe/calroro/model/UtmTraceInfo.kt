/*
 * Carries UTM source, medium and campaign values; implements Serializable for Java serialization.
 */
package com.fe.calroro.model

import java.io.Serializable

data class UtmTraceInfo(val utmSource: String? , val utmMedium: String? , val utmCampaign: String? ): Serializable
