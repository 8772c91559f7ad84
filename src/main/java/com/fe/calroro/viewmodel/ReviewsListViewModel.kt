package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.repository.ReviewsRepo
import kotlinx.coroutines.launch

class ReviewsListViewModel : ViewModel() {

    private val reviewsRepo by lazy { ReviewsRepo() }
    private val reviewsLiveData = MutableLiveData<List<Any>>()
    private val reviewsData = reviewsLiveData as LiveData<List<Any>>
    fun getReviewsData(): LiveData<List<Any>> = reviewsData

    /**
     * A null pid fetches nothing and publishes null. Each completed call replaces the whole list.
     */
    fun fetchReviewsListLog(pid: String?) {

        // UI 資料準備 (使用 Coroutine)
        viewModelScope.launch {

            val reviews = pid?.let { reviewsRepo.fetchReviewsListLog(it) }

            // 將 List 推送給 LiveData
            reviewsLiveData.value = reviews
        }
    }


}
