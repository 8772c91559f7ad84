/*
 * Holds the tokens and granted scopes returned by an authorization, as one kind of
 * AuthorizationOutcome. It converts to and from a three-entry positional list whose order toList
 * and fromList must share.
 */
package io.flutter.plugins.googlesignin

import authorization.AuthorizationOutcome

/** user authorized credential data. */
data class PlatformAuthorizationResult(
    val accessToken: String? = null,
    val serverAuthCode: String? = null,
    val grantedScopes: List<String>,
) : AuthorizationOutcome() {
    fun toList(): List<Any?> {
        return listOf<Any?>(
            accessToken,
            serverAuthCode,
            grantedScopes,
        )
    }
    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): PlatformAuthorizationResult {
            // Index 2 must hold a non-null list or its cast throws; the two tokens may be null.
            val accessToken = list[0] as String?
            val serverAuthCode = list[1] as String?
            val grantedScopes = list[2] as List<String>
            return PlatformAuthorizationResult(
                accessToken = accessToken,
                serverAuthCode = serverAuthCode,
                grantedScopes = grantedScopes
            )
        }
    }
}
