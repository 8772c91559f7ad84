/*
 * Serializable, Gson-mapped transfer record holding an account, a terminate string, a code, a long
 * total and a pay flag. Each field is filled from the JSON key named by its FIELD_ constant or
 * through a setter.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Transfer implements Serializable {
    private static final long serialVersionUID = -1070295374971782753L;

    /**
     * Field name
     */
    private static final String FIELD_ACCOUNT = "account";
    private static final String FIELD_TERMINATE = "terminate";
    private static final String FIELD_TOTAL = "total";
    private static final String FIELD_CODE = "code";
    private static final String FIELD_IS_PLAY = "isPay";

    /**
     * Field data
     */
    @SerializedName(FIELD_ACCOUNT)
    private String mAccount;
    @SerializedName(FIELD_TERMINATE)
    private String mTerminate;
    /**
     * Total is a long, unlike the int amounts in Summary, so it can hold values beyond the int
     * range.
     */
    @SerializedName(FIELD_TOTAL)
    private long mTotal;
    @SerializedName(FIELD_CODE)
    private String mCode;
    /**
     * The pay flag has a getter but no setter, so apart from deserialization it stays at its
     * default false.
     */
    @SerializedName(FIELD_IS_PLAY)
    private boolean mIsPay;

    public String getTerminate() {
        return mTerminate;
    }

    public void setTerminate(String terminate) {
        mTerminate = terminate;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public long getTotal() {
        return mTotal;
    }

    public void setTotal(long total) {
        mTotal = total;
    }

    public boolean isPay() {
        return mIsPay;
    }

}
