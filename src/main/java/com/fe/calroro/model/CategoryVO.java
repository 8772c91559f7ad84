/*
 * Represents a category both as parsed JSON and as a node in a tree that the caller builds through
 * setParent and setChildren. Sibling and uncle lookups walk up through the parent and read its
 * children list, and getExpression dumps the parsed fields for logging.
 */
package com.fe.calroro.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryVO implements Serializable {
		
	@SerializedName(value = "cid")
	private int cid;
	
	@SerializedName(value = "name")
	private String name;
	
	@SerializedName(value = "url")
	private String url;

	@SerializedName(value = "bottom")
	private boolean bottom;

	@SerializedName(value = "cart")
	private boolean isCart;
	
	@SerializedName(value = "special_id")
	private String specialId;
	
	/**
	 * These three fields carry no serialized name; the shown code sets them only through their
	 * setters.
	 */
	private boolean isTitle;
	private List<CategoryVO> children;
	private CategoryVO parent;
	
	public CategoryVO(int cid) {
		this.cid = cid;
	}
	
	public boolean isCart() {
		return isCart;
	}
	
	public long getCid() {
		return cid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}
	
	public boolean isBottom() {
		return bottom;
	}

	public String getSpecialId() {
		return specialId;
	}
	
	/**
	 * True when specialId is null or empty, since TextUtils.isEmpty treats both the same; any
	 * non-empty special_id makes the category non-generic.
	 */
	public boolean isGenericCategory () {
        return TextUtils.isEmpty(getSpecialId());
    }
	
	public boolean isTitle() {
		return isTitle;
	}

	public void setIsTitle(boolean isTitle) {
		this.isTitle = isTitle;
	}

	public List<CategoryVO> getChildren() {
		return children;
	}

	public void setChildren(List<CategoryVO> children) {
		this.children = children;
	}

	public CategoryVO getParent() {
		return parent;
	}

	public void setParent(CategoryVO parent) {
		this.parent = parent;
	}
	
	/**
	 * type: (branch) sibling of categoryvo
	 */
	public List<CategoryVO> getSibling() {
		// Returns the parent's own children list, which may include this node and is null if the
		// parent's children were never set; with no parent, a new empty list is returned.
		return getParent() != null ? getParent().getChildren() : new ArrayList<CategoryVO>();
	}
	
	public List<CategoryVO> getUncle() {
		// Goes two levels up: with no parent, or with a parent that has no parent, the result is a
		// fresh empty list; otherwise it is the grandparent's children.
		return getParent() != null ? getParent().getSibling() : new ArrayList<CategoryVO>();
	}
	
	/**
	 * type: (branch) have children or not
	 */
	public boolean hasChildren() {
		return getChildren() != null && !getChildren().isEmpty();
	}
	
	public String getInfo() {
		return getName() + "(" + getCid() + ")";
	}
	
	/**
	 * Any exception while building is printed and swallowed, and the partial text is returned.
	 */
	public String getExpression() {
		StringBuilder expression = new StringBuilder();
		
		try {
			expression.append("Name:").append(getName()).append("\n");
			expression.append("isCart:").append(isCart()).append("\n");
			expression.append("isBottom:").append(isBottom()).append("\n");
			expression.append("isGenericCategory:").append(isGenericCategory()).append("\n");
			expression.append("cid:").append(getCid()).append("\n");
			expression.append("url:").append(getUrl()).append("\n");
			expression.append("specialId:").append(getSpecialId()).append("\n");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return expression.toString();
	}
}
