/*
 * Routes an incoming intent by its extras. An intent with a LINEPay extra has that URL decoded and
 * passed to a deep-link dispatcher. Any other intent is treated as a push message: with a pushUrl
 * it is forwarded to the home screen together with its message; with only a message it is shown as
 * a short toast; with neither it is logged and tracked as an abnormal corner case, and nothing is
 * shown.
 */
package com.fe.calroro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.App;
import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.util.UrlUtil;

public class PushHandler {

    private final String logTag = getClass().getSimpleName();

    public void handleIntent (Intent intent, Context orgCtx) {
        if (intent.hasExtra("LINEPay")) {
            handleLinePay(orgCtx, intent);
        } else {
            handlePushMessage(orgCtx, intent);
        }
    }

    private void handlePushMessage (Context orgCtx, Intent intent) {
        boolean hasPushUrl = intent.hasExtra("pushUrl");
        boolean hasMessage = intent.hasExtra("message");
        // Only the presence of each extra is checked here, so an extra whose value is null or
        // empty still passes.
        if (!hasPushUrl && !hasMessage) {
            App.logDebug(logTag, "Empty Push Url and Message");

            Bundle bundle = new Bundle();
            bundle.putString("action", "show");
            bundle.putString("content", "Empty Push Message Content");
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);

            return;
        }

        String pushUrl = intent.getStringExtra("pushUrl");
        String message = intent.getStringExtra("message");

        if (hasPushUrl) {
            Intent passToHome = ActivityFactory.getLaunchIntent(orgCtx, ActivityFactory.Target.Home);
            // NEW_TASK with CLEAR_TOP lets home start from the handler's context and brings an
            // existing home screen forward instead of stacking a new one.
            passToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            passToHome.putExtra("pushUrl", pushUrl);
            passToHome.putExtra("message", message);

            // Home is launched only when the context is an Activity; from any other context a push
            // with a URL is dropped silently.
            if (orgCtx instanceof Activity) {
                orgCtx.startActivity(passToHome);
            }
        } else {
            // TextUtils.isEmpty covers both a null and an empty message, so no blank toast
            // appears.
            if (!TextUtils.isEmpty(message)) {
                Toast.makeText(orgCtx, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void handleLinePay (Context orgCtx, Intent intent) {
        String url = intent.getStringExtra("LINEPay");
        url = UrlUtil.decodeUrl(url);

        DeepLinkDispatcher dispatcher = new DeepLinkDispatcher(orgCtx);
        dispatcher.dispatchFromUrl(url);
    }
}
