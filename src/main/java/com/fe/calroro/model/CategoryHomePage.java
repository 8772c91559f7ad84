/*
 * Models a category home page from JSON: a special flag, optional purchase-limit info and a list
 * of content blocks, each with a kind, a memo, a displayOrder and a list of CmsItemVO items.
 * Nothing here sorts or filters the blocks; getBlocks returns the parsed list as it came, or null
 * when the key is absent. isSpecial is primitive and reads false when missing.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryHomePage extends BaseModel implements Serializable {

    @SerializedName("isSpecial")
    private boolean isSpecial;

    @SerializedName("blocks")
    private List<Blocks> blocks;

    @SerializedName("purchaseLimitInfo")
    private PurchaseLimitInfo purchaseLimitInfo;
    
	public boolean isIsSpecial() {
		return isSpecial;
	}

	public PurchaseLimitInfo getPurchaseLimitInfo() {
		return purchaseLimitInfo;
	}
	
    public List<CategoryHomePage.Blocks> getBlocks() {
        return blocks;
    }

    public static class Blocks implements Serializable {

        @SerializedName("kind")
        private int kind;

        @SerializedName("memo")
        private String memo;

        @SerializedName("displayOrder")
        private int displayOrder;

        @SerializedName("items")
        private List<CmsItemVO> items;
		
        public int getKind() {
            return kind;
        }

        public String getMemo() {
            return memo;
        }

        public int getDisplayOrder() {
            return displayOrder;
        }

        public List<CmsItemVO> getItems() {
            return items;
        }
    }
}
