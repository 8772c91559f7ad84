/*
 * Exposes two coroutine-backed actions to a screen: loading an announcement string and uploading a
 * review with its files. Results land in LiveData that observers read, and upload outcomes arrive
 * through a listener callback that reduces them to a status ordinal plus an optional message.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.CommentsDetail
import com.fe.calroro.repository.ReviewsRepo
import listener.ReviewListener
import kotlinx.coroutines.launch
import java.io.File

class CommentDetailViewModel : ViewModel() {
    /**
     * Built on first use, so creating the view model makes no repository until a fetch or an
     * upload runs.
     */
    private val repository by lazy { createRepository() }

    private val mutableDoneInfo = MutableLiveData<CommentDoneInfo>()
    val doneInfo: LiveData<CommentDoneInfo> = mutableDoneInfo

    private val mutableAnnouncement = MutableLiveData<String>()
    val announcement: LiveData<String> = mutableAnnouncement

    private val requireRepository: ReviewsRepo
        get() = repository

    private fun createRepository() = ReviewsRepo()

    fun fetchReviewsAnnouncement() {
        viewModelScope.launch {
            mutableAnnouncement.value =
                requireRepository.fetchReviewsAnnouncement()
        }
    }

    /**
     * The outcome is reported only through the listener callbacks, as a new doneInfo value, never
     * as a return value.
     */
    fun postComment(comments: CommentsDetail?, files: List<File>) {
        viewModelScope.launch {
            requireRepository.uploadReview(comments, files, object : ReviewListener {

                override fun onFinish() {

                    mutableDoneInfo.value =
                        CommentDoneInfo(status = UploadState.SUCCESS.ordinal)
                }

                // A null type becomes the string "null" through toString, so it falls to FAIL; for
                // example type "413" gives status 2, any other type gives 1, and msg is passed
                // through unchanged.
                override fun onError(type: String?, msg: String?) {
                    // 413 marks an upload whose media is too large
                    mutableDoneInfo.value = CommentDoneInfo(status =
                        if (type.toString() == "413") UploadState.MEDIA_TO_LARGE.ordinal else UploadState.FAIL.ordinal
                        , msg)
                }
            })

        }
    }

    /**
     * status carries an UploadState ordinal (SUCCESS 0, FAIL 1, MEDIA_TO_LARGE 2), so reordering
     * the enum constants changes what observers receive.
     */
    data class CommentDoneInfo(val status: Int?, val message: String? = null)

    enum class UploadState {
        SUCCESS, FAIL, MEDIA_TO_LARGE
    }
}
