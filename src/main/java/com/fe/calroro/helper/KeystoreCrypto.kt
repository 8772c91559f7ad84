/*
 * Holds an RSA key in the Android keystore so the app can receive encrypted product data. The
 * server wraps a random AES key with the public key, and decryptPayload unwraps it with the
 * private key and then decrypts the AES-GCM ciphertext. The key must be created with
 * generateSecurityKey and its encoded public key sent out before any payload can be decrypted. A
 * separate helper computes a Base64 HMAC-SHA256 of a string with a string secret, without using
 * the keystore.
 */
package com.fe.calroro.helper

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.fe.calroro.model.EncryptedProductsPayload
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.spec.MGF1ParameterSpec
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec

class KeystoreCrypto {

    companion object {
        private const val KEY_ALIAS = "friDayShoppingSecurityKey"
    }

    private val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * The new public key is returned only when the alias is created on this call; when it already
     * exists the result is null, and getPublicKey supplies the existing one.
     */
    fun generateSecurityKey(): PublicKey? {
        return if (keyStore.containsAlias(KEY_ALIAS).not()) {
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore").apply {
                initialize(
                    KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_DECRYPT)
                        .setKeySize(2048)
                        .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                        .build()
                )
            }.generateKeyPair().public
        } else {
            null
        }
    }

    fun encodePublicKey(publicKey: PublicKey): String =
        Base64.encodeToString(publicKey.encoded, Base64.NO_WRAP)

    fun getPrivateKey(): PrivateKey? = keyStore.getKey(KEY_ALIAS, null) as? PrivateKey

    fun getPublicKey(): PublicKey? = keyStore.getCertificate(KEY_ALIAS)?.publicKey

    /**
     * Returns null when there is no private key or when GCM authentication fails. Bad Base64 or an
     * unwrap error is not caught here and reaches the caller. All four fields are decoded with
     * Base64.DEFAULT, so line breaks in them are accepted.
     */
    fun decryptPayload(payload: EncryptedProductsPayload): String? {
        val privateKey = getPrivateKey() ?: return null
        val wrappedKey = Base64.decode(payload.wrappedKey, Base64.DEFAULT)
        val iv = Base64.decode(payload.iv, Base64.DEFAULT)
        val tag = Base64.decode(payload.tag, Base64.DEFAULT)
        val ciphertext = Base64.decode(payload.ciphertext, Base64.DEFAULT)
        val aesKey = unwrapAesKey(wrappedKey, privateKey)
        return decryptAesGcm(
            ciphertext,
            aesKey,
            iv,
            tag
        )?.toString(Charsets.UTF_8)
    }

    fun hmacSha256Base64(data: String, secret: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply {
            init(SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        }
        return Base64.encodeToString(
            mac.doFinal(data.toByteArray(Charsets.UTF_8)),
            Base64.NO_WRAP
        )
    }

    private fun unwrapAesKey(wrappedKey: ByteArray, privateKey: PrivateKey): SecretKey {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        // OAEP uses SHA-256 for the main digest and SHA-1 for MGF1. The key was created with both
        // SHA-256 and SHA-1 digests allowed, so this pairing is authorized for it.
        cipher.init(
            Cipher.UNWRAP_MODE, privateKey,
            OAEPParameterSpec(
                "SHA-256", "MGF1",
                MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT
            )
        )
        return cipher.unwrap(wrappedKey, "AES", Cipher.SECRET_KEY) as SecretKey
    }

    private fun decryptAesGcm(
        ciphertext: ByteArray,
        aesKey: SecretKey,
        iv: ByteArray,
        tag: ByteArray
    ): ByteArray? {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The 128-bit tag length matches a 16-byte tag as sent in the payload; the IV is used as
        // given, whatever its length.
        cipher.init(Cipher.DECRYPT_MODE, aesKey, GCMParameterSpec(128, iv))
        return try {
            // GCM expects the authentication tag appended to the ciphertext
            cipher.doFinal(ciphertext + tag)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

}
