/*
 * Pairs a product id with a string value, both nullable.
 */
package com.fe.calroro.model

data class HitGiftCampaign (val pid : String? , val value : String?)
