/*
 * Holds the message screen's state. fetchMessage loads the member's messages through MessageRepo
 * and groups them by group type. It then publishes a flat list: one header entry per non-empty
 * group type, followed by the ungrouped messages. groupedMessages keeps that grouping so
 * getMessagesByGroup can expand a header later. Discount lookups and read or opened reports also
 * go through the repository in viewModelScope coroutines.
 */
package com.fe.calroro.viewmodel

import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fe.calroro.App
import com.fe.calroro.model.AiPromotionProducts
import com.fe.calroro.model.Message
import com.fe.calroro.model.MessageUiObj
import com.fe.calroro.repository.MessageRepo
import com.fe.calroro.state.UserSessionManager
import kotlinx.coroutines.launch

class MessageFragmentViewModel : ViewModel() {

    private val repository by lazy { MessageRepo() }

    private val messageData = MutableLiveData<List<MessageUiObj>>()
    private val discountData = MutableLiveData<AiPromotionProducts?>()

    val discount: LiveData<AiPromotionProducts?> get() = discountData
    val messages: LiveData<List<MessageUiObj>> get() = messageData
    /**
     * Replaced on each fetchMessage. Until the first fetch completes it is empty, so
     * getMessagesByGroup returns an empty list.
     */
    var groupedMessages = mapOf<String?, List<Message>>()

    private fun cancelAllNotifications() {
        val notificationManager = App.appContext.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        notificationManager?.cancelAll()
    }

    fun getMessagesByGroup(group: String): List<MessageUiObj> {
        return groupedMessages[group]?.map {
            MessageUiObj(isGroupTitle = false, groupType = null, groupTitle = null, unReadCount = null, message = it)
        } ?: emptyList()
    }

    fun fetchMessage() {
        viewModelScope.launch {
            // A null or empty member id skips the repository call and yields an empty list, which
            // clears the published messages.
            val result = UserSessionManager.getInstance().getMemberId()?.ifEmpty { null }?.let {
                repository.fetchMessage(it)
            } ?: emptyList()

            groupedMessages = result.groupBy { it.groupType }

            val groupedMessageUIObj = ArrayList<MessageUiObj>()
            val nonGroupedMessageUIObj = ArrayList<MessageUiObj>()
            // Messages with a group type become one group entry each; messages without one are listed after the groups
            groupedMessages.keys.forEach { key ->
                val groupType = key?.ifEmpty { null }
                // An empty-string key counts as no group. For example, messages typed "promo",
                // "promo" and "" produce one promo header followed by the "" message.
                if (groupType != null) {
                    val group = groupedMessages[groupType]
                    val firstMessageOfGroup = group?.firstOrNull()
                    // Only messages whose isRead equals false are counted as unread.
                    val unreadCount = group?.count { it.isRead == false }
                    groupedMessageUIObj.add(
                        MessageUiObj(
                            isGroupTitle = true,
                            groupType = firstMessageOfGroup?.groupType,
                            groupTitle = firstMessageOfGroup?.groupTitle,
                            groupIcon = firstMessageOfGroup?.groupIcon,
                            unReadCount = unreadCount,
                            message = null
                        )
                    )
                } else {
                    val notGroupedMessageUIObj =
                        groupedMessages[key]?.map {
                            MessageUiObj(isGroupTitle = false, groupType = null, groupTitle = null, unReadCount = null, message = it)
                        } ?: emptyList()
                    nonGroupedMessageUIObj.addAll(notGroupedMessageUIObj)
                }

            }

            // Headers keep groupBy's first-appearance order and always come before the ungrouped
            // messages.
            groupedMessageUIObj.addAll(nonGroupedMessageUIObj)

            messageData.value = groupedMessageUIObj
        }
    }

    fun fetchProductDiscount(pid: String?, siteId: String?) {
        viewModelScope.launch {
            val result = repository.fetchProductAiDiscountInfo(pid, siteId)
            // A null result is published as is, so observers must handle a null discount.
            discountData.value = result
        }
    }

    fun sendMessageOpened(notificationId: String) {
        viewModelScope.launch {
            // Does nothing when there is no member id.
            UserSessionManager.getInstance().memberId?.ifEmpty { null }?.let { repository.sendMessageOpened(it, notificationId) }
        }
    }

    fun sendReadMessage() {
        viewModelScope.launch {
            UserSessionManager.getInstance().memberId?.ifEmpty { null }?.let {
                repository.sendReadMessage(it)
                // Runs only after the repository call returns, and only when a member id exists.
                cancelAllNotifications()
            }
        }
    }
}
