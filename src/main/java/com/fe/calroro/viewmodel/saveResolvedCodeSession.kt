package com.fe.calroro.viewmodel

import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.model.ValueMap
import com.fe.calroro.state.UserSessionManager

/** Persists the resolved auth token and session cookies. */
fun saveResolvedCodeSession(token: String, cookies: ArrayList<ValueMap>) {
    // The token is stored before the cookies, so it stays saved if saveCookies throws.
    EncryptedPrefs.setAuthToken(App.appContext, token)
    UserSessionManager.getInstance().saveCookies(cookies)
}
