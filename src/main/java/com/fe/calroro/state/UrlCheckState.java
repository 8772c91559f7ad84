/*
 * Checks whether the URL in the runner's bundle answers a HEAD request with anything but 404, and
 * reports the result through notifyOutcome. The request runs on a new thread, and the result
 * returns through a Handler.
 */
package com.fe.calroro.state;

import android.content.Context;
import com.fe.calroro.helper.ServerOverride;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.HttpURLConnection;
import java.net.URL;

public class UrlCheckState extends BaseRunner {
    private final String tag = UrlCheckState.class.getSimpleName();

    public UrlCheckState(Context context) {
        this.context = context;
    }

    @Override
    protected boolean isAsync() {
        App.logDebug(tag, "run for CheckWebView");
        if( getBundle() != null ) {
            final String url = getBundle().getString("url");
            if (TextUtils.isEmpty(url) == false) {
                checkUrlValid(url);
            } else {
                notifyOutcome(false, null);
            }
        } else {
            notifyOutcome(false, null);
        }
        return isEnabled();
    }

    /**
     * The no-argument constructor binds it to the Looper of the thread that constructs this
     * object, so notifyOutcome runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // get the data from bundle
            boolean isValid = msg.getData().getBoolean("data", true);
            notifyOutcome(isValid, null);
        };
    };

    private void checkUrlValid(final String url) {

        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                boolean isValid = false;
                try {

                    // The setting is static and applies to every HttpURLConnection in the process;
                    // with it off, a redirect response counts as valid.
                    HttpURLConnection.setFollowRedirects(false);
                    URL urlObj = new URL(ServerOverride.apply(url));
                    HttpURLConnection huc = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
                    huc.setRequestMethod("HEAD");
                    int responseCode = huc.getResponseCode();
                    App.logDebug(tag, "checkConnectionValid(), uri: " + url + ", responseCode: " + responseCode);
                    // Only 404 marks the URL invalid; a 500 still passes, while any exception
                    // leaves the result false.
                    if (HttpURLConnection.HTTP_NOT_FOUND != responseCode) {
                        isValid = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                App.logDebug(tag, "checkConnectionValid(), result: " + isValid);

                Message msg = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("data", isValid);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }


        });
        thread.start();
    }
}
