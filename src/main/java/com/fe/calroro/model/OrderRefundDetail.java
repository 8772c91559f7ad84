/*
 * Carries a list of order products, a consignee address entry and a time_spent string, each mapped
 * from its JSON key. They stay null until set or parsed, and the setters replace them without
 * checks.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderRefundDetail implements Serializable {
	private static final long serialVersionUID = -326286104302442578L;
	@SerializedName("time_spent")
	private String timeSpent;
	@SerializedName("products")
	private List<OrderProduct> products;
	@SerializedName("consignee")
	private AddressBook consignee;
	
	public List<OrderProduct> getProducts() {
		return products;
	}
	public void setProducts(List<OrderProduct> products) {
		this.products = products;
	}
	public AddressBook getConsignee() {
		return consignee;
	}
	public void setConsignee(AddressBook consignee) {
		this.consignee = consignee;
	}
	public String getTimeSpent() {
		return timeSpent;
	}
	public void setTimeSpent(String timeSpent) {
		this.timeSpent = timeSpent;
	}
}
