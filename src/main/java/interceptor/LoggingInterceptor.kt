package interceptor

import android.content.Context
import com.fe.calroro.App
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request's method and URL and the response code with its time, through App's log.
 */
class LoggingInterceptor(private val context: Context?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        App.logVerbose(TAG, "--> ${request.method} ${request.url}")
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = (System.nanoTime() - start) / 1_000_000
        App.logVerbose(TAG, "<-- ${response.code} ${request.url} (${tookMs}ms)")
        return response
    }

    companion object {
        private const val TAG = "LoggingInterceptor"
    }
}
