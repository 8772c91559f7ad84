/*
 * Collects a device fingerprint and exchanges it or a link code with the shop API for link data.
 * buildAppFingerprintRequest gathers screen, locale, time zone, user agent and install time, using
 * getScreenSize for the physical pixel size. The three suspend methods each switch to
 * Dispatchers.IO, create a fresh ShopApiService from a new RetrofitProvider, and wrap the call in
 * safeApiCall. A Success result yields its data, and any other result yields null.
 */
package com.fe.calroro.repository

import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import android.webkit.WebSettings
import api.ShopApiService
import com.fe.calroro.App
import com.fe.calroro.helper.RetrofitProvider
import com.fe.calroro.model.AppFingerprintRequest
import com.fe.calroro.model.FingerprintMatchResponse
import com.fe.calroro.model.ResolveCodeResponse
import com.fe.calroro.model.ResultWrapper
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DynamicLinkRepo : BaseRepo() {

    /**
     * Pixel sizes are divided by density and truncated, so 1080 px at density 2.625 gives 411 dp.
     * The locale tag keeps only the part before "-u-", so "en-US-u-fw-mon" is sent as "en-US".
     */
    private fun buildAppFingerprintRequest(context: Context): AppFingerprintRequest {
        val density = context.resources.displayMetrics.density
        val (realWidthPx, realHeightPx) = getScreenSize(context)
        val screenWidthDp = (realWidthPx / density).toInt()
        val screenHeightDp = (realHeightPx / density).toInt()
        // If the package lookup throws, the install time is sent as null instead of failing the
        // request.
        val installAt = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).firstInstallTime
        }.getOrNull()
        return AppFingerprintRequest(
            WebSettings.getDefaultUserAgent(context),
            Locale.getDefault().toLanguageTag().substringBefore("-u-"),
            screenWidthDp,
            screenHeightDp,
            density.toDouble(),
            TimeZone.getDefault().id,
            System.currentTimeMillis(),
            installAt
        )
    }

    @Suppress("DEPRECATION")
    private fun getScreenSize(context: Context): Pair<Int, Int> {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // On R and newer the size comes from the current window bounds; older versions read the
        // real metrics of the default display.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = wm.currentWindowMetrics.bounds
            bounds.width() to bounds.height()
        } else {
            val metrics = DisplayMetrics()
            wm.defaultDisplay.getRealMetrics(metrics)
            metrics.widthPixels to metrics.heightPixels
        }
    }

    suspend fun matchFingerprint(context: Context): FingerprintMatchResponse? =
        withContext(Dispatchers.IO) {
            val req = buildAppFingerprintRequest(context)
            val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit
                ?.create(ShopApiService::class.java)
            // When no Retrofit instance is available, api is null and the lambda passed to
            // safeApiCall yields null.
            val result = safeApiCall { api?.matchFingerprint(req) }
            when (result) {
                is ResultWrapper.Success -> {
                    // A null matched value also counts as unconfirmed, so originalUrl is cleared
                    // unless matched is exactly true.
                    val response = result.value?.data
                        ?.apply {
                            // Only a confirmed match keeps its original URL
                            if (matched != true) originalUrl = null
                        }
                    return@withContext response
                }

                else -> return@withContext null
            }
        }

    suspend fun resolve(code: String?): FingerprintMatchResponse? {
        // A null or empty code returns null before any network call, so orEmpty below never alters
        // the value.
        if (code.isNullOrEmpty()) return null

        return withContext(Dispatchers.IO) {
            val body = mapOf(
                "token" to code.orEmpty(),
            )
            val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit
                ?.create(ShopApiService::class.java)

            when (val result = safeApiCall { api?.resolveClipLink(body) }) {
                is ResultWrapper.Success -> return@withContext result.value?.data
                else -> return@withContext null
            }
        }
    }


    suspend fun resolveCode(code: String?, originalUrl: String): ResolveCodeResponse? {
        if (code.isNullOrEmpty()) return null

        return withContext(Dispatchers.IO) {
            // The code travels as relay_token, together with the caller's originalUrl.
            val body = mapOf(
                "relay_token" to code.orEmpty(),
                "originalUrl" to originalUrl
            )
            val api = RetrofitProvider(RetrofitProvider.defaultBaseUrl(), App.appContext).retrofit
                ?.create(ShopApiService::class.java)

            when (val result = safeApiCall { api?.resolveDynamicLinkCode(body) }) {
                is ResultWrapper.Success -> return@withContext result.value?.data
                else -> return@withContext null
            }
        }
    }
}
