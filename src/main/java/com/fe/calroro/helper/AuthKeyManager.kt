/*
 * Creates, attests and deletes one EC signing key pair under a fixed alias in the Android
 * keystore, returning the public key and the certificate chain as Base64 strings. generateKey
 * clears the alias, tries a StrongBox-backed spec, and on any exception retries with the same spec
 * without StrongBox. It then reads the chain back from the keystore. Both public methods hold one
 * shared lock, so generation and deletion never interleave. Failures are logged and become null or
 * a no-op rather than exceptions.
 */
package com.fe.calroro.helper

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.fe.calroro.App
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.ECGenParameterSpec

/**
 * Owns the AndroidKeyStore EC signing key used for user authentication.
 *
 * Key requirements:
 *  - ECDSA P-256
 *  - Hardware-backed (StrongBox when available, otherwise TEE)
 *  - user authentication required with the device credential
 *  - setInvalidatedByBiometricEnrollment(true)
 *  - attestation challenge taken from the caller-supplied challenge
 *
 * On API < 30 the 2-arg [setUserAuthenticationParameters] is unavailable, so
 * the 1-arg [setUserAuthenticationValidityDurationSeconds] is used instead.
 */
object AuthKeyManager {

    private const val KEY_ALIAS = "friday_user_auth_key"
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    /**
     * Shared by generateKey and deleteKey so that one never deletes an entry the other is
     * building.
     */
    private val lock = Any()

    /**
     * publicKey is the encoded public key from the first certificate; certChain keeps the
     * keystore's order, with the key's own certificate first.
     */
    data class AuthKeyRegistration(
        val publicKey: String,
        val certChain: List<String>
    )

    fun generateKey(challengeB64Url: String): AuthKeyRegistration? {
        synchronized(lock) {
            return try {
                // Expects URL-safe Base64 without padding; a malformed challenge throws here and
                // returns null before the keystore is touched.
                val challenge = Base64.decode(
                    challengeB64Url,
                    Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
                )
                val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
                // The existing key is removed before generation, so it is lost even if the new key
                // then fails to generate.
                if (keyStore.containsAlias(KEY_ALIAS)) keyStore.deleteEntry(KEY_ALIAS)

                val generator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE)
                // Any exception from the first attempt triggers the retry, not only a missing
                // StrongBox; an exception on the retry reaches the outer catch.
                try {
                    generator.initialize(buildKeySpec(challenge, true))
                    generator.generateKeyPair()
                } catch (e: Exception) {
                    App.logError("AuthKeyManager", "StrongBox unavailable, fallback to TEE: ${e.message}")
                    generator.initialize(buildKeySpec(challenge, false))
                    generator.generateKeyPair()
                }

                val chain = keyStore.getCertificateChain(KEY_ALIAS)
                if (chain.isNullOrEmpty()) {
                    App.logError("AuthKeyManager", "generateKey: empty certificate chain")
                    // A key whose chain cannot be read is removed, so no key without a
                    // registration remains under the alias.
                    keyStore.deleteEntry(KEY_ALIAS)
                    return null
                }
                AuthKeyRegistration(
                    publicKey = Base64.encodeToString(chain[0].publicKey.encoded, Base64.NO_WRAP),
                    certChain = chain.map { Base64.encodeToString(it.encoded, Base64.NO_WRAP) }
                )
            } catch (e: Exception) {
                App.logError("AuthKeyManager", "generateKey failed: ${e.message}")
                null
            }
        }
    }

    /**
     * Does nothing when the alias is absent; keystore errors are only logged.
     */
    fun deleteKey() {
        synchronized(lock) {
            try {
                val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
                if (ks.containsAlias(KEY_ALIAS)) ks.deleteEntry(KEY_ALIAS)
            } catch (e: Exception) {
                App.logError("AuthKeyManager", "deleteKey failed: ${e.message}")
            }
        }
    }

    private fun buildKeySpec(challenge: ByteArray, requireStrongBox: Boolean): KeyGenParameterSpec {
        val builder = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_SIGN
        )
            .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
            .setDigests(KeyProperties.DIGEST_SHA256)
            .setUserAuthenticationRequired(true)

        // Timeout 0 on API 30+ and -1 on older levels both require authentication for each use of
        // the key.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setUserAuthenticationParameters(
                0,
                KeyProperties.AUTH_DEVICE_CREDENTIAL
            )
        } else {
            @Suppress("DEPRECATION")
            builder.setUserAuthenticationValidityDurationSeconds(-1)
        }

        builder.setInvalidatedByBiometricEnrollment(true)
            .setAttestationChallenge(challenge)
        // Below API 28 the flag is never set, so both attempts build the same spec.
        if (requireStrongBox && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setIsStrongBoxBacked(true)
        }
        return builder.build()
    }
}
