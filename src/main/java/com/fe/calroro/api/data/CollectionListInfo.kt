/*
 * Gson deserializer that turns a wishlist response into a total and a list of product id strings.
 * deserialize builds a new instance instead of filling this one, so the registered object only
 * acts as the adapter.
 */
package com.fe.calroro.api.data

import com.fe.calroro.model.CollectionInfo
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

data class CollectionListInfo(var total: Int? = null,
                              var collectionList: List<String>? = null) : CollectionInfo(), JsonDeserializer<CollectionListInfo> {

    private fun transferToProduct(wishJsonObj: JsonObject?): Int {
        val wishProductObj = wishJsonObj?.get("productId")
        // Returns 0 when the object or its productId is missing, and the caller skips any id that
        // is not positive.
        return wishProductObj?.let { it.asInt } ?: 0
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): CollectionListInfo {
        val data = CollectionListInfo()

        val wishList: MutableList<String> = mutableListOf()

        json?.let { jsonEle ->
        if (jsonEle.isJsonObject) {
            jsonEle.asJsonObject?.apply {

                val num = this.get("total")
                data.total = num?.let { it.asInt }

                val pin = this.getAsJsonArray("wishlist");
                pin?.forEach { eachEle ->
                    val eachObj = eachEle.asJsonObject
                    eachObj?.let { obj ->
                        val productObj = obj.get("product")?.asJsonObject?.asJsonObject
                        val productid = data.transferToProduct(productObj)
                        if (productid > 0) {
                            wishList.add(productid.toString())
                        }
                    }
                }

                // This is set whenever the input is an object, so a missing wishlist gives an
                // empty list, while null or non-object input leaves both fields null. For example,
                // productIds 123 and 0 give ["123"].
                data.collectionList = wishList
            }
        }
        }

        return data
    }
}
