/*
 * Carries the scopes and optional hints of an authorization request across a message boundary as a
 * positional list. toList writes the four fields in order and fromList reads them back by the same
 * indexes, so the two must change together.
 */
package io.flutter.plugins.googlesignin

/** User requested authorization data. */
data class PlatformAuthorizationRequest(
    val scopes: List<String>,
    val hostedDomain: String? = null,
    val accountEmail: String? = null,
    val serverClientIdForForcedRefreshToken: String? = null,
) {
    fun toList(): List<Any?> {
        return listOf<Any?>(
            scopes,
            hostedDomain,
            accountEmail,
            serverClientIdForForcedRefreshToken,
        )
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        fun fromList(list: List<Any?>): PlatformAuthorizationRequest {
            // A list with fewer than four entries throws. The List<String> cast checks only that
            // the value is a List, not its elements.
            val scopes = list[0] as List<String>
            val hostedDomain = list[1] as String?
            val accountEmail = list[2] as String?
            val serverClientIdForForcedRefreshToken = list[3] as String?

            return PlatformAuthorizationRequest(
                scopes = scopes,
                hostedDomain = hostedDomain,
                accountEmail = accountEmail,
                serverClientIdForForcedRefreshToken = serverClientIdForForcedRefreshToken
            )
        }
    }
}
