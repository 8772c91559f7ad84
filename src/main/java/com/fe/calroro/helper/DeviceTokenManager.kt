/*
 * Obtains and caches a device JWT by hashing the device public key into a Play Integrity nonce,
 * requesting an integrity token and posting it with device details to the device/register
 * endpoint. The returned JWT is stored in EncryptedPrefs under device_jwt and reused until its exp
 * claim is within one day of ServerClock time. Callers share one process-wide instance;
 * ensureRegistered suspends and moves network work to IO, while getDeviceJwt and forceRefreshJwt
 * block the calling thread and are synchronized on the instance. A random device ID is stored once
 * and sent on every registration.
 */
package com.fe.calroro.helper

import android.content.Context
import android.os.Build
import android.util.Base64
import android.util.Log
import appconfig.AppConfigSource
import com.fe.calroro.EncryptedPrefs
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.Gson
import java.io.IOException
import java.security.MessageDigest
import java.util.UUID
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class DeviceTokenManager private constructor(private val context: Context) {

    private val gson = Gson()
    private val httpClient = OkHttpClient.Builder().addInterceptor(ServerOverride.interceptor).build()

    private val appConfig = AppConfigSource()

    companion object {
        private const val TAG = "DeviceTokenManager"
        // Considered "about to expire" if less than this long remains.
        private val REFRESH_MARGIN_SECONDS = 1.toDuration(DurationUnit.DAYS).inWholeSeconds

        @Volatile private var INSTANCE: DeviceTokenManager? = null

        fun getOrCreate(context: Context): DeviceTokenManager {
            // The volatile read skips the lock once set, and the second check inside synchronized
            // stops two threads from both constructing; only the application context is kept.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DeviceTokenManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    // Play Integrity nonce = URL-safe Base64(SHA-256(decoded public key))
    private fun sha256Nonce(publicKeyBase64: String): String {
        // Base64.DEFAULT decodes the standard alphabet; the 32-byte digest is re-encoded URL-safe
        // without padding or wrapping, giving 43 characters.
        val rawBytes = Base64.decode(publicKeyBase64, Base64.DEFAULT)
        val hash = MessageDigest.getInstance("SHA-256").digest(rawBytes)
        return Base64.encodeToString(hash, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }

    // Reuses a persistent device ID across registrations
    private fun getOrCreateDeviceId(): String {
        // A missing or blank stored ID is replaced by a new random UUID, which is persisted so
        // every later registration sends the same value.
        val existing = EncryptedPrefs.getStringPref(context, "device_id", "")!!
        if (existing.isNotBlank()) return existing
        val newId = UUID.randomUUID().toString()
        EncryptedPrefs.putStringPref(context, "device_id", newId)
        return newId
    }

    private fun isJwtExpired(jwt: String): Boolean {
        return try {
            val parts = jwt.split(".")
            // A JWT has header.payload.signature; any other part count is treated as expired,
            // forcing a new registration.
            if (parts.size != 3) return true
            val payloadJson = String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_WRAP), Charsets.UTF_8)
            // The signature is not checked, only exp; e.g. exp 1,000,000 and now 920,000 gives
            // 920,000 + 86,400 = 1,006,400 > exp, so the token counts as expired.
            val exp = JSONObject(payloadJson).getLong("exp") // unit seconds
            // Treat tokens within the margin as "expired" to force early renewal.
            ServerClock.INSTANCE.nowSeconds() + REFRESH_MARGIN_SECONDS > exp
        } catch (e: Exception) {
            // Any decode or JSON failure, including a missing exp, counts as expired so an
            // unreadable token is never returned.
            true
        }
    }

    private fun getIntegrityToken(nonce: String): String {
        val projectNumber = appConfig.getCloudProjectNumber()
        val integrityManager = IntegrityManagerFactory.create(context)
        val request = IntegrityTokenRequest.builder()
            .setNonce(nonce)
            .setCloudProjectNumber(projectNumber)
            .build()
        return try {
            // Tasks.await blocks the calling thread until Play Integrity answers and throws if
            // called on the main thread.
            Tasks.await(integrityManager.requestIntegrityToken(request)).token()!!
        } catch (e: Exception) {
            // Every failure, including a null token hitting !!, becomes IOException, which
            // refreshJwtSync turns into null.
            throw IOException("Play Integrity (sync) failed: ${e.message}")
        }
    }

    private fun registerDevice(integrityToken: String, publicKeyBase64: String): String {
        val deviceId = getOrCreateDeviceId()
        val response = postRegistration(integrityToken, publicKeyBase64, deviceId)
        // The JWT is stored only after postRegistration returns, so a failed request leaves the
        // earlier cached value in place.
        EncryptedPrefs.putStringPref(context, "device_jwt", response.deviceJwt)
        Log.d(TAG, "Device JWT registered, expiresIn=${response.expiresIn}s, deviceId=$deviceId")
        return response.deviceJwt
    }

    private fun postRegistration(
        integrityToken: String,
        publicKeyBase64: String,
        deviceId: String,
    ): DeviceRegisterResponse {
        val domain = RetrofitProvider.getDomain()
            ?: throw IOException("WYA2 domain not configured")

        val body = gson.toJson(mapOf(
            "siteId"       to appConfig.getSiteId(),
            "attestToken"  to integrityToken,
            "publicKey"    to publicKeyBase64,
            "deviceId"     to deviceId,
            "platform"     to "ANDROID",
            "appVersion"   to "4.5.57",
            "deviceModel"  to Build.MODEL,
            "manufacturer" to Build.MANUFACTURER,
            "osVersion"    to "${Build.VERSION.SDK_INT}",
        )).toRequestBody("application/json".toMediaType())

        val request = Request.Builder()
            .url("${domain}device/register")
            .post(body)
            .build()

        val responseBody: String
        // use closes the response after the body is read; a non-2xx status or an empty body throws
        // IOException before parsing.
        FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
            responseBody = response.body?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("Register failed: HTTP ${response.code}")
            if (responseBody.isEmpty()) throw IOException("Empty response from /device/register")
        }
        // Only deviceJwt and expiresIn of the parsed response are read afterwards.
        return gson.fromJson(responseBody, DeviceRegisterResponse::class.java)
    }

    // Returns the cached or self-refreshed Device JWT in a suspending function
    suspend fun ensureRegistered(): String? {
        val cached = EncryptedPrefs.getStringPref(context, "device_jwt", "")!!
        // A blank or expiring cache falls through to a full Integrity plus register round.
        if (cached.isNotBlank() && !isJwtExpired(cached)) {
            Log.d(TAG, "Device JWT already valid, skip registration")
            return cached
        }
        return refreshSuspend()
    }

    private suspend fun refreshSuspend(): String? {
        return try {
            val projectNumber = appConfig.getCloudProjectNumber()
            val publicKey = DeviceKeyManager.getPublicKeyBase64()
            val nonce = sha256Nonce(publicKey)
            val attestToken = withContext(Dispatchers.IO) {
                val integrityManager = IntegrityManagerFactory.create(context)
                val request = IntegrityTokenRequest.builder()
                    .setNonce(nonce)
                    .setCloudProjectNumber(projectNumber)
                    .build()
                // The coroutine await suspends instead of blocking an IO thread while Play
                // Integrity works.
                integrityManager.requestIntegrityToken(request).await().token()
            }
            Log.d(TAG, "Play Integrity token obtained")
            withContext(Dispatchers.IO) {
                // A null token fails !! here and is caught below, so callers get null rather than
                // an exception.
                registerDevice(attestToken!!, publicKey)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Device JWT ensureRegistered failed", e)
            null
        }
    }

    /**
     * Blocking counterpart of refreshSuspend, run on the caller's thread.
     */
    private fun refreshJwtSync(): String? {
        return try {
            val publicKey = DeviceKeyManager.getPublicKeyBase64()
            val nonce = sha256Nonce(publicKey)
            val token = getIntegrityToken(nonce)
            registerDevice(token, publicKey)
        } catch (e: Exception) {
            Log.e(TAG, "Device JWT sync refresh failed", e)
            null
        }
    }

    // Synchronous entry point.
    // First read cache; if missing or "about to expire" trigger refresh.
    @Synchronized
    fun getDeviceJwt(): String? {
        val cached = EncryptedPrefs.getStringPref(context, "device_jwt", "")!!
        if (cached.isNotBlank() && !isJwtExpired(cached)) return cached
        // Because the method is synchronized, a caller waiting on the lock rereads the cache after
        // another caller's refresh has stored a new JWT.
        return refreshJwtSync()
    }

    // Forced refresh; ignores cache, always runs Integrity+register
    @Synchronized
    fun forceRefreshJwt(): String? = refreshJwtSync()

    // Synchronises local/server clock offset (fail-silent on error)
    fun syncServerTime() {
        // Blocking network call; warmUp runs it on an IO thread.
        try {
            val domain = RetrofitProvider.getDomain() ?: return
            val request = Request.Builder()
                .url("${domain}device/server-time")
                .get()
                .build()
            FirebasePerfOkHttpClient.execute(httpClient.newCall(request)).use { response ->
                if (!response.isSuccessful) {
                    Log.w(TAG, "syncServerTime failed: HTTP ${response.code}")
                    // use is inline, so this return leaves syncServerTime itself and still closes
                    // the response.
                    return
                }
                val bodyString = response.body?.string()?.takeIf { it.isNotEmpty() } ?: return
                val json = JSONObject(bodyString)
                // Expects a body of the form {"data":{"epochMillis":...}}; a missing key throws
                // JSONException, which is logged below and leaves the clock unchanged.
                val epochMillis = json.getJSONObject("data").getLong("epochMillis")
                ServerClock.INSTANCE.setServerTime(epochMillis)
                // A positive offset means the server clock is ahead of the device.
                Log.d(TAG, "Server time synced, offsetMillis=${epochMillis - System.currentTimeMillis()}")
            }
        } catch (e: Exception) {
            Log.w(TAG, "syncServerTime failed", e)
        }
    }

}
