/*
 * Checks, as an ActionRunner step, whether the URL in the task arguments responds. runAction2
 * reads "url" and either starts a background HEAD request or finishes with failure at once. The
 * worker thread posts the outcome to handler, which calls finish on the thread that handler is
 * bound to. Any response code other than 404 counts as valid.
 */
package com.fe.calroro.state;

import android.content.Context;
import com.fe.calroro.helper.ServerOverride;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fe.calroro.App;

import java.net.HttpURLConnection;
import java.net.URL;

public class WebViewCheckTask extends ActionRunner {

    private final String tag = WebViewCheckTask.class.getSimpleName();

    public WebViewCheckTask(Context context) {
        this.context = context;
    }

    @Override
    protected boolean runAction2() {

        App.logInfo(tag, "run for CheckWebView");

        if (getArguments() != null) {
            String url = getArguments().getString("url");
            if (!TextUtils.isEmpty(url))
                checkConnection(url);
            else
                finish(false, null);
        } else
            finish(false, null);

        // Returns right after starting the check; the actual outcome arrives later through finish.
        return isEnabled();
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the task, and
     * finish runs there. A message without "data" is read as valid.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            boolean isValid = msg.getData().getBoolean("data", true);
            finish(isValid, null);
        }
    };

    private void checkConnection(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isValid;
                try {
                    // This setting is static and applies to every HttpURLConnection in the
                    // process. Redirects therefore come back as their 3xx code, which counts as
                    // valid: 301 is valid, 404 is not, and any exception, such as a malformed URL
                    // or an I/O error, is invalid.
                    HttpURLConnection.setFollowRedirects(false);
                    // The request goes to the address returned by ServerOverride.apply, while the
                    // log line shows the URL as given.
                    HttpURLConnection huc = (HttpURLConnection) new URL(ServerOverride.apply(url)).openConnection();
                    huc.setRequestMethod("HEAD");
                    int responseCode = huc.getResponseCode();
                    App.logInfo(tag, "checkConnectionValid(), uri: " + url + ", responseCode: " + responseCode);
                    isValid = HttpURLConnection.HTTP_NOT_FOUND !=responseCode;
                } catch (Exception e) {
                    e.printStackTrace();
                    isValid = false;
                }
                App.logInfo(tag, "checkConnectionValid(), result: " + isValid);

                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("data", isValid);
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }).start();
    }
}
