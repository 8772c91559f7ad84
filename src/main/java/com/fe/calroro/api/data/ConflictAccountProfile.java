/*
 * Wraps a JSON "conflictAccountProfile" object that carries three flags: firstLogin, valid and
 * remindBindHappyGo. getConflictAccountProfile returns null when that key is missing.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

public class ConflictAccountProfile {

    @SerializedName("conflictAccountProfile")
    private ConflictAccountProfileBean conflictAccountProfile;

    public ConflictAccountProfileBean getConflictAccountProfile() {
        return conflictAccountProfile;
    }

    public static class ConflictAccountProfileBean {
        /**
         * A primitive boolean absent from the JSON keeps its default of false.
         */
        @SerializedName("firstLogin")
        private boolean firstLogin;
        @SerializedName("valid")
        private boolean valid;

        @SerializedName("remindBindHappyGo")
        private boolean remindBindHappyGo;


        public boolean isFirstLogin() {
            return firstLogin;
        }

        public boolean isValid() {
            return valid;
        }

        public boolean isRemindBindHappyGo() {
            return remindBindHappyGo;
        }
    }
}
