/*
 * Holds an exception or API-failure report for JSON serialisation, with Gson keys matching the
 * field names. Callers fill it through chained setters, each of which assigns one field and
 * returns this, so a report is built in a single expression. Unset Strings stay null and the two
 * int fields stay 0. The nested Level and Priority enums list allowed values but are not stored
 * directly, because level and priority are String fields.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReportExceptionVO implements Serializable
{
    @SerializedName("memberType")
    String memberType;
    @SerializedName("memberId")
    String memberId;
    @SerializedName("memberName")
    String memberName;
    @SerializedName("page")
    String page;
    @SerializedName("level")
    String level;
    @SerializedName("api")
    String api;
    @SerializedName("apiRequestHeader")
    String apiRequestHeader;
    @SerializedName("apiRequestMethod")
    String apiRequestMethod;
    @SerializedName("apiRequestPayload")
    String apiRequestPayload;
    /**
     * Stays 0 when no response status was recorded, since an int cannot be null.
     */
    @SerializedName("apiResponseStatus")
    int apiResponseStatus;
    @SerializedName("apiResponseBody")
    String apiResponseBody;
    @SerializedName("content")
    String content;
    @SerializedName("action")
    String action;
    @SerializedName("priority")
    String priority;
    @SerializedName("os")
    String os;
    @SerializedName("deviceName")
    String deviceName;
    @SerializedName("version")
    String version;
    /**
     * Also stays 0 unless setPlatform is called.
     */
    @SerializedName("platform")
    int platform;

    /**
     * Setters can be chained in any order, e.g. new
     * ReportExceptionVO().setLevel(...).setPage(...). Calling one twice keeps the last value.
     */
    public ReportExceptionVO setPlatform(int platform)
    {
        this.platform = platform;
        return this;
    }

    public ReportExceptionVO setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
        return this;
    }

    public ReportExceptionVO setVersion(String version)
    {
        this.version = version;
        return this;
    }

    public ReportExceptionVO setOs(String os)
    {
        this.os = os;
        return this;
    }

    public ReportExceptionVO setMemberType(String memberType)
    {
        this.memberType = memberType;
        return this;
    }

    public ReportExceptionVO setMemberId(String memberId)
    {
        this.memberId = memberId;
        return this;
    }

    public ReportExceptionVO setMemberName(String memberName)
    {
        this.memberName = memberName;
        return this;
    }

    public ReportExceptionVO setLevel(String level)
    {
        this.level = level;
        return this;
    }

    public ReportExceptionVO setPage(String page)
    {
        this.page = page;
        return this;
    }

    public ReportExceptionVO setApi(String api)
    {
        this.api = api;
        return this;
    }

    public ReportExceptionVO setApiRequestHeader(String apiRequestHeader)
    {
        this.apiRequestHeader = apiRequestHeader;
        return this;
    }

    public ReportExceptionVO setApiRequestMethod(String apiRequestMethod)
    {
        this.apiRequestMethod = apiRequestMethod;
        return this;
    }

    public ReportExceptionVO setApiRequestPayload(String apiRequestPayload)
    {
        this.apiRequestPayload = apiRequestPayload;
        return this;
    }

    public ReportExceptionVO setApiResponseStatus(int apiResponseStatus)
    {
        this.apiResponseStatus = apiResponseStatus;
        return this;
    }

    public ReportExceptionVO setApiResponseBody(String apiResponseBody)
    {
        this.apiResponseBody = apiResponseBody;
        return this;
    }

    /**
     * priority is text while Priority.getValue returns an int, so an enum value must be turned
     * into a String before it is passed here.
     */
    public ReportExceptionVO setPriority(String priority)
    {
        this.priority = priority;
        return this;
    }

    public ReportExceptionVO setAction(String action)
    {
        this.action = action;
        return this;
    }

    public ReportExceptionVO setContent(String content)
    {
        this.content = content;
        return this;
    }

    /**
     * The constant names are lowercase, so name() yields strings such as "warning" ready for
     * setLevel.
     */
    public enum Level
    {
        verbose
        , debug
        , warning
        , error
        , info
    }

    /**
     * Maps high to 1, medium to 2 and low to 3, so a smaller number stands for a higher priority.
     */
    public enum Priority
    {
        high(1),
        medium(2),
        low(3);

        private final int value;

        Priority(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }
    }
}
