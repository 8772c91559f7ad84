/*
 * Holds a Google ID token with its profile fields. It flattens to a six-entry list and back, with
 * fromList reading the same indexes that toList writes.
 */
package io.flutter.plugins.googlesignin

/**
 * Google ID Token credential.
 */
data class PlatformGoogleIdTokenCredential(
    val displayName: String? = null,
    val familyName: String? = null,
    val givenName: String? = null,
    val id: String,
    val idToken: String,
    val profilePictureUri: String? = null,
) {
    fun toList(): List<Any?> {
        return listOf<Any?>(
            displayName,
            familyName,
            givenName,
            id,
            idToken,
            profilePictureUri,
        )
    }

    companion object {
        fun fromList(list: List<Any?>): PlatformGoogleIdTokenCredential {
            // Entries 3 and 4, id and idToken, must be non-null Strings or the cast throws; the
            // other four may be null. Any entries past index 5 are ignored.
            val displayName = list[0] as String?
            val familyName = list[1] as String?
            val givenName = list[2] as String?
            val id = list[3] as String
            val idToken = list[4] as String
            val profilePictureUri = list[5] as String?

            return PlatformGoogleIdTokenCredential(
                displayName = displayName,
                familyName = familyName,
                givenName = givenName,
                id = id,
                idToken = idToken,
                profilePictureUri = profilePictureUri
            )
        }
    }
}
