/*
 * Holds the result of a login call, filled by Gson from the JSON keys named in the SerializedName
 * annotations, with the shared status, message and error fields inherited from BaseModel. The
 * nested ConflictAccountProfile holds three server-supplied flags, and FetnetMemberType gives the
 * two string values that the isFetnet field is documented to carry. Most fields are plain getters
 * over deserialized values; a few setters let callers overwrite account, identity and token data
 * after parsing.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Auth extends BaseModel implements Serializable {
    /**
     * Fixed serialVersionUID: changing it makes Java deserialization of instances written with the
     * old value fail with InvalidClassException.
     */
    private static final long serialVersionUID = 4927022328162054757L;

    /**
     * Flag group nested under "conflictAccountProfile"; each flag stays false when its key is
     * absent, since Gson leaves primitive fields at their default.
     */
    public static class ConflictAccountProfile implements Serializable {

        @SerializedName("firstLogin")
        private boolean firstLogin;

        @SerializedName("remindBindHappyGo")
        private boolean remindBindHappyGo;

        @SerializedName("valid")
        private boolean valid;

        /**
         * Builds a multi-line debug string with one "name value" line per flag, each ending in a
         * newline, e.g. "isFirstLogin true\nisValid false\nisRemindBindHappyGo false\n"; note the
         * order differs from the field order.
         */
        public String getExpression() {
            StringBuilder builder = new StringBuilder();
            builder.append("isFirstLogin " + isFirstLogin()).append("\n");
            builder.append("isValid " + isValid()).append("\n");
            builder.append("isRemindBindHappyGo " + isRemindBindHappyGo()).append("\n");
            return builder.toString();
        }

        public boolean isFirstLogin() {

            return firstLogin;
        }

        public boolean isRemindBindHappyGo() {
            return remindBindHappyGo;
        }

        public boolean isValid() {
            return valid;
        }
    }

    @SerializedName("account")
    private String account;

    @SerializedName("conflictAccountProfile")
    private ConflictAccountProfile conflictAccountProfile;

    /**
     * Starts as an empty list, so getCookies returns a list rather than null when the response
     * omits "cookies"; an explicit JSON null or setCookies(null) replaces it with null.
     */
    @SerializedName("cookies")
    private ArrayList<ValueMap> cookies = new ArrayList<ValueMap>();

    @SerializedName("fetId")
    private String fetId;

    /**
     * Defaults to "1" when the response has no "fetLife" key; no setter exists, so only
     * deserialization can change it.
     */
    @SerializedName("fetLife")
    private String fetLife = "1";

    @SerializedName("fridayUid")
    private String fridayUid;

    @SerializedName("isActiveEmployee")
    private boolean isActiveEmployee;

    @SerializedName("isFetnet")
    private String isFetnet;//1=fetnet會員，0=非fetnet會員

    @SerializedName("memberStatus")
    private int memberStatus;

    @SerializedName("name")
    private String name;

    @SerializedName("rebateRate")
    private String rebateRate;

    @SerializedName("sdpAccessToken")
    private String sdpAccessToken;

    @SerializedName("token")
    private String token;

    public String getAccount() {
        return account;
    }

    public ConflictAccountProfile getConflictAccountProfile() {
        return conflictAccountProfile;
    }

    public ArrayList<ValueMap> getCookies() {
        return cookies;
    }

    public String getFetId() {
        return fetId;
    }

    public String getFetLife() {
        return fetLife;
    }

    public String getFridayUid() {
        return fridayUid;
    }

    public String getIsFetnet() {
        return isFetnet;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public String getName() {
        return name;
    }

    public String getRebateRate() {

        return rebateRate;
    }

    public String getSdpAccessToken() {
        return sdpAccessToken;
    }

    public String getToken() {
        return token;
    }

    /**
     * Getter keeps the field's "is" prefix, while its setter is setActiveEmployee.
     */
    public boolean isActiveEmployee() {

        return isActiveEmployee;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setActiveEmployee(boolean isActiveEmployee) {
        this.isActiveEmployee = isActiveEmployee;
    }

    public void setCookies(ArrayList<ValueMap> cookies) {
        this.cookies = cookies;
    }

    public void setFetId(String fetId) {
        this.fetId = fetId;
    }

    public void setFridayUid(String fridayUid) {
        this.fridayUid = fridayUid;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRebateRate(String rebateRate) {
        this.rebateRate = rebateRate;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Each constant's toString returns its wire string, e.g. FETNET_MEMBER.toString() is "1" and
     * KNOWN.toString() is "0", which lets callers compare it with getIsFetnet as strings.
     */
    public enum FetnetMemberType {

        FETNET_MEMBER("1"), KNOWN("0");

        private String type;

        FetnetMemberType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return type;
        }
    }

}
