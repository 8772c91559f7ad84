/*
 * Describes one spec option: its id and label, two quantity caps read from qty and purchase_qty,
 * and a sold-out flag, all filled by Gson, plus a locally chosen quantity. makeClone copies it, so
 * a selection can change without touching the source object.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Measure implements Serializable
{
	private static final long serialVersionUID = -5711717134907079145L;		   //SerialVersionUID
	
	@SerializedName("id")
	private int id = 0;
	
	@SerializedName("spec")
	private String spec = "";
	
	@SerializedName("qty")
	private int maxQuantity = 0;
	@SerializedName("purchase_qty")
	private int maxPurchaseQuantity = 0;
	
	@SerializedName("sold_out")
	private boolean soldOut = false;
	
	private int selectQuantity = 0;
	
	public int getSelectQuantity() {
		return selectQuantity;
	}
	
	public void setSelectQuantity(int selectQuantity) {
		this.selectQuantity = selectQuantity;
	}
	
	
	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public String getSpec() {
		return spec;
	}
	
	public void setSpec(String spec) {
		this.spec = spec;
	}
	
	public boolean isSoldOut() {
		return soldOut;
	}
	
	public void setSoldOut(boolean soldOut) {
		this.soldOut = soldOut;
	}
	
	public int getMaxQuantity() {
		return maxQuantity;
	}
	
	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
	
	public int getMaxPurchaseQuantity() {
		return maxPurchaseQuantity;
	}

	public void setMaxPurchaseQuantity(int maxPurchaseQuantity) {
		this.maxPurchaseQuantity = maxPurchaseQuantity;
	}

	/**
	 * Copies all six fields into a new instance, so changing selectQuantity on the copy leaves
	 * this one as it was. The spec String is shared, which its immutability makes unobservable.
	 */
	public Measure makeClone() {
		Measure measure = new Measure();
		measure.setId(this.id);
		measure.setSpec(this.spec);
		measure.setSelectQuantity(this.selectQuantity);
		measure.setMaxPurchaseQuantity(this.maxPurchaseQuantity);
		measure.setMaxQuantity(this.maxQuantity);
		measure.setSoldOut(this.isSoldOut());
		
		return measure;

	}
}
