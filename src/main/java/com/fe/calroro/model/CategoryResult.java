/*
 * Wraps a category response made of a Response status block and a payload of store, brand and
 * category data. The outer accessors reduce the status to plain values, so callers need not handle
 * a missing response.
 */
package com.fe.calroro.model;

import com.fe.calroro.model2.Response;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategoryResult implements Serializable {
	
	@SerializedName(value="response")
	private Response response;
	
	@SerializedName(value="payload")
	private CategoryData categoryData;
	
	/**
	 * Returns 1 only when a response exists and its status is OK; a missing response or any other
	 * status gives 0.
	 */
	public int getCode() {
		return (response != null && Response.STATUS.OK == response.getStatus()) 
				? 1 : 0;
	}
	
	/**
	 * A missing response gives an empty string here and in getTimestamp instead of null.
	 */
	public String getMessage() {
		return response != null ? response.getMessage() : "";
	}
	
	public String getTimestamp() {
		return response != null ? response.getTimestamp() : "";
	}

	public CategoryData getCategoryData() {
		return categoryData;
	}
	
	public static class CategoryData extends BaseModel implements Serializable {

		@SerializedName("store")
		private StoreVO storeVO;

		@SerializedName("classifyBrandStore")
		private StoreVO classifyBrandStore;

		@SerializedName("classifyBrandCategory")
		private CategoryVO classifyBrandCategory;

		@SerializedName("categories")
		private List<Category> categoryList;
		
		public List<Category> getCategoryList() {
			return categoryList;
		}

		public StoreVO getStore() {
			return storeVO;
		}

		public CategoryVO getClassifyBrandCategory() {
			return classifyBrandCategory;
		}

		public StoreVO getClassifyBrandStore() {
			return classifyBrandStore;
		}

		/**
		 * Adds an icon URL to CategoryVO; the constructor only passes cid up, and iconUrl is
		 * filled through setIconUrl.
		 */
		public static class Category extends CategoryVO implements Serializable {

			private String iconUrl;

			public Category(int cid) {
				super(cid);
			}

			public String getIconUrl() {
				return iconUrl;
			}

			public void setIconUrl(String iconUrl) {
				this.iconUrl = iconUrl;
			}
		}
	}
}
