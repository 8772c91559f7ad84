/*
 * Loads a chat conversation through ChatRepo and publishes it on chatLogs after preparing each
 * log. Preparation gives each log an adapter view type and links replies to earlier logs by
 * message id. Sending messages is separate and reports its boolean outcome on sendResult.
 */
package com.fe.calroro.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.model.ChatData
import com.fe.calroro.model.ChatRoleViewType
import com.fe.calroro.model.ReplyInfo
import com.fe.calroro.repository.ChatRepo
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.launch
import java.io.File

class ChatPageViewModel : ViewModel() {

    // Repo
    private val chatRepo: ChatRepo by lazy { createChatRepo() }
    private fun createChatRepo(): ChatRepo = ChatRepo()

    // Data
    private val _chatLogs = MutableLiveData<ChatData>()
    val chatLogs: LiveData<ChatData>
        get() = _chatLogs

    private val _sendResult = MutableLiveData<Boolean>()
    val sendResult: LiveData<Boolean>
        get() = _sendResult

    fun postChatLogList(
        dealId: String?,
        orderItemId: String?,
        pid: String?,
        sizeId: String?,
        startConversation: Boolean?,
    ) {
        viewModelScope.launch {
            // With no session or member id this is empty, so only logs with an empty senderId
            // count as the user's.
            val myID: String = UserSessionManager.getInstance()?.getMemberId() ?: ""
            val result = chatRepo.postChatLogList(dealId, orderItemId, pid, sizeId, startConversation)
            // The map is filled in log order, so a reply resolves only to an earlier message. An
            // unknown or later id leaves replyInfo null.
            val messageMap = hashMapOf<String, ReplyInfo>()
            result?.logs?.forEach {
                // For example, a COUPON from myID becomes USER, and another type from someone else
                // becomes SUPPLIER_INFO. The stored value is the ordinal.
                it.adapterViewType = if ((it.conversationType == "MESSAGE") || (it.conversationType == "COUPON")) {
                    if (it.senderId == myID) ChatRoleViewType.USER.ordinal else ChatRoleViewType.SUPPLIER.ordinal
                } else {
                    if (it.senderId == myID) ChatRoleViewType.USER_INFO.ordinal else ChatRoleViewType.SUPPLIER_INFO.ordinal
                }
                // Null or empty ids are skipped. A duplicate id replaces the earlier entry.
                it.messageId?.takeIf { id -> id.isNotEmpty() }?.let { id ->
                    messageMap[id] = ReplyInfo(id, it.title, it.message)
                }
                it.replyMegId?.takeIf { id -> id.isNotEmpty() }?.let { id ->
                    it.replyInfo = messageMap[id]
                }
            }

            // This is published even when null, so observers see null after a failed fetch.
            _chatLogs.value = result
        }
    }

    fun postSendChat(
        dealId: String?,
        orderItemId: String?,
        pid: String?,
        sizeId: String?,
        message: String?,
        defaultQuestionId: String?,
        replyMsgId: String?,
        files: List<File>?,
    ) {
        viewModelScope.launch {
            val result = chatRepo.postSendChat(dealId, orderItemId, pid, sizeId, message, defaultQuestionId, replyMsgId, files)
            _sendResult.value = result
        }
    }

}
