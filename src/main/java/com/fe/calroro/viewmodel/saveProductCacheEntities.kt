package com.fe.calroro.viewmodel

import app.store.entity.HomeProductCacheEntity

/** Stores the entities in the product cache when the DAO is available. */
private suspend fun HomePageActivityViewModel.saveProductCacheEntities(entities: List<HomeProductCacheEntity>) {
    // An empty list still reaches upsertAll; a null DAO skips the write.
    homeProductCacheDao?.upsertAll(entities)
}
