/*
 * Resolves a login code against the origin URL, saves any returned token and cookies, then
 * publishes a FingerprintMatchResponse through a1TitleBarLive.
 */
package com.fe.calroro.viewmodel

import com.fe.calroro.model.FingerprintMatchResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun postLoginCodeCoroutine(
    originUrl: String,
    model: HomePageActivityViewModel,
    code: String,
) {
    // Starts from originUrl, so a null or empty resolved URL leaves it in place.
    var a1TitleBarResponse = FingerprintMatchResponse(null, null, originUrl, null, null, null, null)
    val loginFPResponse = model.dynamicLinkRepo.resolveCode(code, originUrl)
    a1TitleBarResponse.accountNotice = loginFPResponse?.accountNotice
    val token = loginFPResponse?.token
    loginFPResponse?.originalUrl?.takeIf { it.isNotEmpty() }?.let {
        a1TitleBarResponse.originalUrl = it
    }
    if (!token.isNullOrEmpty()) {
        val cookiesList = model.buildLoginCookies(token, loginFPResponse?.memberId.orEmpty())
        // Saving runs on the IO dispatcher, and publishing waits until it finishes.
        withContext(Dispatchers.IO) {
            storeLoginCookies(token, cookiesList)
        }
    }
    // Published even when resolveCode returns null, with only originUrl set.
    model.a1TitleBarLive.value = a1TitleBarResponse
}
