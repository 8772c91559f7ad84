/*
 * Loads AI promotion groups for the given source once on construction and republishes them as
 * LiveData: the groups for the list, the first group's sale time as the selected time, and the
 * later groups' times as the time choices. Repository callbacks arrive through the listener and
 * are written with postValue, so they may come from any thread. Reminder requests go out through
 * selectProduct, and their outcome lands in loading. The notification permission is read only when
 * refreshNotificationsEnabled is called.
 */
package com.fe.calroro.viewmodel

import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fe.calroro.App
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.repository.AiRecommendRepository

class AiPromotionViewModel(val productId: String?, private val source: String?) : ViewModel() {

    private val promotionProducts = MediatorLiveData<List<AiPromotionProducts?>>()
    val promotionProductsLive: LiveData<List<AiPromotionProducts?>> = promotionProducts
    private val loading = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean> = loading
    private val selectedSaleTime = MutableLiveData<String>()
    val selectedSaleTimeLive: LiveData<String> = selectedSaleTime
    private val saleTimes = MediatorLiveData<List<String>>()
    val saleTimesLive: LiveData<List<String>> = saleTimes
    private val notificationsEnabled = MutableLiveData<Boolean>()
    val notificationsEnabledLive: LiveData<Boolean> = notificationsEnabled

    /**
     * 延遲初始化 Repository。
     */
    private val repository: AiRecommendRepository by lazy {
        // Created on first access, which is the init block, so the listener is in place before the
        // first fetch.
        AiRecommendRepository(
            object : AiRecommendRepository.ResultListener {
                override fun onListResult(state: AiRecommendRepository.ListResult) {
                    if (state is AiRecommendRepository.ListResult.OnFinish) {
                        // 提取時間並處理列表
                        val result = state.result?.filterIsInstance<AiPromotionProducts?>()
                        val times = mutableListOf<String>()
                        // newList copies the list but keeps the same group objects, so the
                        // reordering done in the loop still shows in what is posted.
                        val newList = result?.toMutableList() ?: mutableListOf()

                        // 第一個促銷活動組別中，將當前商品移至第一位
                        result?.forEachIndexed { index, product ->
                            val time = product?.onSaleDisplayTime
                            // Groups with a null entry or no display time stay in newList but add
                            // no time.
                            if (product != null && time != null) {
                                if (index == 0) {
                                    // A null products list or no entry whose pid equals productId
                                    // throws here; the catch then keeps the group in its original
                                    // order.
                                    try {
                                        val productsList = product.products?.toMutableList()
                                        val targetIndex = product.products!!.withIndex()
                                            .first { productId == it.value.pid }.index

                                        // This swaps rather than moves: pids [A, B, C] with
                                        // productId C become [C, B, A].
                                        productsList?.set(0, product.products!![targetIndex])
                                        productsList?.set(targetIndex, product.products!![0])

                                        product.products = productsList
                                    } catch (e: Exception) {
                                    }
                                    selectedSaleTime.postValue(time)
                                } else {
                                    // Only groups after the first offer times; the first group's
                                    // time is the selection.
                                    times.add(time)
                                }
                            }
                        }

                        if (result != null) saleTimes.postValue(times)
                        promotionProducts.postValue(newList)
                    }
                }

                override fun onReminderResult(state: AiRecommendRepository.ReminderResult) {
                    if (state is AiRecommendRepository.ReminderResult.OnFinish) {
                        // loading carries the reminder outcome: true after a finished reminder and
                        // false for any other result.
                        loading.postValue(true)
                    } else {
                        loading.postValue(false)
                    }
                }
            })
    }

    init {
        // 初始載入
        loadInitial()
    }

    private fun loadInitial() {
        // The fetch is keyed by source only; productId is used solely to reorder the first group.
        repository.fetchAiRecommendations(source)
    }

    /**
     * 更新通知是否開啟的狀態
     */
    fun refreshNotificationsEnabled() {
        notificationsEnabled.postValue(NotificationManagerCompat.from(App.appContext).areNotificationsEnabled())
    }

    /**
     * 送出商品的降價提醒。
     */
    fun selectProduct(product: AiRecommendRepository.DiscountReminder) {
        repository.postReminder(product)
    }
}
