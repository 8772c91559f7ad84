/*
 * Describes one node of a category tier as read from JSON: store and category ids, the parent id,
 * a name, and flags for cart, bottom cart, promotion and virtual category.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CategoryTierItem implements Serializable {

	private static final long serialVersionUID = 2228430568444736412L;

	/**
	 * sid, cid and specialId start at -1, which Gson keeps when a key is absent because the class
	 * has a default constructor; parentId has no initializer and reads 0 in that case.
	 */
	@SerializedName("sid")
	private long sid = -1;
	
	@SerializedName("cid")
	private long cid = -1;

	@SerializedName("parent_id")
	private long parentId;
	
	@SerializedName("name")
	private String name;
	
	@SerializedName("cart")
	private boolean cart;

	@SerializedName("bottom_cart")
	private boolean bottomCart;
	
	@SerializedName("promotion")
	private boolean promotion;
	
	@SerializedName("special_id")
	private long specialId = -1;
	
	/**
	 * virtualCategory has no setter, so it keeps its parsed value or false.
	 */
	@SerializedName("virtual_category")
	private boolean virtualCategory = false;
	
	public long getSid() {
		return sid;
	}

	public void setSid(long sid) {
		this.sid = sid;
	}

	public long getCid() {
		return cid;
	}

	public void setCid(long cid) {
		this.cid = cid;
	}

	public long getParentId() {
		return parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isCart() {
		return cart;
	}

	public void setCart(boolean cart) {
		this.cart = cart;
	}

	public boolean isBottomCart() {
		return bottomCart;
	}

	public boolean isPromotion() {
		return promotion;
	}
	
	public void setPromotion(boolean promotion) {
		this.promotion = promotion;
	}
	
	public long getSpecialId() {
		return specialId;
	}
	
	public void setSpecialId(long specialId) {
		this.specialId = specialId;
	}
	
	public boolean isVirtualCategory() {
		return virtualCategory;
	}
}
