/*
 * Holds a category entry parsed by Gson: a time_spent string, optional purchase-limit info and a
 * list of CategoryTier objects under the tier key. getExpression turns these into a short debug
 * text.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Category extends BaseModel implements Serializable {

	private static final long serialVersionUID = -4753916233385143620L;

	@SerializedName("time_spent")
	private String time_spent;
	
	@SerializedName("purchaseLimitInfo")
	private PurchaseLimitInfo purchaseLimitInfo;
	
	@SerializedName("tier")
	private List<CategoryTier> categoryTiers;
	
    public String getTimeSpent() {
        return time_spent;
    }

    public PurchaseLimitInfo getPurchaseLimitInfo() {
		return purchaseLimitInfo;
	}

	public List<CategoryTier> getCategoryTiers() {
		return categoryTiers;
	}
	
	/**
	 * Reads each getter once into locals. The count line appears only for a non-null, non-empty
	 * tier list, and the limit text comes last with no trailing newline.
	 */
	public String getExpression() {
		StringBuilder expression = new StringBuilder();
		List<CategoryTier> categoryTiers = getCategoryTiers();
		PurchaseLimitInfo purchaseLimitInfo = getPurchaseLimitInfo();
		
		expression.append("TimeSpent:").append(getTimeSpent()).append("\n");
		
		if (categoryTiers != null && !categoryTiers.isEmpty()) {
			int categoryCount = categoryTiers.size();
			expression.append("Category List Count:").append(categoryCount).append("\n");
		}
		
		if (purchaseLimitInfo != null) {
			expression.append("PurchaseLimitInfo:").append(purchaseLimitInfo.getExpression());
		}
		
		return expression.toString();
	}
}
