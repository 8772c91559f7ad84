/*
 * Runs one HTTP call described by an ApiRequest and writes the outcome back into that same object
 * rather than returning it. execute checks network availability, opens a connection through
 * ServerOverride.apply and Firebase Performance instrumentation, and applies the method, timeouts,
 * headers and cookie. It then sends any body, fills in the request's status, cookie and response
 * text, and logs a summary. Failures are recorded in request.error, so callers inspect the request
 * after execute returns.
 */
package com.fe.calroro.api;

import android.text.TextUtils;
import com.fe.calroro.helper.ServerOverride;

import com.fe.calroro.App;
import com.fe.calroro.util.NetworkUtil;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public abstract class HttpRequestUtil {

    private static final String TAG = "j";

    /**
     * Sends request.basePath as the Cookie header value; an empty or null value adds no header.
     */
    private static void addCookie(ApiRequest request, HttpURLConnection connection) {
        if(!TextUtils.isEmpty(request.basePath)) {
            connection.addRequestProperty("Cookie", request.basePath);
        }
    }

    /**
     * Copies every entry of request.headers onto the connection; addRequestProperty adds alongside
     * any existing value for the same key rather than overwriting it.
     */
    private static void addHeaders(ApiRequest request, HttpURLConnection connection){
        for(String key: request.headers.keySet()) {
            connection.addRequestProperty(key, request.headers.get(key));
        }
    }

    /**
     * Returns false only when no network is reported, with request.error set; in every other case
     * it returns true, even when the call threw, so success must be judged from request.error and
     * the status stored in request.retries.
     */
    public static boolean execute(ApiRequest request) {
        if(!NetworkUtil.isNetworkAvailable(request.context)) {
            request.error = new Exception("no network");
            return false;
        }

        HttpURLConnection connection = null;
        try {
            connection = openConnection(request);
            connection.setRequestMethod(request.method);
            // Output is enabled only for a non-empty body, so a request with no body never opens
            // the output stream.
            boolean doOutput = !TextUtils.isEmpty(request.body);
            connection.setDoOutput(doOutput);
            connection.setDoInput(true);
            connection.setConnectTimeout(request.connectTimeout);
            connection.setReadTimeout(request.readTimeout);

            addHeaders(request, connection);
            addCookie(request, connection);

            // useTime covers only connect(), not the body upload or reading the response.
            long start = System.currentTimeMillis();
            connection.connect();
            long useTime = System.currentTimeMillis() - start;
            if(doOutput) {
                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                // The body is always encoded as UTF-8, independent of the charset used later to
                // decode the response.
                dStream.write(request.body.getBytes("utf8"));
                dStream.flush();
                dStream.close();
            }

            // The HTTP status code is stored in request.retries, and the trimmed Set-Cookie value
            // in request.extra.
            request.retries = connection.getResponseCode();
            request.extra = readCookie(connection);
            request.rawData = readResponse(request, connection);

            logResponse(request, connection, useTime);
        }
        catch (Exception e) {
            request.error = e;
            App.logError(TAG, e.getMessage());
            e.printStackTrace();
        }
        finally {
            // disconnect runs even after a failure so the connection is released; its own errors
            // are only printed.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private static HttpURLConnection openConnection(ApiRequest request) throws IOException {
        // The URL passes through ServerOverride.apply before opening, and the connection is
        // wrapped by Firebase Performance so its timing is reported there.
        return  (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(ServerOverride.apply(request.url)).openConnection());
    }

    /**
     * Returns "" when no Set-Cookie header is present, otherwise the header value up to, but not
     * including, the first ";".
     */
    static String readCookie(HttpURLConnection connection){
        // Example: a header of sid=abc; Path=/; HttpOnly yields sid=abc.
        String cookie = connection.getHeaderField("Set-Cookie");
        if(TextUtils.isEmpty(cookie)) {
            return "";
        }
        int end = cookie.indexOf(';');
        return end < 0 ? cookie : cookie.substring(0, end);
    }

    private static String readResponse(ApiRequest request, HttpURLConnection connection) {
        // Response
        InputStream inStream = null;
        String rawData = null;
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        byte[] buff = new byte[128];
        int c = 0;
        try {
            // Status 400 and above is read from the error stream, lower codes from the normal
            // input stream.
            if(HttpURLConnection.HTTP_BAD_REQUEST <= connection.getResponseCode()){
                inStream = connection.getErrorStream();
            }
            else {
                inStream = connection.getInputStream();
            }
            while ((c = inStream.read(buff)) > 0){
                bs.write(buff, 0, c);
            }
            // The bytes are decoded using request.userAgent as the charset name; an unknown name
            // throws, which is stored in request.error and leaves the result null.
            rawData = new String(bs.toByteArray(), request.userAgent);
            bs.close();
        }
        catch (IOException e) {
            request.error = e;
        }
        catch (Exception e){
            request.error = e;
        }
        finally {
            try {
                if(inStream != null) {
                    inStream.close();
                }
            }
            catch (IOException e) {
                request.error = e;
            }
        }

        return rawData;
    }

    private static void logResponse(ApiRequest request, HttpURLConnection connection, long useTime)
            throws IOException {
        String reqParams = request.body;
        HashMap<String, String> headers = request.headers;
        App.logDebug(TAG, "----------Start----------------");
        App.logDebug(TAG, "| HttpStatusCode : " + connection.getResponseCode());
        if(!TextUtils.isEmpty(reqParams)) {
            App.logDebug(TAG, "| RequestParams: " + request.body);
        }
        App.logDebug(TAG, "| Request{" + "method=" + request.method + ", url=" + request.url + '}');
        if(headers != null) {
            for (String key: headers.keySet()) {
                // Header values are read back from the connection rather than from
                // request.headers.
                App.logDebug(TAG, "| Header : [" + key + "]=[" + connection.getRequestProperty(key) + "]");
            }
        }
        App.logDebug(TAG, "| Response : " + request.rawData);
        App.logDebug(TAG, "----------End:" + useTime + "ms----------");
    }
}
