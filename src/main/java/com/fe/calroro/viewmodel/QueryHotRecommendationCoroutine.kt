package com.fe.calroro.viewmodel

/**
 * 不執行任何動作。
 */
internal suspend fun queryHotRecommendationCoroutine() {
}
