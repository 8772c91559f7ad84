/*
 * Describes one home-page template block as Gson reads it from JSON. Id, title, description, icon,
 * more link, status, channel type, template number, items and end time come from @SerializedName
 * keys, while keywordList, style and source are extra values set through setters. Getters and
 * setters pass values straight through with no checks.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HomeTemplate implements Serializable{
    private static final long serialVersionUID = -74567739564218048L;

    /**
     * id and status start at 0, and they keep that value when the JSON has no such key.
     */
    @SerializedName("id") private int id = 0;
    @SerializedName("title") private String title;
    @SerializedName("description") private String description;
    @SerializedName("icon") private String icon;
    @SerializedName("moreUrl") private String moreUrl;
    @SerializedName("status") private int status = 0;
    @SerializedName("type") private String channelType;
    /**
     * Held as a Number and set to 1 before any JSON value replaces it.
     */
    @SerializedName(value = "template") private Number template = 1;
    /**
     * Starts as an empty list, so getCmsItemVOs gives a non-null list unless setCmsItemVOs or the
     * JSON items key supplies null.
     */
    @SerializedName("items") private List<CmsItemVO> cmsItemVOs = new ArrayList<>();
    @SerializedName("endTime") private long endTime;

    private CmsItemVO cmsItemVO = null;

    private List<String> keywordList;

    private int style;

    private String source;

    public String getChannelType() {
        return channelType;
    }

    public List<CmsItemVO> getCmsItemVOs() {
        return cmsItemVOs;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getId() {
        return id;
    }

    public List<String> getKeywordList() {
        return keywordList;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getSource() {
        return source;
    }

    public int getStatus() {
        return status;
    }

    public int getStyle() {
        return style;
    }

    public String getTitle() {
        return title;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCmsItemVOs(List<CmsItemVO> cmsItemVOs) {
        this.cmsItemVOs = cmsItemVOs;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeywordList(List<String> keywordList) {
        this.keywordList = keywordList;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
