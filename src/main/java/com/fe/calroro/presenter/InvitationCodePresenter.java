/*
 * Drives the invitation-code page. Fetch and submit requests go to the shared UserInfoManager, and
 * their results come back through a status listener that is registered in initialize and removed
 * in onStop. The flags fetching and submitting block a repeat request until its result arrives,
 * and they also decide which request a sync or failure belongs to. Listener callbacks become
 * request ids 1136 (fetch) and 1137 (submit), which handleSuccess and handleFailure turn into page
 * events, each followed by event 52.
 */
package com.fe.calroro.presenter;

import android.view.View;

import com.ec.essential.provider.IUserInfo;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.model.InvitationCode;
import com.fe.calroro.provider.IMemberDataProvide;
import com.fe.calroro.provider.extender.IUserInfoExtender;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.PageHost;
import com.fe.calroro.util.NetworkUtils;
import com.calroro.mobileapp.R;

/**
 * The {@link InvitationCodePresenter} fetches and submits invitation codes,
 * it listens to status events from {@link UserInfoManager}.
 */
public class InvitationCodePresenter extends BaseListPresenter {
    /**
     * Set when a refresh starts and cleared only by handleSuccess or handleFailure with id 1136,
     * so a second fetch while one is pending does nothing.
     */
    private boolean fetching = false;
    /**
     * Same rule for submissions with id 1137. While it is true, any InvitationCode data failure is
     * reported as a submit failure.
     */
    private boolean submitting = false;

    public InvitationCodePresenter(PageHost view) {
        super(view);
    }

    public void fetchInvitationCodes() {
        if (!fetching) {
            if (checkNetwork()) {
                sendEvent(51);
                // The flag is set before the manager call, so a result delivered during that call
                // still finds the flag set and clears it.
                fetching = true;
                UserInfoManager.getInstance().refreshInvitationCode();

            } else {
                // Offline results differ by request: a fetch sends 55, while a submit sends 2000.
                sendEvent(55);
            }
        }
    }

    public void submitInvitationCode(InvitationCode coupon) {
        if (!submitting) {
            if (checkNetwork()) {
                sendEvent(51);
                submitting = true;
                UserInfoManager.getInstance().saveInvitationCode(coupon);

            } else {
                sendEvent(2000);
            }
        }
    }

    @Override
    public void initialize() {
        super.initialize();
        UserInfoManager.getInstance().addStatusListener(statusListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The page calls this from its onDestroy, so the listener stays through refreshes and is
        // released only when the page goes away.
        UserInfoManager.getInstance().removeStatusListener(statusListener);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The submit view only sends event 201; the submission itself goes through
        // submitInvitationCode.
        switch (view.getId()) {
            case R.id.text_submit:
                sendEvent(201);
                break;
        }
    }

    /**
     * Maps a finished request id to its page event and clears that request's flag. Event 52
     * follows only for 1136 and 1137, and any other id is ignored.
     */
    public void handleSuccess(int id, Object arg) {
        boolean handled = true;

        switch (id) {
            // Invitation code fetched
            case 1136:
                fetching = false;
                sendEventWithData(199, arg);
                break;
            // Invitation code submitted
            case 1137:
                submitting = false;
                sendEvent(1212);
                break;

            default:
                handled = false;
                break;
        }

        if (handled) {
            sendEvent(52);
        }
    }

    /**
     * Failure counterpart of handleSuccess: arg, usually the ApiException, is forwarded with event
     * 200 for a fetch or 202 for a submit, then event 52 is sent.
     */
    public void handleFailure(int id, Object arg) {
        boolean handled = true;

        switch (id) {
            case 1136:
                fetching = false;
                sendEventWithData(200, arg);
                break;
            case 1137:
                submitting = false;
                sendEventWithData(202, arg);
                break;

            default:
                handled = false;
                break;
        }

        if (handled) {
            sendEvent(52);
        }
    }

    @Override
    protected boolean checkNetwork() {
        return NetworkUtils.isNetworkConnected(getPageContext());
    }

    private final IUserInfoExtender.IStatusListenExtender statusListener = new IUserInfoExtender.IStatusListenExtender() {
        @Override
        public void onExtendSync(ExtendSyncItem item) {
            switch (item) {
                case InvitationCode:
                    // A sync during a save counts as the submit finishing and also delivers the
                    // refreshed code. In that case both 1137 and 1136 are handled, and event 52 is
                    // sent twice.
                    if (submitting) {
                        handleSuccess(1137, null);
                    }

                    handleSuccess(1136, UserInfoManager.getInstance().getInvitationCode());
                    break;
            }
        }

        @Override
        public void onDataFail(IMemberDataProvide.DataType type, ApiException ex) {
            switch (type) {
                case InvitationCode: {
                    // There is only one failure type for invitation codes, so the submitting flag
                    // picks the id. During a submit it is 1137 even if a fetch is also pending,
                    // and that fetch's flag then stays set.
                    int what = submitting ? 1137 : 1136;
                    handleFailure(what, ex);
                    break;
                }
            }
        }

        @Override
        public void onItemSynced(IUserInfo.IStatusListen.SyncItem item) {

        }

        @Override
        public void onLoggedIn() {

        }

        @Override
        public void onGuestState() {

        }

        @Override
        public void onLoggedOut() {

        }
    };
}
