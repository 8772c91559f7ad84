/*
 * Mutable banner model whose fields all default to null, so Gson leaves absent keys null.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName

data class BannerViewItem(
	var sid: String? = null,
	var cid: String? = null,
    var promotionId: String? = null,
	@SerializedName(value = "img", alternate = ["bannerImage"])
    var imgUrl: String? = null,
	@SerializedName("url")
    var actionUrl: String? = null,
    var label: String? = null,

    var hourlyProduct: HourlyDiscountProduct? = null,

    var maskImgUrl: String? = null
)
