package com.fe.calroro.viewmodel

import app.store.entity.ProductExposureLogEntity

internal suspend fun saveProductExposureLogCoroutine(
    pid: String,
    startTime: Long,
    duringTime: Long,
    model: HomePageActivityViewModel,
) {
    // When productCacheDao is null, nothing is inserted and the entry is dropped.
    model.productCacheDao?.insert(
        ProductExposureLogEntity(pid = pid, startTime = startTime, duringTime = duringTime),
    )
}
