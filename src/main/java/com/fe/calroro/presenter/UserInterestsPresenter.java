/*
 * Loads and saves the user's interests through the shared UserInfoManager and reports the results
 * to the page as events. onInterestsEmpty asks for a refresh and onInterests saves. Results come
 * back on the status listener that initialize adds and onStop removes, which calls handleSuccess
 * or handleFailure with token 1112 for loaded interests and 1113 for a save. The pendingUpdate
 * flag ties a save to the next interests sync. The MailRegistry methods delegate to a
 * DefaultMailRegistry, which onStop also clears.
 */
package com.fe.calroro.presenter;

import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.UserInterests;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.UserInterestsCallback;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.ui.customview.StatePanel;
import com.calroro.mobileapp.R;
import mk.app.service.pic.DefaultMailRegistry;
import mk.app.service.pic.MailRegistry;

public class UserInterestsPresenter extends BasePresenter implements UserInterestsCallback, MailRegistry {

    /**
     * True from onInterests until a save result, success or failure, is handled under token 1113.
     */
    private boolean pendingUpdate = false;

    private final IUserInfoExtender.IStatusListenExtender userInfoListener = new IUserInfoExtender.IStatusListenExtender() {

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
        public void onExtendSync(ExtendSyncItem item) {

            switch (item) {
                case UserInterests:

                    // A sync that follows a save first reports the save as done, which clears the
                    // flag, then still sends the freshly read interests as token 1112; a plain
                    // refresh sends only the latter.
                    if (pendingUpdate) {
                        handleSuccess(1113, null);
                    }

                    UserInterests interests = UserInfoManager.getInstance().getUserInterests();
                    handleSuccess(1112, interests);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {

        }

        @Override
        public void onDataFail(IMemberDataProvide.DataType type, ApiException e) {

            // Only failures of the interests data are handled, and they are always reported as a
            // failed save under token 1113.
            if (IMemberDataProvide.DataType.UserInterestsInfo == type) {
                handleFailure(1113, e);
            }
        }
    };

    private MailRegistry picService = new DefaultMailRegistry();

    public UserInterestsPresenter(PageHost result) {
        super(result);
    }

    @Override
    public void initialize() {
        UserInfoManager.getInstance().addStatusListener(userInfoListener);
    }

    public void onStop() {
        UserInfoManager.getInstance().removeStatusListener(userInfoListener);
        picService.clear();
    }

    @Override
    public void onInterestsEmpty() {
        sendEvent(51);
        UserInfoManager.getInstance().refreshUserInterests();
    }

    @Override
    public void onInterests(UserInterests interests) {
        // A null argument is ignored: no flag is set and no event is sent.
        if (interests != null) {

            pendingUpdate = true;

            StatePanel.PanelParams stateData = new StatePanel.PanelParams.Builder().setLoadingTextRes(R.string.msg_updating).build();
            // Unlike the other request paths, event 51 here carries panel params naming the
            // updating text.
            sendEventWithData(51, stateData);

            UserInfoManager.getInstance().saveUserInterests(interests);
        }
    }

    @Override
    public void sendMail(int id, String picName) {
        picService.sendMail(id, picName);
    }

    @Override
    public void clear() {
        picService.clear();
    }

    @Override
    public int getOrCreateId(String picName) {
        return picService.getOrCreateId(picName);
    }

    @Override
    public int findId(String picName) {
        return picService.findId(picName);
    }

    @Override
    public String getMail(int id) {
        return picService.getMail(id);
    }

    public void handleSuccess(int token, Object data) {
        switch (token) {
            case 1112:
                sendEventWithData(157, data);
                sendEvent(52);
                break;

            case 1113:
                pendingUpdate = false;
                sendEvent(154);
                sendEvent(52);
                break;
        }
    }

    public void handleFailure(int token, Object data) {

        switch (token) {
            case 1112:
                sendEventWithData(158, data);
                sendEvent(52);
                break;

            case 1113:
                pendingUpdate = false;
                sendEventWithData(155, data);
                sendEvent(52);
                break;
        }
    }
}
