/*
 * Runs the login token chain and reports each step as page events. A raw access token goes to
 * request 1031 through requestSdpAccessToken, or to 1034 through requestSdpTokenByGoogle. On
 * success the returned SDP token is saved in SessionPrefs and passed to requestBillingToken
 * (request 1030), whose response either logs the user in through UserInfoManager or, for a
 * conflicting account, records that account's flags. Each request is preceded by event 45 and each
 * reply to it by event 46; failures also post 68 with a message and send a tracking event.
 * initialize and onStop add and remove a user-status listener on UserInfoManager.
 */
package com.fe.calroro.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.analysis.BaseTracker;
import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.App;
import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.SdpAccessToken;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.Auth;
import com.fe.calroro.model.BillingTokenResponse;
import com.fe.calroro.model.SdpAccessTokenResponse;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.calroro.mobileapp.R;

public class LoginPresenter extends BasePresenter {

    private String tag = LoginPresenter.class.getSimpleName();

    private BaseCallback cloudListener = new BaseCallback() {
        @Override
        public void onSuccess(int requestId, Object data) {
            // The request ids match the three requests made below; any other id is ignored and
            // posts no event.
            switch (requestId) {

                case 1030:
                    sendEvent(46);
                    if (data instanceof BillingTokenResponse) {
                        BillingTokenResponse reponse = (BillingTokenResponse) data;
                        Auth.ConflictAccountProfile conflictAccountProfile = reponse
                                .getPayload().get(0).getConflictAccountProfile();
                        App.logInfo(tag, "Log conflictAccountProfile : " + conflictAccountProfile);
                        if (conflictAccountProfile != null) {
                            boolean isFirstLogin = conflictAccountProfile.isFirstLogin();
                            App.logInfo(tag, "Log conflictAccountProfile first Login : " + isFirstLogin);
                            // A first-time login on a conflicting account posts 43 and skips
                            // saveAuth. The preference flags below are written in both branches.
                            if (isFirstLogin) {
                                sendEvent(43);
                            } else {
                                saveAuth(reponse);
                            }
                            boolean isValidPassword = conflictAccountProfile.isValid();
                            SessionPrefs.setBoolPref(getPageContext(), "isValidPassword", isValidPassword);
                            boolean remindBindHappyGo = conflictAccountProfile.isRemindBindHappyGo();
                            App.logInfo(tag, "Log : remindBindHappyGo " + remindBindHappyGo);
                            SessionPrefs.setBoolPref(getPageContext(), "RemindBindHappyGo", remindBindHappyGo);
                            // isConflictAccount and isFirstOpenMemberInfo are set to true for
                            // every conflicting account, whatever its other flags.
                            SessionPrefs.setBoolPref(getPageContext(), "isConflictAccount", true);
                            SessionPrefs.setBoolPref(getPageContext(), "isFirstOpenMemberInfo", true);

                        } else {
                            saveAuth(reponse);
                        }
                    } else {
                        // A response of the wrong type has already posted 46 above but is only
                        // tracked; no error event reaches the page.
                        trackLoginError(requestId, "Invalid Format");
                    }
                    break;

                case 1031:
                    sendEvent(46);
                    if (data instanceof SdpAccessTokenResponse) {
                        SdpAccessTokenResponse response = (SdpAccessTokenResponse) data;

                        // The token is stored before the billing request is made, so the session
                        // holds it even if that second request fails.
                        String sdpAccessToken = response.getPayload().get(0).getSdpAccessToken();
                        SessionPrefs.setSdpAccessToken(getPageContext(), sdpAccessToken);
                        requestBillingToken(sdpAccessToken);
                    } else {
                        trackLoginError(requestId, "Invalid Format");
                    }
                    break;
                case 1034:
                    sendEvent(46);
                    // Google sign-in returns a bare SdpAccessToken rather than a response wrapper,
                    // but it continues into the same billing-token step.
                    if (data instanceof SdpAccessToken) {
                        SdpAccessToken response = (SdpAccessToken) data;
                        String sdpAccessToken = response.getSdpAccessToken();
                        SessionPrefs.setSdpAccessToken(getPageContext(), sdpAccessToken);
                        requestBillingToken(sdpAccessToken);
                    } else {
                        trackLoginError(requestId, "Invalid Format");
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestId, int errorCode, ApiException e) {
            super.onFailed(requestId, errorCode, e);
            App.logError(tag, "serviceCode: " + requestId + ", Error Message: " + e.getErrorMessage());
            sendEvent(46);
            String message = e.getErrorMessage();
            // When the server gives no message, the response_error string is used instead, both
            // for event 68 and for tracking.
            if (TextUtils.isEmpty(message)) {
                message = getPageContext().getString(R.string.response_error);
            }
            sendEventWithData(68, message);
            trackLoginError(requestId, message);
        }
    };

    private final IUserInfo.IStatusListen userInfoListener = new IUserInfo.IStatusListen() {
        @Override
        public void onLoggedIn() {
        }

        @Override
        public void onGuestState() {
        }

        @Override
        public void onLoggedOut() {
        }

        @Override
        public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {
            // A Profile sync triggers a member-status refresh, and a MemberStatus sync posts 44;
            // other items are only logged.
            switch (item) {
                case Profile:
                    UserInfoManager.getInstance().refreshMemberStatus();
                    break;
                case MemberStatus:
                    sendEvent(44);
                    break;
                default:
                    App.logInfo(tag, "mUserInfoStatusListener >> OtherCase: " + item);
                    break;
            }
        }
    };

    public LoginPresenter(PageHost host) {
        super(host);
    }

    @Override
    public void initialize() {
        UserInfoManager.getInstance().addStatusListener(userInfoListener);
    }

    public void onStop() {
        UserInfoManager.getInstance().removeStatusListener(userInfoListener);
    }

    public void requestSdpAccessToken(String accessToken) {
        sendEvent(45);
        CloudServiceManager.getInstance().requestWithToken(1031, accessToken, cloudListener);
    }

    private void requestBillingToken(String sdpAccessToken) {
        sendEvent(45);
        Bundle extras = new Bundle();
        extras.putString("sdpAccessToken", sdpAccessToken);
        // The visitor id from getGcmMember is sent alongside the SDP token in the billing request
        // extras.
        extras.putString("visitorUid", UserInfoManager.getInstance().getGcmMember());
        CloudServiceManager.getInstance().requestWithExtras(1030, extras, cloudListener);
    }

    public void requestSdpTokenByGoogle(String accessToken) {
        sendEvent(45);
        CloudServiceManager.getInstance().requestWithToken(1034, accessToken, cloudListener);
    }

    private void saveAuth(BillingTokenResponse response) {
        // Logs in with the first payload entry and the EMAIL action type, whichever route produced
        // the SDP token.
        UserInfoManager.getInstance().loginWithType(response.getPayload().get(0), MemberPresenter.ACTION_TYPE.EMAIL.getType());
    }

    private void trackLoginError(int requestId, String message) {
        String action = "";
        // Maps the request id to an API name for the report; an unknown id leaves the name empty.
        switch (requestId) {
            case 1031:
                action = "GetSdpAccessToken";
                break;
            case 1030:
                action = "GetBillingToken";
                break;
            case 1034:
                action = "GetSdpTokenByGoogleToken";
                break;
            default:
                break;
        }
        // The formatted text combines that name with the message and is sent as an
        // AbnormalCornerCase event with action api_response_error.
        String errorMessage = getPageContext().getString(R.string.tracking_exception_login, action, message);
        Bundle bundle = new Bundle();
        bundle.putString("action", "api_response_error");
        bundle.putString("content", errorMessage);
        TrackingManager.getInstance().trackEvent(BaseTracker.Event.AbnormalCornerCase.toString(), bundle);
    }


}
