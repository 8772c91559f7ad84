/*
 * Holds a result code and message, each nullable when absent.
 */
package com.fe.calroro.model

data class CampaignDiscountCodeResp(val msg: String?, val resultCode: String?)
