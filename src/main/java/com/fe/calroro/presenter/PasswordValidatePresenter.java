/*
 * Checks the current member's password against the server. initialize sends the stored member's
 * email with event 48, and validatePassword sends the saved sdp access token with the password as
 * request 1033. A result with code 1 sends event 47 and stores isValidPassword as true. Any other
 * code broadcasts the response message as an error, and a result that is not a DataBaseResult is
 * ignored.
 */
package com.fe.calroro.presenter;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.api.helper.ResponseBroadcaster;
import com.fe.calroro.api.data.DataBaseResult;
import com.fe.calroro.api.data.SdpAccessToken;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.Member;
import com.fe.calroro.provider.CloudServiceManager;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;

public class PasswordValidatePresenter extends BasePresenter {

    private static final String TAG = PasswordValidatePresenter.class.getSimpleName();

    public PasswordValidatePresenter(PageHost view) {
        super(view);
    }

    @Override
    public void initialize() {
        Member member = UserInfoManager.getInstance().getMember();

        // Nothing is sent when UserInfoManager holds no member.
        if (member != null) {
            sendEventWithData(48, member.getEmail());
        }
    }

    public void validatePassword(String password) {
        // The stored token is read again on each call and paired with the password, which is sent
        // as the secret.
        String sdpAccessToken = SessionPrefs.getSdpAccessToken(getPageContext());
        SdpAccessToken bean = new SdpAccessToken();
        bean.setSdpAccessToken(sdpAccessToken);
        bean.setSecret(password);

        CloudServiceManager.getInstance().launchRequest2(1033, bean, new BaseCallback() {

            @Override
            public void onSuccess(int type, Object data) {
                if (data instanceof DataBaseResult) {
                    DataBaseResult response = (DataBaseResult) data;
                    response.getCode();
                    if (1 == response.getCode()) {
                        // Password validated successfully
                        sendEvent(47);
                        SessionPrefs.setBoolPref(getPageContext(), "isValidPassword", true);
                    } else {
                        ResponseBroadcaster.sendErrorBroadcast(getPageContext(), true, false, response.getMessage());
                    }
                }
            }
        });
    }
}
