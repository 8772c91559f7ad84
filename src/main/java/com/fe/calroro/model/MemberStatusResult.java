/*
 * Envelope for a member-status reply: message, numeric code, timestamp, and a list of MemberStatus
 * payloads, each carrying an employee flag, rebate rate, status number and company. Gson fills it;
 * when keys are absent, code stays 0 and the other fields stay null, false or 0.0.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MemberStatusResult {
    @SerializedName("message")
    private String message;
    @SerializedName("code")
    private int code = 0;
    @SerializedName("timestamp")
    private String timestamp;
    @SerializedName("payload")
    private List<MemberStatus> payload;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public List<MemberStatus> getPayload() {
        return payload;
    }

    public static class MemberStatus extends BaseModel {

        /**
         * These values are char while memberStatus is int; comparisons widen the char, so
         * memberStatus == GOLDEN_MEMBER tests against 1. Each GOLDEN_ value is its plain
         * counterpart plus 1, as 3 = 2 + 1 and 9 = 8 + 1.
         */
        public static final char UNKNOWN = 0;
        public static final char GOLDEN_MEMBER = 1;
        public static final char REBATE_EMPLOY = 2;
        public static final char GOLDEN_REBATE_EMPLOY = 3;
        public static final char NORMAL = 4;
        public static final char GOLDEN_NORMAL = 5;
        public static final char NO_REBATE_EMPLOY = 8;
        public static final char GOLDEN_NO_REBATE_EMPLOY = 9;
        public static final char CORPORATION = 16;

        @SerializedName("isActiveEmployee")
        private boolean isActiveEmployee;

        @SerializedName("rebateRate")
        private double rebateRate;

        /**
         * Zero matches UNKNOWN, which is also the value left when the key is absent.
         */
        @SerializedName("memberStatus")
        private int memberStatus;

        @SerializedName("company")
        private Company company;

        public boolean isActiveEmployee() {
            return isActiveEmployee;
        }

        public double getRebateRate() {
            return rebateRate;
        }

        public int getMemberStatus() {
            return memberStatus;
        }

        public Company getCompany() {
            return company;
        }

        /**
         * Nested company reference holding an id and a name.
         */
        public static class Company extends BaseModel {
            @SerializedName("id")
            private String id;

            @SerializedName("companyName")
            private String companyName;

            public String getId() {
                return id;
            }

            public String getCompanyName() {
                return companyName;
            }
        }
    }
}
