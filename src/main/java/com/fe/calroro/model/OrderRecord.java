/*
 * Models an order-history response: a list of deals, each holding its own list of order records,
 * plus a time_spent string and a size count. Every field is filled from JSON by its
 * @SerializedName key and exposed only through getters, so callers can only read it. Keys missing
 * from the JSON leave lists and strings null and numbers zero.
 */
package com.fe.calroro.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderRecord implements Serializable {

	private static final long serialVersionUID = 5843822197223558868L;
	@SerializedName("time_spent")
	private String timeSpent;
	@SerializedName("deals")
	private List<Deals> deals;
	/**
	 * size is taken as sent and is not derived from deals, so it can differ from
	 * getDeals().size().
	 */
	@SerializedName("size")
	private int size;
	
	/**
	 * The getter keeps the underscore of the JSON key, while the field itself is camel-case.
	 */
	public String getTime_spent() {
		return timeSpent;
	}
	
	public List<Deals> getDeals() {
		return deals;
	}

	public int getSize() {
		return size;
	}

	/**
	 * Groups several order records under one dealId. realPay is a long, unlike the int price of
	 * each Record.
	 */
	public static class Deals implements Serializable {
		
		@SerializedName("dealId")
		private String dealId;
		@SerializedName("deal_time")
		private String dealTime;
		@SerializedName("realPay")
		private long realPay;
		@SerializedName("orders")
		private List<Record> orders;
		
		public String getDealId() {
			return dealId;
		}
		
		public String getDealTime() {
			return dealTime;
		}
		
		public long getRealPay() {
			return realPay;
		}
		
		/**
		 * Named getOrderRecord but returns the orders list, which is null if the JSON had no
		 * orders key.
		 */
		public List<Record> getOrderRecord(){
			return orders;
		}
		
		public static class Record implements Serializable {
			
			@SerializedName("order_id")
			private String orderId;
			@SerializedName("deal_id")
			private String dealId;
			@SerializedName("name")
			private String name;
			@SerializedName("image_url")
			private String imageUrl;
			@SerializedName("price")
			private int price;
			@SerializedName("order_time")
			private String orderTime;
			@SerializedName("transport")
			private String transport;
			@SerializedName("status")
			private Status status;
			@SerializedName("refund")
			private boolean refund;
			@SerializedName("rebate")
			private String rebate;
			@SerializedName("rebateRate")
			private String rebateRate;
					
			/**
			 * Status arrives as a nested object with a numeric id and a message, not as a plain
			 * string.
			 */
			public static class Status implements Serializable {
				
				@SerializedName("id")
				private int id;
				@SerializedName("message")
				private String message;
				
				public int getId() {
					return id;
				}
				
				public String getMessage() {
					return message;
				}
			}
				
			public String getOrderId() {
				return orderId;
			}

			public String getDealId() {
				return dealId;
			}

			public String getName() {
				return name;
			}

			public String getImageUrl() {
				return imageUrl;
			}

			public int getPrice() {
				return price;
			}

			public String getOrderTime() {
				return orderTime;
			}

			public String getTransport() {
				return transport;
			}

			public Status getStatus() {
				return status;
			}

			public boolean isRefund() {
				return refund;
			}
			
			public String getRebate() {
				return rebate;
			}
			
			public String getRebateRate() {
				return rebateRate;
			}

		}
	}
}
