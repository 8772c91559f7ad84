/*
 * Describes one product spec read by Gson, with snake_case JSON keys mapped to fields through
 * SerializedName.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

/**
 * Specs nest through subSpecs to form a tree, price is an Int while specialPrice stays a String,
 * and isSoldOut, price and specialPrice have no defaults.
 */
data class ProductSpec(
    @SerializedName("id")
    var specId: String? = null,
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("sub_specs")
    var subSpecs: List<ProductSpec>? = null,
    @SerializedName("group_title")
    var groupTitle: String? = null,
    @SerializedName("is_soldout")
    var isSoldOut: Boolean?,
    @SerializedName("thumbnail")
    var thumbnail: String? = null,
    @SerializedName("price")
    var price: Int?,
    @SerializedName("start_sale_time")
    var startSaleTime: String? = null,
    @SerializedName("not_for_sale")
    var notForSale: Boolean? = null,
    @SerializedName("not_for_sale_info")
    var notForSaleInfo: String? = null,
    @SerializedName("spec_notes")
    var specNote: String? = null,
    @SerializedName("special_price")
    var specialPrice: String?
)
