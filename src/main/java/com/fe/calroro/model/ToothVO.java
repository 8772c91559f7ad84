/*
 * ToothVO pairs an alias name, read from "alias_name", with the list of tooth items, read from
 * "tooth_item_list". Both are plain fields with getters and setters.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ToothVO implements Serializable {

    private static final long serialVersionUID = -4110581450131400452L;

    @SerializedName("alias_name")
    private String aliasName;

    /**
     * Stays null, not empty, when the JSON has no "tooth_item_list" key.
     */
    @SerializedName("tooth_item_list")
    private List<ToothItemVO> toothItemList;

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public List<ToothItemVO> getToothItemList() {
        return toothItemList;
    }

    public void setToothItemList(List<ToothItemVO> toothItemList) {
        this.toothItemList = toothItemList;
    }
}
