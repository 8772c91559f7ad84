/*
 * Carries the link of a category page, read by Gson from the "link" key, and setLink can replace
 * it.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

/**
 * The link of a category page.
 */
public class CategoryLinkData extends BaseModel {

    @SerializedName("link")
    private String link;


    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
