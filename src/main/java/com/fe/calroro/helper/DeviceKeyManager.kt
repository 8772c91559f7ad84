/*
 * Keeps one EC P-256 signing key pair in the Android keystore under a fixed alias and creates it
 * on first use. One path returns the Base64 public key, another signs a UTF-8 payload with
 * SHA256withECDSA and returns a Base64 signature. Both run under the same lock, so key creation
 * and signing never overlap inside this object. Failures are logged and turned into an empty
 * string or null instead of being thrown.
 */
package com.fe.calroro.helper

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.fe.calroro.App
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.SignatureException
import java.security.spec.ECGenParameterSpec

object DeviceKeyManager {

    private const val KEY_ALIAS = "friday_device_sign_key"
    private const val TAG = "DeviceKeyManager"
    private const val MAX_RETRIES = 3
    private const val RETRY_DELAY_MS = 100L

    private val keyStore: KeyStore by lazy {
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    }

    /**
     * The key pair is generated only when the alias is missing, then always read back from the
     * keystore. The public key comes from the entry's certificate. A missing or non-private-key
     * entry throws here, and callers catch it.
     */
    private fun getOrCreateKeyPair(): Pair<PublicKey, PrivateKey> {
        if (!keyStore.containsAlias(KEY_ALIAS)) {
            KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_EC,
                "AndroidKeyStore"
            ).apply {
                initialize(
                    KeyGenParameterSpec.Builder(
                        KEY_ALIAS,
                        KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY
                    ).apply {
                        setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                        setDigests(KeyProperties.DIGEST_SHA256)
                    }.build()
                )
            }.generateKeyPair()
        }

        val entry = keyStore.getEntry(KEY_ALIAS, null) as KeyStore.PrivateKeyEntry
        return Pair(entry.certificate.publicKey, entry.privateKey)
    }

    /**
     * Any failure, including key creation, yields an empty string, so callers must treat "" as no
     * key.
     */
    fun getPublicKeyBase64(): String = synchronized(lock) {
        try {
            val encoded = Base64.encodeToString(
                getOrCreateKeyPair().first.encoded,
                Base64.NO_WRAP
            )
            encoded
        } catch (e: Exception) {
            App.logError(TAG, "publicKeyBase64 failed: ${e.message}")
            ""
        }
    }

    fun signPayload(payload: String): String? {
        synchronized(lock) {
            val data = payload.toByteArray(Charsets.UTF_8)
            // Signing may fail transiently in the keystore; retry a few times
            repeat(MAX_RETRIES + 1) { attempt ->
                try {
                    val privateKey = getOrCreateKeyPair().second

                    val signature = Signature.getInstance("SHA256withECDSA").apply {
                        initSign(privateKey)
                        update(data)
                    }.sign()

                    return Base64.encodeToString(signature, Base64.NO_WRAP)
                } catch (e: SignatureException) {
                    App.logError(TAG, "sign[$attempt]: ${e.message}")
                    // The loop makes MAX_RETRIES + 1 attempts, four in all, and sleeps 100 ms
                    // after each of the first three SignatureException failures but not after the
                    // last.
                    if (attempt < MAX_RETRIES) {
                        Thread.sleep(RETRY_DELAY_MS)
                    }
                } catch (e: Exception) {
                    App.logError(TAG, "sign failed: ${e.message}")
                    return null
                }
            }
            App.logError(TAG, "sign failed after $MAX_RETRIES retries")
            return null
        }
    }

    private val lock = Any()
}
