/*
 * Resets the model's channelListData to null, clearing any channel list.
 */
package com.fe.calroro.viewmodel

internal suspend fun clearChannelListCoroutine(model: HomePageActivityViewModel) {
    model.channelListData.value = null
}
