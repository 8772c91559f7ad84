/*
 * Carries the result of a third-party payment: a status code from the Type constants, an error
 * message, a description, the payment URL and a payment name. Gson can build an instance from JSON
 * using the FIELD_ key constants. The constructors instead each start from the URL and add the
 * name, status and error message in turn. getExpression dumps every field as text.
 */
package com.fe.calroro.model;

import androidx.annotation.IntDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ThirdPartyPayInfo implements Serializable {

    private static final long serialVersionUID = 5273065560505367979L;

    private static final String FIELD_STATUS = "status";
    private static final String FIELD_ERROR_MSG = "errorMsg";
    /**
     * The description field is read from the JSON key terminate, and paymentUrl from
     * paymentUrl_app.
     */
    private static final String FIELD_DESCRIPTION = "terminate";
    private static final String FIELD_PAYMENT_URL = "paymentUrl_app";

    @Retention(RetentionPolicy.SOURCE)
    @IntDef(flag = false, value = {Type.UNKNOWN_ERROR, Type.PAYMENT_FINISH, Type.PENDING_PAYMENT,
            Type.PAYMENT_EXPIRED, Type.PAYMENT_CANCEL, Type.PAYMENT_API_ERROR})
    public @interface Type {
        int UNKNOWN_ERROR = 0;
        int PAYMENT_FINISH = 1;
        int PENDING_PAYMENT = 2;
        int PAYMENT_EXPIRED = 3;
        int PAYMENT_CANCEL = 4;
        // Set apart from the 0 to 4 range of payment states.
        int PAYMENT_API_ERROR = 1000;
    }

    @SerializedName(value = FIELD_ERROR_MSG)
    private String errorMsg = "";

    @SerializedName(value = FIELD_DESCRIPTION)
    private String description = "";

    @SerializedName(value = FIELD_STATUS)
    private int status;

    @SerializedName(value = FIELD_PAYMENT_URL)
    private String paymentUrl;

    private String paymentName;

    /**
     * Each constructor chains here first, so paymentUrl is always assigned. Status stays 0
     * (UNKNOWN_ERROR), and errorMsg and description stay empty, unless a later constructor sets
     * them.
     */
    public ThirdPartyPayInfo(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public ThirdPartyPayInfo(String paymentUrl, String paymentName){
        this(paymentUrl);
        this.paymentName = paymentName;
    }

    public ThirdPartyPayInfo(String paymentUrl, String paymentName, int status){
        this(paymentUrl);
        this.paymentName = paymentName;
        this.status = status;
    }

    /**
     * errorMsg takes the argument as given, so passing null replaces the empty default with null.
     */
    public ThirdPartyPayInfo(String paymentUrl, String paymentName, int status, String errorMsg){
        this(paymentUrl);
        this.paymentName = paymentName;
        this.status = status;
        this.errorMsg = errorMsg;
    }

    public String getDescription() {
        return description;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getExpression() {
        return "Status:" + getStatus() + "\nErrorMsg:" + getErrorMsg()
                + "\nDescription:" + getDescription() + "\nPaymentUrl:" + getPaymentUrl() + "\nPaymentName:" + getPaymentName() + "\n";
    }

    public String getPaymentName() {
        return paymentName;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public int getStatus() {
        return status;
    }
}
