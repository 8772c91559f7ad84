/*
 * Holds a message, an integer discount, a code id, a use type and an availability flag, bound to
 * JSON keys through FIELD_ constants. Every field has a setter as well as a getter, so an instance
 * can be built in code as well as parsed.
 */
package com.fe.calroro.model2;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Result implements Serializable {

    private static final long serialVersionUID = -958978336328152277L;

    private static final String FIELD_MSG = "msg";

    private static final String FIELD_DISCOUNT = "discount";

    private static final String FIELD_MKT_DISCOUNTCODE_ID = "mktDiscountcodeId";

    private static final String FIELD_USE_TYPE = "useType";

    private static final String FIELD_AVAILABLE_FLAG = "availableFlag";

    @SerializedName(FIELD_MSG)
    private String mMsg;

    @SerializedName(FIELD_DISCOUNT)
    private int mDiscount;

    @SerializedName(FIELD_MKT_DISCOUNTCODE_ID)
    private String mMktDiscountcodeId;

    @SerializedName(FIELD_USE_TYPE)
    private String mUseType;


    /**
     * Defaults to false when availableFlag is missing, so an absent key reads the same as an
     * explicit false.
     */
    @SerializedName(FIELD_AVAILABLE_FLAG)
    private boolean mAvailableFlag;

    public void setMsg(String msg) {
        this.mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setDiscount(int discount) {
        this.mDiscount = discount;
    }

    public int getDiscount() {
        return mDiscount;
    }

    public void setMktDiscountcodeId(String mktDiscountcodeId) {
        this.mMktDiscountcodeId = mktDiscountcodeId;
    }

    public String getMktDiscountcodeId() {
        return mMktDiscountcodeId;
    }

    public void setUseType(String useType) {
        this.mUseType = useType;
    }

    public String getUseType() {
        return mUseType;
    }

    public void setAvailableFlag(boolean availableFlag) {
        this.mAvailableFlag = availableFlag;
    }

    public boolean isAvailableFlag() {
        return mAvailableFlag;
    }

    /**
     * Renders the object as JSON through a new Gson instance on each call, using the serialized
     * key names and leaving out null fields, so msg "ok" and discount 50 give
     * {"msg":"ok","discount":50,"availableFlag":false}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }


}
