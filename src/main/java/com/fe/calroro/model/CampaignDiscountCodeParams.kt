/*
 * Carries a member ID and password pair; either may be null.
 */
package com.fe.calroro.model

data class CampaignDiscountCodeParams(val memberId: String?, val password: String?)
