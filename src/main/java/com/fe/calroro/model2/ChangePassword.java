/*
 * Builds a password-change body, nesting both passwords under a "data" object so Gson writes
 * {"data":{"current_password":"…","new_password":"…"}}. The outer getters and setters forward to
 * the nested holder, so callers never touch it directly.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePassword implements Serializable {

    private static final long serialVersionUID = -6931789976463361341L;

    /**
     * Created eagerly so the forwarding setters work on a new instance without a null check.
     */
    @SerializedName("data")
    private ChangePasswordDetail data = new ChangePasswordDetail();

    public String getCurrentPassword() {
        return data.getCurrentPassword();
    }

    public String getNewPassword() {
        return data.getNewPassword();
    }

    public void setCurrentPassword(String currentPassword) {
        data.setCurrentPassword(currentPassword);
    }

    public void setNewPassword(String newPassword) {
        data.setNewPassword(newPassword);
    }

    /**
     * Being a non-static inner class, each holder keeps a hidden reference to its ChangePassword,
     * and Java serialization writes that outer object along with it.
     */
    private class ChangePasswordDetail implements Serializable {

        private static final long serialVersionUID = 1903012261593952411L;

        @SerializedName("current_password")
        String currentPassword;

        @SerializedName("new_password")
        String newPassword;

        String getCurrentPassword() {
            return currentPassword;
        }

        void setCurrentPassword(String currentPassword) {
            this.currentPassword = currentPassword;
        }

        String getNewPassword() {
            return newPassword;
        }

        void setNewPassword(String newPassword) {
            this.newPassword = newPassword;
        }
    }

}
