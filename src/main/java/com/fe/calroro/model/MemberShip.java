/*
 * Describes one membership period as parsed by Gson: start and end times and remaining days as
 * strings, a sell-or-free type, a usage status, and the plan's id and name. The constructor
 * presets type and status to Unknown. Gson keeps those values when the keys are absent, because it
 * builds the object through that no-arg constructor.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberShip implements Serializable {

    public enum Type {
        @SerializedName("fetnetSell")
        FetnetSell,
        @SerializedName("3rdPartySell")
        ThirdPartySell,
        @SerializedName("systemSell")
        SystemSell,
        @SerializedName("fetnetFree")
        FetnetFree,
        @SerializedName("3rdPartyFree")
        ThirdPartyFree,
        @SerializedName("systemFree")
        SystemFree,
        @SerializedName("nonRegular")
        NonRegular,

        Unknown
    }

    public enum Status {
        @SerializedName("notUsed")
        NotUsed,
        @SerializedName("inUse")
        InUse,
        @SerializedName("expired")
        Expired,
        @SerializedName("disabledByADM")
        DisabledByADM,
        @SerializedName("disabledByFetnet")
        DisabledByFetnet,
        @SerializedName("partRemaining")
        PartRemaining,

        Unknown
    }

    public static class MemberPlan {
        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public MemberShip() {
        this.type = Type.Unknown;
        this.status = Status.Unknown;
    }

    @SerializedName("startTime")
    private String startTime;

    @SerializedName("endTime")
    private String endTime;

    /**
     * Kept as a string, so callers must parse it before doing arithmetic.
     */
    @SerializedName("remainDays")
    private String remainDays;

    @SerializedName("type")
    private Type type;

    @SerializedName("status")
    private Status status;

    @SerializedName("memberPlan")
    private MemberPlan memberPlan;
    
    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getRemainDays() {
        return remainDays;
    }

    public Type getType() { return type; }

    public Status getStatus() { return status; }

    public MemberPlan getMemberPlan() {return memberPlan;}
}
