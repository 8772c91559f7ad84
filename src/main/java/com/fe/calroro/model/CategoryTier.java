/*
 * Extends a tier item with an image URL and a list of child items under the tier key. The children
 * are plain CategoryTierItem objects, so they carry no image and no further list.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryTier extends CategoryTierItem {

	private static final long serialVersionUID = -5724304183096428563L;

	@SerializedName("image_url")
	private String imageUrl;
	
	@SerializedName("tier")
	private List<CategoryTierItem> categoryTierItem;
	
	public List<CategoryTierItem> getCategoryTierItem() {
		return categoryTierItem;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
