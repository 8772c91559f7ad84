/*
 * Forwards a site-scoped cart deletion to deleteCartItemV3, and a null service yields null.
 */
package com.fe.calroro.repository

import api.ShopApiService
import com.fe.calroro.model.FrontApiResponse

suspend fun ShopApiService?.deleteCartItemV3Result(itemsId: String, siteId : String) : FrontApiResponse<String>? {
    return this?.deleteCartItemV3(itemsId, siteId)
}
