/*
 * Keeps the history of an advanced-search chat and reposts it after each change. addQuestion
 * appends the user's text as an entry with no other fields and posts at once. postAskGtp sends the
 * input through the repository, appends any non-null reply and posts again. Both pass the same
 * growing messages list.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.AskGtpResp
import com.fe.calroro.repository.AskGtpRepo
import kotlinx.coroutines.launch

class AdvanceSearchChatViewModel : ViewModel() {

    private val repository by lazy { createRepository() }

    private fun createRepository() = AskGtpRepo()

    /**
     * isQuestion is true for posts from addQuestion and false for posts made after a reply.
     */
    data class SearchResultData(
        val isQuestion: Boolean,
        val question: String?,
        val result: List<AskGtpResp>?
    )

    private val mutableResult = MutableLiveData<SearchResultData?>()
    val result: LiveData<SearchResultData?> = mutableResult

    private val messages: MutableList<AskGtpResp> = mutableListOf()

    fun addQuestion(question: String) = run {
        messages.add(AskGtpResp(question, null, null))
        mutableResult.value = SearchResultData(true, question, messages)
    }

    fun postAskGtp(input: String) {
        viewModelScope.launch {
            val res = repository.postAskGtp(input)
            res?.let { messages.add(it) }
            // The list holds this same object, so clearing question here also clears it on the
            // stored entry.
            res?.question = null
            mutableResult.value = SearchResultData(false, input, messages)
        }
    }
}
