/*
 * Caches member-related data fetched through the CloudServiceManager singleton and tells
 * registered DataListeners when each piece arrives, changes or fails. requestData and the three
 * update methods launch requests with fixed codes, and one shared callback answers all of them.
 * That callback maps each code back to a DataType, stores fetch results in the matching field, and
 * fires onDataReady, onDataUpdated or onDataError. It then passes the raw event on to the base
 * provider's notifyFinish or notifyFail. The getters only read the cached fields, so each returns
 * null until its first successful fetch and keeps its last value after a later failure.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;

import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.EasyPayInfo;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.InvitationCode;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberShipInfo;
import com.fe.calroro.model.MemberStatusResult;
import com.fe.calroro.model.UserInterests;
import com.fe.calroro.model.UserInterestsResponse;
import com.fe.calroro.state.UserInfoManager;

import java.util.ArrayList;

public class MemberDataProvider extends AbstractListenerProvider implements IMemberDataProvide {

    private final String tag = getClass().getSimpleName();
    private Context context;

    private EasyPayInfo easyPayInfo;
    private MemberStatusResult.MemberStatus memberStatus;
    private Member member;
    private MemberShipInfo memberShip;
    private UserInterests userInterests;
    private InvitationCode invitationCode;

    private CloudServiceManager cloudService;
    /**
     * Listeners are kept in registration order, and addObserver keeps this list free of duplicates
     * by equals.
     */
    private ArrayList<DataListener> dataListeners = new ArrayList<>();

    /**
     * Request codes pair up per DataType: 1022/1023 for member info, 1112/1113 for user interests
     * and 1136/1137 for the invitation code, while 1010, 1046 and 1127 are only fetched. The
     * switches in both handlers must stay in step with requestData and the update methods.
     */
    private final BaseCallback callback = new BaseCallback() {

        @Override
        public void onEventWith(int method, Object object) {
            switch (method) {
                // Codes 1022, 1010 and 1046 cast without a type check, so a payload of another
                // type throws ClassCastException before any listener is told.
                case 1022:
                    member = (Member) object;
                    notifyDataReady(DataType.MemberInfo);
                    break;
                case 1010:
                    easyPayInfo = (EasyPayInfo)object;
                    notifyDataReady(DataType.ExpressPayInfo);
                    break;

                case 1046:
                    memberStatus = (MemberStatusResult.MemberStatus) object;
                    notifyDataReady(DataType.MemberStatusType);
                    break;
                case 1127:
                    // A payload of another type is skipped without storing it or sending a ready
                    // event, though notifyFinish below still runs.
                    if (object instanceof MemberShipInfo) {
                        memberShip = (MemberShipInfo) object;
                        notifyDataReady(DataType.MemberShip);
                    }
                    break;
                case 1112:
                    if(object instanceof UserInterestsResponse) {
                        UserInterestsResponse response = (UserInterestsResponse)object;
                        // Only the first payload element is read. With a null or empty payload the
                        // previous userInterests is kept, yet onDataReady still fires.
                        if(response.getPayload() != null &&
                                response.getPayload().size() > 0) {
                            userInterests = response.getPayload().get(0).getUserInterests();
                        }
                        notifyDataReady(DataType.UserInterestsInfo);
                    }
                    break;
                // Update results are not stored: member, userInterests and invitationCode stay as
                // they were, so a listener wanting fresh data has to request it again.
                case 1023:
                    notifyDataUpdated(DataType.MemberInfo);
                    break;
                case 1113:
                    notifyDataUpdated(DataType.UserInterestsInfo);
                    break;
                case 1136:
                    if(object instanceof InvitationCode) {
                        invitationCode = (InvitationCode)object;
                        notifyDataReady(DataType.InvitationCode);
                    }
                    break;
                case 1137:
                    notifyDataUpdated(DataType.InvitationCode);
                    break;

            }
            // Runs after the switch for every code, including unlisted ones.
            notifyFinish(method, object);
        }

        // An event with no payload counts as a failure: it is routed to onFailed with errorType 0
        // and a generic ApiException, so listed codes reach DataListeners as onDataError.
        @Override
        public void onEvent(int method) {
            onFailed(method, 0, new ApiException("0", "API Error"));
        }

        @Override
        public void onFailed(int method, int errorType, ApiException exception) {

            // GetFail marks a failed fetch and UpdateFail a failed update. Unlisted codes skip the
            // DataListener step.
            switch (method) {
                case 1022:
                    notifyError(DataType.MemberInfo, ErrorType.GetFail, exception);
                    break;

                case 1023:
                    notifyError(DataType.MemberInfo, ErrorType.UpdateFail, exception);
                    break;

                case 1010:
                    notifyError(DataType.ExpressPayInfo, ErrorType.GetFail, exception);
                    break;

                case 1046:
                    notifyError(DataType.MemberStatusType, ErrorType.GetFail, exception);
                    break;
                case 1127:
                    notifyError(DataType.MemberShip, ErrorType.GetFail, exception);
                    break;
                case 1112:
                    notifyError(DataType.UserInterestsInfo, ErrorType.GetFail, exception);
                    break;
                case 1113:
                    notifyError(DataType.UserInterestsInfo, ErrorType.UpdateFail, exception);
                    break;
                case 1136:
                    notifyError(DataType.InvitationCode, ErrorType.GetFail, exception);
                    break;
                case 1137:
                    notifyError(DataType.InvitationCode, ErrorType.UpdateFail, exception);
                    break;

            }

            notifyFail(method, exception);
        }
    };

    public MemberDataProvider(Context context) {
        this.context = context;
        initCloudService();
    }

    private void initCloudService() {
        cloudService = CloudServiceManager.getInstance();
        cloudService.setContext(context);
    }

    /**
     * Each DataType maps to one fetch code. The result arrives through callback rather than as a
     * return value.
     */
    @Override
    public void requestData(DataType type) {
        switch (type) {
            case MemberInfo:
                cloudService.launchRequest(1022, null, callback);
                break;
            case ExpressPayInfo:
                cloudService.launchRequest(1010, null, callback);
                break;
            case MemberStatusType:
                // Only this request carries a payload: the login state as read at call time.
                boolean isLogin = UserInfoManager.getInstance().isLoggedIn();
                cloudService.launchRequest(1046, isLogin, callback);
                break;
            case MemberShip:
                cloudService.launchRequest(1127, null, callback);
                break;
            case UserInterestsInfo:
                cloudService.launchRequest(1112, null, callback);
                break;
            case InvitationCode:
                cloudService.launchRequest(1136, null, callback);
                break;
        }
    }

    @Override
    public void updateMember(int method, Member newMember) {
        // The caller's method value travels in the Bundle under "id", next to the member under
        // "member". Success is reported as onDataUpdated(MemberInfo).
        Bundle bundle = new Bundle();
        bundle.putInt("id", method);
        bundle.putSerializable("member", newMember);
        cloudService.launchRequest(1023, bundle, callback);
    }

    @Override
    public void setUserInterests(UserInterests newUserInterests) {
        cloudService.launchRequest(1113, newUserInterests, callback);
    }

    @Override
    public void setInvitationCode(InvitationCode newInvitationCode) {
        cloudService.launchRequest(1137, newInvitationCode, callback);
    }

    /**
     * Returns the member from the last successful 1022 fetch; updateMember does not change it.
     */
    @Override
    public Member getSession() {
        return member;
    }

    @Override
    public UserInterests getUserInterests() {
        return userInterests;
    }

    @Override
    public InvitationCode getInvitationCode() {return invitationCode;}

    @Override
    public EasyPayInfo getEasyPayInfo() {
        return easyPayInfo;
    }

    @Override
    public MemberStatusResult.MemberStatus getMemberStatus() {
        return memberStatus;
    }

    @Override
    public MemberShipInfo getMemberShip() {
        return memberShip;
    }

    @Override
    public void addObserver(DataListener listener) {
        // The contains check uses equals, so adding the same listener again does nothing and it is
        // notified once per event.
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    @Override
    public void removeObserver(DataListener listener) {
        // Removes one matching listener; a listener that is not registered is ignored.
        dataListeners.remove(listener);
    }


    /**
     * These helpers loop over dataListeners directly, so adding or removing a listener from inside a
     * callback throws ConcurrentModificationException.
     */
    private void notifyDataUpdated(DataType type) {
        for (DataListener listener : dataListeners) {
            listener.onDataUpdated(type);
        }
    }

    private void notifyDataReady(DataType type) {
        for (DataListener listener : dataListeners) {
            listener.onDataReady(type);
        }
    }

    private void notifyError(DataType type, ErrorType errorType, ApiException exception) {
        for (DataListener listener : dataListeners) {
            listener.onDataError(type, errorType, exception);
        }
    }
}
