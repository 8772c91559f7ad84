package com.fe.calroro.model

import java.io.Serializable

/** AI下方商品券推薦 */
data class AiPromotionProducts(
	val expiredTime: String?, //推薦廣告Token的時效
	val jsonWebToken: String?, //jwt
	val channelId3: String?, //廣告版位ID
	var products: MutableList<AiProduct>?,
	val onSaleDisplayTime: String?,
	val onSaleDetailTime: String?,
) : Serializable
