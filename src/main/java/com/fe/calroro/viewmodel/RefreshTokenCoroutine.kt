/*
 * Refreshes the token, then fetches member details, and only after both return publishes the
 * refresh result through the model's _info.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.state.UserInfoHelper

/**
 * 刷新 token 後再取得會員資料。
 * 依賴：UserInfoHelper。
 */
internal suspend fun refreshTokenCoroutine(
    userInfoHelper: UserInfoHelper,
    model: HomePageActivityViewModel,
) {
    val refreshTokenResult = userInfoHelper.refreshToken()
    userInfoHelper.fetchMemberDetail()
    model._info.value = refreshTokenResult
}
