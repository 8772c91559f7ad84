/*
 * Sends one ApiRequest over HttpURLConnection and writes the results back into that same request
 * object. sendRequest opens the connection through openConnection and applies the method,
 * timeouts, header map and Cookie header. It writes any body as UTF-8, then stores the cookie read
 * by HttpRequestUtil in request.token and the response text in request.cookies, and logs the
 * exchange. Failures are stored in request.lastError instead of being thrown, and the class lock
 * on sendRequest lets only one request run at a time.
 */
package com.fe.calroro.api;

import android.os.Build;
import com.fe.calroro.helper.ServerOverride;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.util.NetworkUtils;
import com.fe.calroro.util.TlsSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class HttpRequestSender {
    private static final String TAG = HttpRequestSender.class.getSimpleName();

    /**
     * Passes every check to the platform default verifier. It is installed together with
     * TlsSocketFactory in openConnection.
     */
    private static final HostnameVerifier HOSTNAME_VERIFIER = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    /**
     * 送出JSON物件
     * Returns false only when there is no network; any other failure is kept in lastError.
     */
    public static synchronized boolean sendRequest(ApiRequest request) {
        // Checked first so that no connection is opened while offline; this is the only path that
        // returns false.
        if (!NetworkUtils.isNetworkConnected(request.context)) {
            request.lastError = new Exception("no network");
            return false;
        }

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = openConnection(request);
            urlConnection.setRequestMethod(request.method);
            // A null or empty body means no output stream is requested or written.
            boolean postData = !TextUtils.isEmpty(request.body);
            urlConnection.setDoOutput(postData);
            urlConnection.setDoInput(true);
            urlConnection.setConnectTimeout(request.connectTimeout);
            urlConnection.setReadTimeout(request.readTimeout);

            addRequestHeaders(request, urlConnection);
            addCookieHeader(request, urlConnection);
            // The timing covers only connect(), not writing the body or reading the response.
            long startMs = System.currentTimeMillis();

            urlConnection.connect();
            long endMs = System.currentTimeMillis();
            long duration = endMs - startMs;

            // do not write data when there is no body
            if (postData) {
                DataOutputStream output = new DataOutputStream(
                        urlConnection.getOutputStream());
                output.write(request.body.getBytes("utf8"));
                output.flush();
                output.close();
            }

            // Both reads come after the body is written, because reading the response completes
            // the request. readResponseBody records its own errors in lastError and returns null
            // rather than throwing.
            request.token = HttpRequestUtil.readCookie(urlConnection);
            request.cookies = readResponseBody(request, urlConnection);

            logTransaction(request, urlConnection, duration);

            return true;
        } catch (Exception e) {
            request.lastError = e;
            App.logDebug(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return true;
    }

    /**
     * Reads the whole response into memory in 128-byte chunks and decodes it with request.charset.
     * Status 400 and above is read from the error stream, so a 404 or 500 body is still returned.
     * An error before decoding leaves the result null and sets lastError.
     */
    private static String readResponseBody(ApiRequest request, HttpURLConnection urlConnection) {
        String responseBody = null;
        InputStream inputStream = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[128];
        int bytesRead;
        try {
            // HttpURLConnection.getInputStream() 會因為404 not found.所以做以下的判斷
            // 400以後就不用觸發getInputStream()
            int responseCode = urlConnection.getResponseCode();
            inputStream = (HttpURLConnection.HTTP_BAD_REQUEST <= responseCode) ? urlConnection.getErrorStream()
                    : urlConnection.getInputStream();
            while ((bytesRead = inputStream.read(buffer)) > 0) {
                baos.write(buffer, 0, bytesRead);
            }

            responseBody = new String(baos.toByteArray(), request.charset);

            baos.close();
        } catch (IOException e) {
            request.lastError = e;
        } catch (Exception e) {
            request.lastError = e;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    request.lastError = e;
                }
            }
        }
        return responseBody;
    }

    private static void addRequestHeaders(ApiRequest request, HttpURLConnection urlConnection) {
        for (String key : request.headers.keySet()) {
            String value = request.headers.get(key);
            urlConnection.addRequestProperty(key, value);
        }
    }

    private static void addCookieHeader(ApiRequest request, HttpURLConnection urlConnection) {
        // The value of request.userAgent is what gets sent as the Cookie header; nothing is added
        // when it is empty.
        if (!TextUtils.isEmpty(request.userAgent)) {
            urlConnection.addRequestProperty("Cookie", request.userAgent);
        }
    }

    private static HttpURLConnection openConnection(ApiRequest request) throws IOException {
        HttpURLConnection urlConnection;
        // ServerOverride rewrites the URL first, and the result is stored back into the request,
        // so the logged URL is the rewritten one.
        request.url = ServerOverride.apply(request.url);
        URL url = new URL(request.url);
        URLConnection connection = url.openConnection();
        if (request.isHttps()) {
            HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
            // The custom socket factory and verifier are set on API 16 to 20, or whenever the
            // request does not follow redirects; other HTTPS requests keep the platform defaults.
            boolean trustSslSni = isLegacyTlsDevice() || !request.isFollowRedirects();
            if (trustSslSni) {
                SSLSocketFactory sslSocketFactory = new TlsSocketFactory();
                httpsConnection.setSSLSocketFactory(sslSocketFactory);
                httpsConnection.setHostnameVerifier(HOSTNAME_VERIFIER);
            }
            urlConnection = httpsConnection;
        } else {
            urlConnection = (HttpURLConnection) connection;
        }
        return urlConnection;
    }

    private static boolean isLegacyTlsDevice() {
        // True only for API levels 16 through 20, that is, above 15 and below 21.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Logs the status code, the body, the method and URL, each header name from the request map
     * with the value the connection reports, and the response text held in request.cookies.
     * getResponseCode may throw IOException here, which sendRequest catches.
     */
    private static void logTransaction(ApiRequest request, HttpURLConnection urlConnection, long duration) throws IOException {
        String jsonParams = request.body;
        HashMap<String, String> headers = request.headers;

        App.logWarning(TAG, "----------Start----------------");
        App.logInfo(TAG, "| HttpStatusCode : " + urlConnection.getResponseCode());

        if (!TextUtils.isEmpty(jsonParams)) {
            App.logInfo(TAG, "| RequestParams: " + request.body);
        }

        App.logInfo(TAG, "| Request{method=" + request.method + ", url=" + request.url + "}");
        if (headers != null) {
            for (String key : headers.keySet()) {
                App.logInfo(TAG, "| Header : [" + key + "]=[" + urlConnection.getRequestProperty(key) + "]");
            }
        }

        App.logInfo(TAG, "| Response : " + request.cookies);
        App.logWarning(TAG, "----------End:" + duration + "ms----------");
    }
}
