/*
 * Loads two comment lists, a comments log and completed reviews, from one lazily created
 * repository and publishes each into its own LiveData. Each fetch launches on its own in the view
 * model scope, so calls may finish in any order, and a repeated call replaces the earlier value.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.CommentsList
import com.fe.calroro.repository.ReviewsRepo
import kotlinx.coroutines.launch

class CommentsLogViewModel : ViewModel() {

    enum class TabType {
        COMMENTS, LOGS
    }

    private val repository by lazy { createRepository() }

    private val mutableComments = MutableLiveData<CommentsList>()
    val comments: LiveData<CommentsList> = mutableComments

    private val mutableReviewsDone = MutableLiveData<CommentsList>()
    val reviewsDone: LiveData<CommentsList> = mutableReviewsDone

    private val requireRepository: ReviewsRepo
        get() = repository

    private fun createRepository() = ReviewsRepo()

    fun fetchCommentsLog() {
        viewModelScope.launch {
            // Setting value directly rather than calling postValue relies on viewModelScope
            // running on the main thread.
            mutableComments.value = requireRepository.fetchCommentsLog()
        }
    }

    fun fetchReviewsDone() {
        viewModelScope.launch {
            mutableReviewsDone.value = requireRepository.fetchReviewsDone()
        }
    }

}
