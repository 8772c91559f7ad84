/*
 * Lets HomePageActivityViewModel turn cached home products into AiProduct items by delegating
 * directly to convertToAiProducts.
 */
package com.fe.calroro.viewmodel

import app.store.entity.HomeProductCacheEntity
import com.fe.calroro.model.AiProduct

suspend fun HomePageActivityViewModel.buildAiList(list: List<HomeProductCacheEntity>): List<AiProduct> {
    return convertToAiProducts(list)
}
