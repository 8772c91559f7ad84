/*
 * Keeps the user token in SharedPreferences, encrypted with an AES-256 GCM key that lives in the
 * Android keystore. The key is created on first use by either saveToken or getToken. The stored
 * value is "Base64(iv):Base64(ciphertext)" under a single preference key. All public methods take
 * one lock, so a save, read and clear never overlap. The keystore itself is loaded lazily once and
 * reused.
 */
package com.fe.calroro.helper

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.fe.calroro.App
import com.fe.calroro.util.CommonUtils
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Stores the user token encrypted with an AES/GCM key held in the Android Keystore.
 *
 * Fail-closed:
 *  - [saveToken] either persists the encrypted token or returns false; on an
 *    encryption failure it removes any stored token rather than leaving a stale
 *    one in place.
 *  - [getToken] returns an empty string when no token is stored or it cannot be
 *    decrypted.
 */
object TokenHelper {

    private const val TOKEN_KEY = "user_token_secure_v2"
    private const val KEYSTORE_ALIAS = "friday_user_token_aes_key"
    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    private const val TRANSFORMATION = "AES/GCM/NoPadding"
    /**
     * Must match the tag length used at encryption, because decryption checks the tag and rejects
     * a mismatch.
     */
    private const val GCM_TAG_BITS = 128

    private val lock = Any()

    /**
     * The Android Keystore, loaded once on first use and reused.
     */
    private val keyStore: KeyStore by lazy { loadKeyStore() }

    @JvmStatic
    fun saveToken(context: Context, token: String?): Boolean {
        synchronized(lock) {
            // A null or empty token counts as logging out: the stored value is removed and the
            // call reports success.
            if (token.isNullOrEmpty()) {
                removeToken(context)
                return true
            }

            return try {
                val cipher = Cipher.getInstance(TRANSFORMATION)
                cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
                // The keystore chooses a fresh IV at each encryption init; it is stored next to
                // the ciphertext because decryption needs the same IV.
                val iv = cipher.iv
                val encrypted = cipher.doFinal(token.toByteArray(Charsets.UTF_8))
                // ":" is a safe separator because Base64 output never contains a colon.
                val value = "${iv.encodeB64()}:${encrypted.encodeB64()}"
                // commit writes synchronously, so the result tells whether the value was saved.
                val ok = CommonUtils.getPrefs(context)
                    .edit()
                    .putString(TOKEN_KEY, value)
                    .commit()
                if (!ok) {
                    App.logError("SecureTokenStore", "save: SharedPreferences commit returned false")
                }
                ok
            } catch (e: Exception) {
                App.logError("SecureTokenStore", "save failed, token NOT persisted (fail-closed): ${e.message}")
                // Fail closed: ensure no stale token remains.
                removeToken(context)
                false
            }
        }
    }

    @JvmStatic
    fun getToken(context: Context): String {
        synchronized(lock) {
            // A missing value returns "" without touching the keystore.
            val value = CommonUtils.getPrefs(context).getString(TOKEN_KEY, null) ?: return ""
            return try {
                val parts = value.split(":")
                if (parts.size != 2) {
                    App.logError("SecureTokenStore", "get: malformed payload")
                    return ""
                }

                val iv = parts[0].decodeB64()
                val encrypted = parts[1].decodeB64()
                val cipher = Cipher.getInstance(TRANSFORMATION)
                // If the key has been removed from the keystore, a new one is created here and
                // decryption then fails the tag check, so the result is "".
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    getOrCreateSecretKey(),
                    GCMParameterSpec(GCM_TAG_BITS, iv)
                )
                // doFinal checks the GCM tag; altered IV or ciphertext throws and ends in the
                // catch.
                String(cipher.doFinal(encrypted), Charsets.UTF_8)
            } catch (e: Exception) {
                App.logError("SecureTokenStore", "get failed (returning empty): ${e.message}")
                ""
            }
        }
    }

    @JvmStatic
    fun clear(context: Context) {
        synchronized(lock) {
            removeToken(context)
        }
    }

    private fun removeToken(context: Context) {
        CommonUtils.getPrefs(context)
            .edit()
            .remove(TOKEN_KEY)
            .commit()
    }

    private fun loadKeyStore(): KeyStore {
        return KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
    }

    private fun getOrCreateSecretKey(): SecretKey {
        val store = keyStore
        // An entry under the alias that is not a secret key is treated as absent, and a new AES
        // key is generated under the same alias.
        val entry = store.getEntry(KEYSTORE_ALIAS, null) as? KeyStore.SecretKeyEntry
        if (entry != null) return entry.secretKey

        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        val spec = KeyGenParameterSpec.Builder(
            KEYSTORE_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        generator.init(spec)
        return generator.generateKey()
    }

    /**
     * NO_WRAP keeps the output on one line without newlines, so the stored value splits into
     * exactly two parts.
     */
    private fun ByteArray.encodeB64() = Base64.encodeToString(this, Base64.NO_WRAP)

    private fun String.decodeB64() = Base64.decode(this, Base64.NO_WRAP)
}
