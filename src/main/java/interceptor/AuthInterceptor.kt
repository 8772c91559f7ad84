package interceptor

import android.content.Context
import android.text.TextUtils
import com.fe.calroro.EncryptedPrefs
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the stored member token as "Authorization: Bearer <token>", the form the repositories use
 * when they pass it by hand. A request that already carries an Authorization header keeps it, and
 * nothing is added while no token is stored.
 */
class AuthInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Authorization") != null) {
            return chain.proceed(request)
        }
        val token = EncryptedPrefs.getToken(context)
        if (TextUtils.isEmpty(token)) {
            return chain.proceed(request)
        }
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
