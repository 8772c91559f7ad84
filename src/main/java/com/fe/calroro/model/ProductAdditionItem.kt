/*
 * Serializable record for one add-on item: its ids and text, stock counts, image list and two
 * prices, with every field nullable.
 */
package com.fe.calroro.model

import java.io.Serializable

data class ProductAdditionItem(val aid: String?,
                               val name: String?,
                               val description:String?,
                               val qty: Int? =0,
                               val quota:Int? =0,
                               val images: MutableList<String>?,
                               val isSoldOut:Boolean? =true,
                               val memberPrice: Int?,
                               val marketPrice:Int?):Serializable
