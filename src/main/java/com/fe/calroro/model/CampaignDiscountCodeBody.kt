/*
 * Wraps discount-code parameters in a body under a param field.
 */
package com.fe.calroro.model

data class CampaignDiscountCodeBody(val param: CampaignDiscountCodeParams?)
