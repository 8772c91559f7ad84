/*
 * Holds the reply of the refund bank and bank-branch lists as Gson reads it. It has a string code,
 * a message, a timestamp, and a "payload" object whose "banks" array becomes a list of BankInfo.
 * Success is the string "1", not the number 1.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the refund bank and bank-branch lists: code ("1" = success), message, timestamp and
 * the bank list.
 */
public class RefundBankData implements Serializable {

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    @SerializedName("timestamp")
    private String timestamp;

    /**
     * Read from the "payload" key, not from one named after the field.
     */
    @SerializedName("payload")
    private BankResult bankResult;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public BankResult getBankResult() {
        return bankResult;
    }

    public static class BankResult extends BaseModel {

        @SerializedName("banks")
        private List<BankInfo> bankList;

        /**
         * Null when the payload has no "banks" key.
         */
        public List<BankInfo> getBankList() {
            return bankList;
        }

        /**
         * One bank or branch: its numeric id, its name and its code string.
         */
        public static class BankInfo implements Serializable {

            @SerializedName("id")
            private long id;

            @SerializedName("name")
            private String name;

            @SerializedName("code")
            private String code;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * getCdoe is the only getter that returns the code field.
             */
            public String getCdoe() {
                return code;
            }
        }
    }
}
