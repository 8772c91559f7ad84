/*
 * Wraps the LINE SDK login round trip. createLoginIntent builds an Intent that asks only for the
 * OpenID Connect scope under the held channel ID. parseLoginResult reads the LineLoginResult back
 * from the Intent the caller receives.
 */
package com.fe.calroro.provider

import android.content.Context
import android.content.Intent
import com.linecorp.linesdk.Scope
import com.linecorp.linesdk.auth.LineAuthenticationParams
import com.linecorp.linesdk.auth.LineLoginApi
import com.linecorp.linesdk.auth.LineLoginResult

class LineLoginHelper(private val context: Context) {
    // LINE Login channel ID
    private val channelId = "YOUR_LINE_CHANNEL_ID"
    
    fun createLoginIntent(): Intent {
        // Create LINE login intent
        return LineLoginApi.getLoginIntent(
            context,
            channelId,
            LineAuthenticationParams.Builder()
                .scopes(listOf(Scope.OPENID_CONNECT))
                .build()
        )
    }
    
    /**
     * The intent may be null; it is passed to the SDK unchanged.
     */
    fun parseLoginResult(intent: Intent?): LineLoginResult {
        // Parse the result from the callback Intent
        return LineLoginApi.getLoginResultFromIntent(intent)
    }
}
