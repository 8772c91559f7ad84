/*
 * Holds one site entry that Gson fills from JSON, with @SerializedName mapping snake_case keys
 * onto camelCase properties.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class GoodBSiteItem (@SerializedName("site_id") val siteId : String? ,
                          val logo : String? ,
                          val headerColor : String? ,
                          @SerializedName("site_name") val siteName : String? ,
                          @SerializedName("as_supplier_id") val supplierId : String? ,
                          @SerializedName("eval_score") val evalScore: Float?,
                          @SerializedName("deal_total") val dealTotal : Int?
)
