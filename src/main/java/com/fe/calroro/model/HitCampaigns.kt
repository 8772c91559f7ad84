/*
 * Pairs a campaign id and details with product ids and an integer discount.
 */
package com.fe.calroro.model

data class HitCampaigns (val campaignId : String? ,
                    val pid : String? ,
                    val pids : List<String>? ,
                    val discount : Int? ,
                    val campaign : CampaignInfo?)
