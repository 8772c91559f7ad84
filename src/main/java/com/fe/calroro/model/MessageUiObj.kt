/*
 * Serializable list entry pairing a Message with its group's type, title, icon and unread count.
 */
package com.fe.calroro.model

import java.io.Serializable

data class MessageUiObj(
    val isGroupTitle: Boolean? = false,
    val groupType: String?,
    val groupTitle: String?,
    val groupIcon: String? = null,
    val unReadCount: Int?,
    val message: Message?
): Serializable
