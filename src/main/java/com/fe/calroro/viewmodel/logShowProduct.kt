/*
 * Posts an AI log built from the view model's product id, site id and search text; the passed
 * detail only decides whether anything is sent.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.App
import com.fe.calroro.model.AILog
import com.fe.calroro.model.SimpleProductDetail
import com.calroro.mobileapp.R

internal suspend fun ProductActivityViewModel.logShowProduct(productDetail: SimpleProductDetail?) {
    if (productDetail == null) {
        return
    }
    val pageType = App.appContext.getString(R.string.page_product)
    val aiLog = AILog(productId, siteId, searchTextInfo = searchTextInfo)
    aiLogRepo.postSendAiLog(aiLog)
}
