/*
 * Decides whether the login ticket needs refreshing and reports the outcome through an
 * ExtendListener as success, failure or skip. requestExtend skips anonymous logins, fails when the
 * feature check is off, and lets only sources 1 to 12 proceed while this instance has no refresh
 * in flight. If the last refresh is too old, it marks a refresh as running and asks
 * UserInfoManager for a session change. loginCallback then stores the new ticket, records the time
 * and clears the running mark. The refresh time is static, so all instances share it, while the
 * running mark belongs to each instance.
 */
package com.fe.calroro.helper;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.ApiUtils;
import com.fe.calroro.api.helper.ResponseBroadcaster;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.BaseModel;
import com.fe.calroro.model.MemberTick;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.util.AppUtil;
import com.calroro.mobileapp.R;

public class TicketExtender {

    private final String tag = TicketExtender.class.getSimpleName();

    /**
     * Shared by every instance; 0 means no refresh has happened yet, which makes the first
     * eligible request refresh.
     */
    private static long lastRefreshTime = 0L;

    private final long sessionTimeout = 30 * 60 * 1000L;

    private final long cooldownMillis = 5 * 60 * 1000L;

    /**
     * 30 minutes minus 5 minutes gives 25 minutes (1,500,000 ms); a ticket last refreshed this
     * long ago or longer counts as expired.
     */
    private final long refreshThreshold = sessionTimeout - cooldownMillis;

    private final int noneValue = 0;

    private final int oneValue = 1;

    private Context context;

    private ExtendListener listener;

    /**
     * Holds oneValue while a refresh started by this instance awaits loginCallback, so overlapping
     * requests are skipped rather than starting a second refresh.
     */
    private int refreshing;

    public TicketExtender(Context context, ExtendListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestExtend(int source) {

        String loginState = UserInfoManager.getInstance().getLoginState();
        App.logInfo(tag, "isAnonymousLogin >> loginState: " + loginState);
        if ("ANONYMOUS_LOGIN".equals(loginState)) {
            getListener().onSkip();
            return;
        }

        if (!AppUtil.isFeatureEnabled(context)) {
            getListener().onFail();
            return;
        }

        // Only sources 1 to 12 may refresh, and only while no refresh is running
        boolean checkSource = (oneValue <= source && 12 >= source) && refreshing == noneValue;
        App.logInfo(tag, "requestExtend source: " + source);
        if (checkSource) {
            if (isTicketExpired(lastRefreshTime)) {
                refreshing = oneValue;
                // The flag is set before the call, so a callback that arrives at once still finds
                // it set and clears it.
                UserInfoManager.getInstance().onSessionChanged(loginCallback);
                App.logInfo(tag, "refreshTicket()");
            } else {
                refreshing = noneValue;
                getListener().onSuccess();
            }
        } else {
            getListener().onSkip();
        }
    }

    private ExtendListener emptyListener = new ExtendListener() {

        @Override
        public void onSuccess() {

        }

        @Override
        public void onFail() {

        }

        @Override
        public void onSkip() {

        }
    };

    /**
     * Counts as success only when the result is a MemberTick whose isValid is true. Any other
     * result, including null, shows the unauthorized message and reports failure. Every path
     * clears refreshing.
     */
    private BaseCallback loginCallback = new BaseCallback() {

        @Override
        public void onEventWith(int action, Object result) {

            boolean success = false;
            if (result instanceof MemberTick) {
                MemberTick tick = (MemberTick) result;
                if(tick.isValid()) {
                    String ticketId = tick.getTicket();
                    ApiUtils.refreshTicket(context, ticketId);
                    getListener().onSuccess();
                    success = true;
                    // The timestamp is set only on a valid ticket, so a failed refresh leaves the
                    // ticket expired and the next eligible request tries again.
                    lastRefreshTime = System.currentTimeMillis();
                }
            }
            if(!success) {
                showUnauthorizedMessage();
                getListener().onFail();
            }

            refreshing = noneValue;
        }

        @Override
        public void onFailed(int action, int statusCode, ApiException apiException) {

            super.onFailed(action, statusCode, apiException);
            showUnauthorizedMessage();
            getListener().onFail();
            refreshing = noneValue;
        }
    };

    /**
     * Falls back to the no-op emptyListener when no listener was given, so callers never need a
     * null check.
     */
    private ExtendListener getListener() {

        ExtendListener listener = this.listener;
        if(listener == null) {
            listener = emptyListener;
        }
        return listener;
    }

    private boolean isTicketExpired(long last) {

        // A zero or negative timestamp means no refresh has been recorded, so it always counts as
        // expired.
        boolean grid = (0 >= last);
        // Example: a last refresh at 1,000,000 ms and a current time of 2,600,000 ms differ by
        // 1,600,000 ≥ 1,500,000, so the ticket is expired. Math.abs also treats a clock that moved
        // back 25 minutes as expiry.
        return grid || (Math.abs(System.currentTimeMillis() - last) >= refreshThreshold);
    }

    private void showUnauthorizedMessage() {
        BaseModel bm = new BaseModel();
        bm.setMessage(context.getString(R.string.text_unauthorize));
        ResponseBroadcaster.sendModelBroadcast(context, bm, true, false);
    }

    public interface ExtendListener {

        void onSuccess();

        void onFail();

        void onSkip();
    }
}
