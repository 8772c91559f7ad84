/*
 * Models the response of a payment authorisation step as Gson reads it: a card response code and
 * message, card amounts and redemption figures, web ATM and ATM account data, an error
 * description, a redirect URL and a nested PaymentUrl. Every flat field is a string, amounts
 * included, so a caller must parse any number it needs. Keys are kept in FIELD_ constants, and
 * members are read only through getters because there are no setters.
 */
package com.fe.calroro.model2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentAuthForm implements Serializable {

    private static final long serialVersionUID = 6098065025568780722L;

    private static final String FIELD_ERR_DESC = "errDesc";
    private static final String FIELD_PAY_METHOD = "payMethod";
    private static final String FIELD_TRANSACTION_ID = "transactionId";
    private static final String FIELD_CREDIT_CARD_RESPONSE_MSG = "creditCardResponseMsg";
    private static final String FIELD_CREDIT_CARD_RESPONSE_CODE = "creditCardResponseCode";
    private static final String FIELD_CREDIT_CARD_AMT = "creditCardAmt";
    private static final String FIELD_CREDIT_CARD_REDEEM_USED = "creditCardRedeemUsed";
    private static final String FIELD_CREDIT_CARD_REDEEM_BALANCE = "creditCardRedeemBalance";
    private static final String FIELD_REDIRECT_URL = "redirectUrl";
    private static final String FIELD_WEB_ATM_RESPONSE_CODE = "webAtmResponseCode";
    private static final String FIELD_ATM_ACC_NUM = "atmAccNum";
    private static final String FIELD_CREDIT_CARD_FIRST_AMT = "creditCardFirstAmt";
    private static final String FIELD_CREDIT_CARD_EACH_AMT = "creditCardEachAmt";
    /**
     * Capitalised unlike the other keys, and Gson matches names case-sensitively, so the JSON must
     * use PaymentUrl exactly.
     */
    private static final String FIELD_PAYMENT_URL = "PaymentUrl";

    @SerializedName(FIELD_CREDIT_CARD_RESPONSE_CODE)
    private String creditCardResponseCode;

    @SerializedName(FIELD_REDIRECT_URL)
    private String redirectUrl;

    /**
     * Kept as a string like the other card amounts, so 1000 in the JSON arrives as "1000" and must
     * be parsed before any arithmetic.
     */
    @SerializedName(FIELD_CREDIT_CARD_FIRST_AMT)
    private String creditCardFirstAmt;

    @SerializedName(FIELD_CREDIT_CARD_EACH_AMT)
    private String creditCardEachAmt;

    @SerializedName(FIELD_ATM_ACC_NUM)
    private String atmAccNum;

    @SerializedName(FIELD_ERR_DESC)
    private String errDesc;

    @SerializedName(FIELD_PAY_METHOD)
    private String payMethod;

    @SerializedName(FIELD_WEB_ATM_RESPONSE_CODE)
    private String webAtmResponseCode;

    /**
     * Read from transactionId; the m prefix on this field has no effect on the JSON key.
     */
    @SerializedName(FIELD_TRANSACTION_ID)
    private String mTransactionId;

    @SerializedName(FIELD_CREDIT_CARD_REDEEM_USED)
    private String creditCardRedeemUsed;

    @SerializedName(FIELD_CREDIT_CARD_REDEEM_BALANCE)
    private String creditCardRedeemBalance;

    @SerializedName(FIELD_CREDIT_CARD_RESPONSE_MSG)
    private String creditCardResponseMsg;

    @SerializedName(FIELD_CREDIT_CARD_AMT)
    private String creditCardAmt;

    /**
     * Parsed from a nested object and null when PaymentUrl is absent, so check it before calling
     * getPaymentUrl on it.
     */
    @SerializedName(FIELD_PAYMENT_URL)
    private PaymentUrl mPaymentUrl;


    public String getCreditCardResponseCode() {
        return creditCardResponseCode;
    }

    public String getCreditCardAmt() {
        return creditCardAmt;
    }

    public String getCreditCardRedeemUsed() {
        return creditCardRedeemUsed;
    }

    public String getCreditCardRedeemBalance() {
        return creditCardRedeemBalance;
    }

    public String getWebAtmResponseCode() {
        return webAtmResponseCode;
    }

    public String getAtmAccNum() {
        return atmAccNum;
    }

    public String getCreditCardFirstAmt() {
        return creditCardFirstAmt;
    }

    public String getCreditCardEachAmt() {
        return creditCardEachAmt;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getErrDesc() {
        return errDesc;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public PaymentUrl getPaymentUrl() {
        return mPaymentUrl;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public String getCreditCardResponseMsg() {
        return creditCardResponseMsg;
    }

    /**
     * Inner object of the PaymentUrl key that reads its single string from the app member.
     */
    public static class PaymentUrl implements Serializable {

        /**
         * The constant is declared below this field, which compiles because an annotation value
         * only needs a compile-time constant, not an earlier declaration.
         */
        @SerializedName(FIELD_PAYMENT_URL_APP)
        private String paymentUrl;

        private static final String FIELD_PAYMENT_URL_APP = "app";

        private static final long serialVersionUID = -9058126845622188673L;

        public String getPaymentUrl() {
            return paymentUrl;
        }
    }
}
