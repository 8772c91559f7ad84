/*
 * Contract for member data. Getters read each kind of member data, and requestData asks for one
 * DataType to be loaded. Registered DataListeners learn through onDataReady, onDataUpdated or
 * onDataError which type changed or failed.
 */
package com.fe.calroro.provider;

import com.ec.essential.provider.ObserverRegistrar;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.data.EasyPayInfo;
import com.fe.calroro.model.InvitationCode;
import com.fe.calroro.model.Member;
import com.fe.calroro.model.MemberShipInfo;
import com.fe.calroro.model.MemberStatusResult;
import com.fe.calroro.model.UserInterests;

public interface IMemberDataProvide extends ObserverRegistrar<IMemberDataProvide.DataListener> {

    enum DataType {
        MemberInfo, ExpressPayInfo, MemberStatusType, MemberShip, UserInterestsInfo, InvitationCode
    }

    enum ErrorType {
        UpdateFail, GetFail, RemoveFail
    }

    /**
     * Every callback names the DataType involved, so one listener can serve all kinds. onDataError
     * also gives the operation that failed and its ApiException.
     */
    public interface DataListener {
        void onDataReady(DataType type);
        void onDataError(DataType type, ErrorType error, ApiException exception);
        void onDataUpdated(DataType type);
    }

    Member getSession();
    void updateMember(int method, Member data);
    void setInvitationCode(InvitationCode data);
    void setUserInterests(UserInterests data);
    void requestData(DataType type);
    InvitationCode getInvitationCode();
    UserInterests getUserInterests();
    EasyPayInfo getEasyPayInfo();
    MemberStatusResult.MemberStatus getMemberStatus();
    MemberShipInfo getMemberShip();
}
