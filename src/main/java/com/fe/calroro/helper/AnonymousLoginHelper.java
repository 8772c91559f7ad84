/*
 * Runs an anonymous login when UserInfoManager reports the NOT_LOGIN state and no login is already
 * running; otherwise it refreshes member info for members. startAnonymousLogin starts a LoginTask
 * whose results go to callbackAdapter. On success the adapter clears the in-progress flag, resets
 * the retry count and passes the payload to UserInfoManager.onSessionChanged. On failure it clears
 * the flag and calls autoLogin again while fewer than three retries have been made. Each result is
 * then forwarded to requestCallback when one is set.
 */
package com.fe.calroro.helper;

import android.content.Context;

import com.fe.calroro.api.handler.ResultCallback;
import com.fe.calroro.api.task.LoginTask;
import com.fe.calroro.api.task.TaskRequest;
import com.fe.calroro.state.UserInfoManager;

/**
 * Performs an anonymous login while the user is not logged in and retries it up to three times on failure.
 */
public class AnonymousLoginHelper {

    private static final String logTag = AnonymousLoginHelper.class.getSimpleName();
    /**
     * Keeps a second LoginTask from starting while one is pending; it is set before the task
     * starts and cleared in both result callbacks.
     */
    private boolean loginInProgress;

    private Context context;
    /**
     * Counts retries since the last success and is reset only on success, so once it reaches 3,
     * later failures are not retried until a login succeeds.
     */
    private int retryCount = 0;

    public AnonymousLoginHelper(Context context) {
        this.context = context;
        this.setLoginInProgress(false);
    }

    public void autoLogin() {

        if (shouldAnonymousLogin()) {
            startAnonymousLogin();
        } else if (UserInfoManager.getInstance().isMember()) {
            UserInfoManager.getInstance().refreshMemberInfo();
        }
    }

    private boolean canRetry() {
        // The first attempt plus retries at counts 0, 1 and 2 means a run of failures makes at
        // most four attempts.
        return retryCount < 3;
    }

    private boolean shouldAnonymousLogin() {
        // Calling equals on the literal means a null login state just yields false instead of
        // throwing.
        return "NOT_LOGIN".equals(UserInfoManager.getInstance().getLoginState()) && ! isLoginInProgress();
    }

    private boolean isLoginInProgress() {
        return loginInProgress;
    }

    private void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    private void resetRetryCount() {
        this.retryCount = 0;
    }

    private void startAnonymousLogin() {
        // Begin login
        setLoginInProgress(true);

        // The payload is the same mark that the result callbacks below match when they update
        // login state.
        TaskRequest taskRequest = new TaskRequest.TaskRequestBuilder().setPayload("ANONYMOUS_LOGIN").build();
        LoginTask loginTask = new LoginTask(context, taskRequest, callbackAdapter);
        loginTask.start();
    }

    private ResultCallback<String> requestCallback;

    private void notifySuccess(String state) {
        if(requestCallback instanceof ResultCallback.ProgressCallback) {
            ((ResultCallback.ProgressCallback) requestCallback).onStart(state);
        }
    }
    private void notifyFailure(String state) {
        if(requestCallback instanceof ResultCallback.ProgressCallback) {
            ((ResultCallback.ProgressCallback) requestCallback).onProcess(state);
        }
    }
    private void notifyDataIncoming(String state, Object data) {

        if(requestCallback != null) {
            requestCallback.onSuccess(state, data);
        }
    }

    private void notifyDataError(String state, Object data) {

        if(requestCallback != null) {
            requestCallback.onFailure(state, data);
        }
    }

    private void incrementRetryCount() {

        if(retryCount < 3) {
            retryCount++;
        }
    }
    private final ResultCallback.ProgressCallback<String> callbackAdapter = new ResultCallback.ProgressCallback<String>() {
        @Override
        public void onStart(String mark) {

            notifySuccess(mark);
        }

        @Override
        public void onProcess(String mark) {
            notifyFailure(mark);
        }

        @Override
        public void onSuccess(String mark, Object payload) {
            switch (mark) {

                case "ANONYMOUS_LOGIN":
                    setLoginInProgress(false);
                    resetRetryCount();

                    UserInfoManager.getInstance().onSessionChanged(payload);

                    break;

                default:
                    // do nothing
                    break;
            }

            notifyDataIncoming(mark, payload);
        }

        @Override
        public void onFailure(String mark, Object payload) {
            switch (mark) {

                case "ANONYMOUS_LOGIN":

                    // The flag must be cleared before autoLogin, because shouldAnonymousLogin
                    // refuses to start while it is set; autoLogin re-reads the login state, so a
                    // retry may refresh member info instead.
                    setLoginInProgress(false);
                    if (canRetry()) {
                        incrementRetryCount();
                        autoLogin();
                    }
                    break;

                default:
                    // do nothing
                    break;
            }

            // Runs after any retry has started, so requestCallback hears of each failed attempt,
            // not only the last.
            notifyDataError(mark, payload);
        }
    };
}
