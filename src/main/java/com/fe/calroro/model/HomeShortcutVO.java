/*
 * Gson model for a list of CMS shortcut items plus a time_spent string; only the shortcuts list
 * has an accessor.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class HomeShortcutVO implements Serializable {

    @SerializedName("shortcuts")
    private List<CmsItemVO> shortcuts;

    @SerializedName("time_spent")
    private String timeSpent;


    public List<CmsItemVO> getShortcuts() {
        return shortcuts;
    }
}
