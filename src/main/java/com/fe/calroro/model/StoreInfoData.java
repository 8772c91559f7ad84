/*
 * Holds the store info blocks of a response, each with a kind number, a tab title and its CMS
 * items.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreInfoData extends BaseModel {

    @SerializedName("cmsStoreInfo")
    private List<StoreInfo> storeInfoList;

    public List<StoreInfo> getStoreInfoList() {
        return storeInfoList;
    }

    /**
     * Non-static, so creating one in code needs an enclosing StoreInfoData instance; the JSON key
     * tabName fills blockTitle.
     */
    public class StoreInfo implements Serializable {

        @SerializedName("kind")
        private int kind;

        @SerializedName("tabName")
        private String blockTitle;

        @SerializedName("cmsItems")
        private List<CmsItemVO> itemList;

        public String getBlockTitle() {
            return blockTitle;
        }

        public List<CmsItemVO> getItemList() {
            return itemList;
        }

        public int getKind() {
            return kind;
        }
    }
}
