/*
 * Writes the token to EncryptedPrefs with the app context, then passes the cookie list to
 * UserSessionManager.getInstance() to save.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.ValueMap
import com.fe.calroro.state.UserSessionManager

/**
 * 儲存登入取得的 token 與 cookies。
 */
internal suspend fun storeLoginCookies(
    token: String,
    cookiesList: ArrayList<ValueMap>,
) {
    EncryptedPrefs.setAuthToken(App.appContext, token)
    UserSessionManager.getInstance().saveCookies(cookiesList)
}
