/*
 * Asks UserInfoHelper to refresh the tracking list; nothing is returned or published.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.state.UserInfoHelper

/**
 * 依賴：UserInfoHelper。
 */
internal suspend fun refreshMyTrackingListCoroutine(userInfoHelper: UserInfoHelper) {
    userInfoHelper.refreshMyTrackingList()
}
