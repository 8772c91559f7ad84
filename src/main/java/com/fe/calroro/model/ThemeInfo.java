/*
 * ThemeInfo wraps the list of themes that is read from the JSON key "themes".
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ThemeInfo extends BaseModel {

    @SerializedName("themes")
    private List<ThemeVO> themeList;

    public void setThemeList(List<ThemeVO> themeList) {
        this.themeList = themeList;
    }

    public List<ThemeVO> getThemeList() {
        return themeList;
    }
}
