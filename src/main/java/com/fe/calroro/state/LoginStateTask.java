/*
 * Runner for the login step. When run, a user already logged in gets a successful outcome at once;
 * otherwise the login processor screen is started with the current session id. Only the logged-in
 * path calls notifyOutcome here, and isAsync returns isEnabled() on both paths.
 */
package com.fe.calroro.state;

import android.content.Context;
import android.content.Intent;

import app.ui.attrs.LoginSession;
import com.fe.calroro.App;
import com.fe.calroro.contract.LoginProcessorActivityContract.LoginProcessorActivityInput;
import com.fe.calroro.ui.activity.InstallIncompleteActivity;
import com.fe.calroro.ui.activity.LoginProcessorActivity;

public class LoginStateTask extends BaseRunner {
    private final String tag = LoginStateTask.class.getSimpleName();
    private final boolean autoLogin = false;

    public LoginStateTask(Context context) {
        this.context = context;
    }

    private void startLogin() {
        if (isLoggedIn()) {
            notifyOutcome(true, null);
        } else {
            LoginSession loginSession = new LoginSession();
            // The session id stays empty unless LoginSession reports a stored session, in which
            // case that session's id is passed on.
            String sessionId = "";

            if (loginSession.hasSession()) {
                sessionId = loginSession.getSessionId();
            }

            Intent intent = new Intent(context, LoginProcessorActivity.class);
            // The input marks this as a normal, non-automatic login.
            Boolean normal = true;
            Boolean auto = false;

            LoginProcessorActivityInput loginProcessorActivityInput =
                    new LoginProcessorActivityInput(sessionId, normal, auto);
            intent.putExtra("input", loginProcessorActivityInput);

            // The login intent goes through InstallIncompleteActivity.resolveIntent before it is
            // started.
            context.startActivity(InstallIncompleteActivity.resolveIntent(context, intent));
        }
    }

    private boolean isLoggedIn() {
        return UserSessionManager.getInstance().isLoggedIn2();

    }

    @Override
    protected void notifyOutcome(boolean result, Exception e) {
        // Only delegates to the base implementation.
        super.notifyOutcome(result, e);
    }

    @Override
    protected boolean isAsync() {
        App.logDebug(tag, "run for Login");
        startLogin();

        return isEnabled();
    }
}
