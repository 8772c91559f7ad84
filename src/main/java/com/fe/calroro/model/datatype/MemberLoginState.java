package com.fe.calroro.model.datatype;

/**
 * The login state kept in the session ("loginType") for each login action type
 * (MemberPresenter.ACTION_TYPE / LoginActionType): the third-party actions have their own states,
 * every other sign-in is a member login.
 */
public class MemberLoginState {

    public static String getLoginTypeByACTION_TYPE(String action) {
        if (action == null) {
            return "NOT_LOGIN";
        }
        switch (action) {
            case "FACEBOOK":
                return "FB_LOGIN";
            case "GOOGLE":
                return "GOOGLE_LOGIN";
            case "FETNET":
                return "FET_LOGIN";
            case "LOGOUT":
                return "LOGOUT";
            default:
                return "MEMBER_LOGIN";
        }
    }
}
