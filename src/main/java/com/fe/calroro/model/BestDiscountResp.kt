/*
 * Carries a best-discount response; when omitted, totalDiscount defaults to 0 and both lists
 * default to null.
 */
package com.fe.calroro.model

data class BestDiscountResp(

    var cartType : String?,

    val totalDiscount : Int? = 0,

    val campaigns : List<HitCampaigns>? = null,

    val campaignPostActions : List<HitGiftCampaign>? = null,

    var hcookie : String?

)
