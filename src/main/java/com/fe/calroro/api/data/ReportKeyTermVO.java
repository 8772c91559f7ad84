/*
 * Carries three term lists plus member, category and device details for a key-term report,
 * serialised by Gson under the given keys. Chained setters each set one field and return this.
 * Unset lists and strings stay null, and platform stays 0.
 */
package com.fe.calroro.api.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReportKeyTermVO implements Serializable
{
    @SerializedName("discoveryTerms")
    List<String> discoveryTerms;
    @SerializedName("hitTerms")
    List<String> hitTerms;
    @SerializedName("useTerms")
    List<String> useTerms;
    @SerializedName("memberId")
    String memberId;
    @SerializedName("categoryName")
    String categoryName;
    @SerializedName("deviceName")
    String deviceName;
    @SerializedName("platform")
    int platform;

    /**
     * Stores the caller's list reference rather than a copy, so later changes to that list appear
     * in the report. The same holds for the other two list setters.
     */
    public ReportKeyTermVO setDiscoveryTerms(List<String> discoveryTerms)
    {
        this.discoveryTerms = discoveryTerms;
        return this;
    }

    public ReportKeyTermVO setHitTerms(List<String> hitTerms)
    {
        this.hitTerms = hitTerms;
        return this;
    }

    public ReportKeyTermVO setUseTerms(List<String> useTerms)
    {
        this.useTerms = useTerms;
        return this;
    }

    public ReportKeyTermVO setMemberId(String memberId)
    {
        this.memberId = memberId;
        return this;
    }

    public ReportKeyTermVO setCategoryName(String categoryName)
    {
        this.categoryName = categoryName;
        return this;
    }

    public ReportKeyTermVO setDeviceName(String deviceName)
    {
        this.deviceName = deviceName;
        return this;
    }

    public ReportKeyTermVO setPlatform(int platform)
    {
        this.platform = platform;
        return this;
    }
}
