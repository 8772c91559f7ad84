/*
 * Describes a product shown in chat by order, product and size ids, image, name, price and amount,
 * with a reassignable display name.
 */
package com.fe.calroro.model

data class ChatProductInfo(
        val orderId : String?,
        val pid : String?,
        val sizeId : String?,
        val sizeName : String?,
        val image : String?,
        val productName : String?,
        val price : Int?,
        val amount : Int?,
        var displayName : String?
)
