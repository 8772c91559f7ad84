/*
 * Feeds cached home products into the AI source screen. The list is converted to AiProducts and
 * then given personal-discount handling, both on the IO dispatcher. The result is wrapped as a
 * single menu inside one category and sent through requestAiProducts.
 */
package com.fe.calroro.viewmodel

import app.store.entity.HomeProductCacheEntity
import com.fe.calroro.model.AiCategory
import com.fe.calroro.model.AiMenu
import com.fe.calroro.state.UserInfoHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomePageActivityViewModel.transferToAiProduct(list: List<HomeProductCacheEntity>?, helper: UserInfoHelper) {
        if (!list.isNullOrEmpty()) {

            val aiList = withContext(Dispatchers.IO){
                buildAiList(list)
            }

            withContext(Dispatchers.IO){
                transferToAiProductStep2(helper, aiList)
            }

            // A non-empty input can still convert to an empty list; sourceScreen is cleared with
            // null just as for null or empty input.
            if (aiList.isEmpty()) {
                sourceScreen.postValue(null)
            } else {
                val menu = AiMenu(null, null, null, null, null, aiList, null, null, null, null)
                val category = AiCategory(null, null, null, null, listOf(menu))

                sourceScreen.postValue(requestAiProducts(category))
            }
        }else {
            sourceScreen.postValue(null)
        }
    }
