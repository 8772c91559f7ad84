/*
 * Holds one home-screen channel as Gson reads it from JSON: type, title, item list, more link,
 * tags and end time come from the @SerializedName keys, while campaigns, AI products, subtitle,
 * more title and sid are filled through setters. Callers read everything through plain getters,
 * and no method checks or transforms a value.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeChannel implements Serializable{
    /**
     * Stored as channelType but read and written through getType and setType, while its JSON key
     * is type.
     */
    @SerializedName("type") private String channelType;
    @SerializedName("title") private String title;
    @SerializedName("items") private List<CmsItemVO> cmsItemVOList;
    @SerializedName("moreUrl") private String moreUrl;
    /**
     * Tags and endTime have getters but no setters, so their values come from deserialization.
     */
    @SerializedName("tags") private List<UserInterests.TagVO> tags;
    @SerializedName("endTime") private long endTime;

    private List<HomeCatalogCampaigns> campaigns;

    private String moreTitle;
    private String subTitle;
    private List<AiProduct> aiProductList;
    /**
     * Starts as an empty string, so getSid returns a non-null value until setSid or deserialized
     * data puts something else there.
     */
    private String sid = "";

    public List<AiProduct> getAiProductList() {
        return aiProductList;
    }

    public List<HomeCatalogCampaigns> getCampaigns() {
        return campaigns;
    }

    public List<UserInterests.TagVO> getTags() {
        return tags;
    }

    public List<CmsItemVO> getCmsItemVOList() {
        return cmsItemVOList;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getSid() {
        return sid;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() { return title; }

    public String getType() { return channelType; }

    public void setAiProductList(List<AiProduct> aiProductList) {
        this.aiProductList = aiProductList;
    }

    public void setCampaigns(List<HomeCatalogCampaigns> campaigns) {
        this.campaigns = campaigns;
    }

    public void setCmsItemVOList(List<CmsItemVO> cmsItemVOList) {
        this.cmsItemVOList = cmsItemVOList;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) { this.channelType = type; }
}
