/*
 * Holds a product and site id together with identifiers read from storage and the session; Kotlin
 * evaluates these defaults anew for each instance built without them, and an empty uid becomes
 * null.
 */
package com.fe.calroro.model

import com.fe.calroro.App
import com.fe.calroro.EncryptedPrefs
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.state.UserSessionManager

data class AILog(
    val pid: String? = null,
    val siteId: String? = null,
    val uid: String? = EncryptedPrefs.getFridayUid(App.appContext)?.takeIf { it.isNotEmpty() },
    val pseudoId: String? = UserInfoHelper.getPseudoId(),
    val tid: String? = UserSessionManager.getInstance().memberId,
    val searchTextInfo: SearchTextInfo? = null
)
