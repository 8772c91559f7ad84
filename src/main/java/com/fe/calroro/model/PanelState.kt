/*
 * Holds product panel flags that Gson reads or writes under snake_case JSON keys. Every field
 * except startSaleTime has a default. The companion's suspend builder creates an instance from the
 * given values on the Default dispatcher.
 */
package com.fe.calroro.model

import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * startSaleTime has no default, so every constructor call must pass it, even if only as null.
 */
data class PanelState(
    @SerializedName("favorite_on")
    var favoriteOn: Boolean = false,

    @SerializedName("category_type")
    var categoryType: String = CategoryType.NORMAL.type,

    @SerializedName("in_stock")
    var inStock: Boolean = true,

    @SerializedName("wait_for_quotation")
    var waitForQuotation: Boolean = false,

    @SerializedName("store_delivery")
    var storeDelivery: Boolean = false,

    @SerializedName("for_sale")
    var isForSale: Boolean = true,

    @SerializedName("start_sale_time")
    var startSaleTime: String?
){
    companion object {
        /**
         * favoriteOn is not a parameter, so every state built here keeps its default of false.
         */
        suspend fun toPanelState(
            categoryType: String,
            inStock: Boolean,
            waitForQuotation: Boolean,
            storeDelivery: Boolean,
            isForSale: Boolean,
            startSaleTime: String?
        ): PanelState {
            // This must be called from a coroutine, and it suspends the caller until construction
            // on Dispatchers.Default returns.
            return withContext(Dispatchers.Default) {
                PanelState(
                    categoryType = categoryType,
                    inStock = inStock,
                    waitForQuotation = waitForQuotation,
                    storeDelivery = storeDelivery,
                    isForSale = isForSale,
                    startSaleTime = startSaleTime
                )
            }
        }
    }
}
