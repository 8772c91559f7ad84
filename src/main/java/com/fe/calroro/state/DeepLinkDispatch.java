/*
 * Opens a deep link taken from the action's arguments. A non-empty "url" argument is passed to
 * DeepLinkDispatcher and the action finishes successfully. Missing arguments or an empty url
 * finish it as failed.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.helper.DeepLinkDispatcher;

public class DeepLinkDispatch extends ActionRunner {
    private final String tag = DeepLinkDispatch.class.getSimpleName();

    public DeepLinkDispatch(Context context) {
        super.context = context;
    }

    @Override
    protected boolean runAction2() {
        App.logInfo(tag, "run for Dispatch DeepLink");
        if (getArguments() != null) {
            String urlValue = getArguments().getString("url");
            if (!TextUtils.isEmpty(urlValue)) {
                dispatchDeepLink(urlValue);
                finish(true, null);
            }
            else
                finish(false, null);
        } else
            finish(false, null);
        return isEnabled();
    }

    private void dispatchDeepLink(String deepLinkUrl) {
        App.logInfo(tag, "startDispatchDeepLink(), deepLinkUrl: " + deepLinkUrl);
        DeepLinkDispatcher dispatcher = new DeepLinkDispatcher(context);
        dispatcher.dispatchFromUrl(deepLinkUrl);
    }

    @Override
    protected void finish(boolean success, Exception error) {
        super.finish(success, error);
    }
}
