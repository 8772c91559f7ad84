/*
 * Wraps the Facebook SDK login flow and reports its result to listeners under request code 1115. A
 * successful login delivers the access-token string through notifyFinish, and an error goes to
 * notifyFail. The constructor registers the callback with a fresh CallbackManager, and the hosting
 * activity must pass its results to handleActivityResult for that callback to fire. Login can only
 * start when the helper was built with an Activity.
 */
package com.fe.calroro.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;

import java.util.Arrays;
import java.util.List;

public class FacebookLoginHelper extends AbstractListenerProvider {

    private final static String tag = FacebookLoginHelper.class.getSimpleName();

    /**
     * The read permissions requested at each login.
     */
    private final static List<String> facebookPermissions = Arrays.asList("public_profile", "user_friends", "email");

    private Activity activity;

    private LoginManager loginManager;
    private CallbackManager callbackManager;

    public FacebookLoginHelper(Context context) {
        // A context that is not an Activity leaves activity null; callbacks are still registered,
        // but getSession then does nothing.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        setupLoginCallbacks();
    }

    public void getSession() {
        if (loginManager != null) {
            // NATIVE_WITH_FALLBACK tries the installed Facebook app first and falls back to a web
            // dialog.
            loginManager.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
            if (activity != null) {
                loginManager.logInWithReadPermissions(activity, facebookPermissions);
            }
        }
    }

    public void logout() {
        if (loginManager != null) {
            loginManager.logOut();
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void setupLoginCallbacks() {
        loginManager = LoginManager.getInstance();
        callbackManager = CallbackManager.Factory.create();
        loginManager.registerCallback(callbackManager, loginCallback);
    }

    /**
     * Field initializers run before the constructor body, so registerCallback already receives
     * this callback.
     */
    private final FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {

        @Override
        public void onSuccess(LoginResult loginResult) {
            onLoginResult(loginResult);
        }

        public void onLoginResult(LoginResult loginResult) {
            if (loginResult != null) {
                String token = loginResult.getAccessToken().getToken();
                notifyFinish(1115, token);
            }
        }

        @Override
        public void onCancel() {
            App.logError(tag, "onCancel");
            // Listeners get neither a finish nor a fail on cancel; the SDK session is only logged
            // out.
            LoginManager.getInstance().logOut();
        }

        @Override
        public void onError(FacebookException error) {
            App.logError(tag, "onError:" + error.getMessage());
            // On an authorization error, a cached token is logged out if one exists before
            // listeners get the failure with error code 0.
            if (error instanceof FacebookAuthorizationException) {
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                }
            }
            notifyFail(1115, new ApiException(0, error.getMessage()));
        }

    };
}
