/*
 * Pairs a count with a list of campaign ids, and both may be null.
 */
package com.fe.calroro.model

data class CampaignValidCountResp(val count:Int?,
                                  val campaignIds:List<String>?)
