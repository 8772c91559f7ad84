/*
 * Fetches an encrypted product payload from the shop API, keeps a gzip-compressed copy in the
 * cache directory, and decrypts it into products. Each request is signed with an HMAC over the
 * client public key and a timestamp. The response is unwrapped from the result wrapper and the AI
 * response envelope before it is cached. fetchEncryptCacheProductList ties the steps together: it
 * tries the cache file first and falls back to the network fetch, and both paths use the same
 * lazily created KeystoreCrypto to decrypt. The writer and the reader share one cache file name,
 * so a change to it applies to both.
 */
package com.fe.calroro.repository

import android.content.Context
import api.ShopApiService
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.fe.calroro.App
import com.fe.calroro.helper.GsonHolder
import com.fe.calroro.helper.KeystoreCrypto
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AiResponse
import com.fe.calroro.model.DecryptProducts
import com.fe.calroro.model.EncryptedProductsBody
import com.fe.calroro.model.EncryptedProductsPayload
import com.fe.calroro.model.ResultWrapper
import com.fe.calroro.state.UserInfoHelper
import com.fe.calroro.util.GzipUtils
import java.io.File
import java.security.PublicKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SecureProductRepo : BaseRepo() {

    private fun createCryptoHelper(): KeystoreCrypto {
        return KeystoreCrypto()
    }

    private val cryptoHelper: KeystoreCrypto by lazy {
        createCryptoHelper()
    }

    private val logTag = "CryptoManager"
    private val mapper = jacksonObjectMapper()
    private val cacheFileName = "encryptProductList"
    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600000.
     */
    private val cacheExpiryMillis = 10 * 60 * 1000L
    private val secretKey = "YOUR_SERVICE_SECRET_KEY"

    // 在背景將資料寫入快取檔案
    private fun writeCacheFile(context: Context, fileName: String, data: Any?) {
        // A null payload writes nothing, so any earlier cache file stays as it was.
        if (data == null) return
        val file = File(context.cacheDir, fileName)
        // The same Jackson mapper that readCachedPayload uses serializes the data, so the written
        // and read formats match; the bytes are then gzip-compressed, which the reader reverses.
        val json = mapper.writeValueAsBytes(data)
        file.writeBytes(GzipUtils.compress(json))
    }

    // 從 cacheDir 的快取檔案讀取加密商品資料
    private fun readCachedPayload(): EncryptedProductsPayload? {
        return try {
            val file = File(App.appContext.cacheDir, cacheFileName)
            if (!file.exists()) return null
            // Age comes from the file's last-modified time; for example, a file written 601000 ms
            // ago exceeds 600000 and counts as a cache miss.
            if (System.currentTimeMillis() - file.lastModified() > cacheExpiryMillis) return null
            val compressed = file.readBytes()
            val decompressed = GzipUtils.decompress(compressed)
            mapper.readValue<EncryptedProductsPayload>(decompressed)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    suspend fun fetchEncryptProductList(pubKey: PublicKey): EncryptedProductsPayload? =
        withContext(Dispatchers.Default) {

            val clientPublicKeyBase64 = cryptoHelper.encodePublicKey(pubKey)
            val timestamp = System.currentTimeMillis().toString()

            // The encoded key and the timestamp are joined by a pipe before signing, so both body
            // fields are bound to the signature.
            val baseString = "$clientPublicKeyBase64|$timestamp"
            val signature = cryptoHelper.hmacSha256Base64(baseString, secretKey)

            val requestBody = EncryptedProductsBody(
                publicKey = clientPublicKeyBase64,
                timestamp = timestamp,
                signature = signature
            )

            val pseudoId = UserInfoHelper.getPseudoId()

            val retrofit =
                RetrofitProvider("https://mobile.store.example/", App.appContext)
                    .getRetrofit()
            val api = retrofit?.create(ShopApiService::class.java)
            // When getRetrofit returns null, api is null and the call expression inside the block
            // evaluates to null.
            val result = safeApiCall {
                api?.getEncryptedRecommendProducts(pseudoId, requestBody)
            }

            // A non-success result, a value that is not an AiResponse, or data of any other type
            // all yield null.
            val payload =
                (result as? ResultWrapper.Success)?.value?.let { it as? AiResponse<*> }?.data as? EncryptedProductsPayload

            payload?.let {
                // The cache write runs in its own IO coroutine that this call does not wait for,
                // so the payload is returned at once; a write failure is only logged.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        writeCacheFile(App.appContext, cacheFileName, it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            payload
        }

    /**
     * Decrypts with KeystoreCrypto and parses the resulting JSON with Gson; any decryption or
     * parse error is logged and yields null.
     */
    fun decryptProducts(response: EncryptedProductsPayload): DecryptProducts? {
        return try {
            val decryptedJson = cryptoHelper.decryptPayload(response)
            val gson = GsonHolder.getGson()
            gson.fromJson(decryptedJson, DecryptProducts::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            App.logDebug(logTag, "decryptData e: $e")
            null
        }
    }

    suspend fun fetchEncryptCacheProductList(pubKey: PublicKey): DecryptProducts? =
        withContext(Dispatchers.Default) {

            val payload = readCachedPayload()

            // A cached payload is used when the file exists, is not expired and parses. If it then
            // fails to decrypt, the products are fetched from the network.
            payload?.let { decryptProducts(it) }
                ?: fetchEncryptProductList(pubKey)?.let {
                    // The result is null when the network fetch returns no payload or its payload
                    // cannot be decrypted.
                    decryptProducts(it)
                }
        }
}
