/*
 * Parses a payload of hostname, member info, deal and payment authorization form, and trims the
 * deal's pre-order options while parsing. When registered with Gson for this type, deserialize
 * builds the object with a separate Gson instance. It then passes the deal to filterOrderPreOrder,
 * which rewrites each order's pre-order list in place.
 */
package com.fe.calroro.model;

import android.text.TextUtils;

import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.MemberInfo;
import com.fe.calroro.model2.PaymentAuthForm;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OrderSeparateInfo implements JsonDeserializer<OrderSeparateInfo> {
	
	@SerializedName("hostname")
	private String hostname;
	@SerializedName("memberInfo")
	private MemberInfo memberInfo;
	@SerializedName("deal")
	private Deal deal;
	@SerializedName("paymentAuthForm")
	private PaymentAuthForm paymentAuthForm;
	
	public String getHostname() {
		return hostname;
	}
	public MemberInfo getMemberInfo() {
		return memberInfo;
	}
	public Deal getDeal() {
		return deal;
	}
	public PaymentAuthForm getPaymentAuthForm() {
		return paymentAuthForm;
	}

	@Override
	public OrderSeparateInfo deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		OrderSeparateInfo orderSeparateInfo = null;
		// A JSON null yields an empty instance with every field null rather than returning null.
		if (json.isJsonNull()) {
			orderSeparateInfo = new OrderSeparateInfo();
		} else {
			// A fresh Gson without this deserializer keeps the nested parse from re-entering
			// deserialize. It also means adapters registered on the outer Gson are not applied to
			// the fields.
			Gson gson = new Gson();
			orderSeparateInfo = gson.fromJson(json.toString(), OrderSeparateInfo.class);
			filterOrderPreOrder(orderSeparateInfo.getDeal());
		}

		return orderSeparateInfo;
	}
	
	// Keeps only pre-orders of type "4" that are available to order and have a ship date
	private void filterOrderPreOrder(Deal deal) {
		List<Deal.Order> dealOrders = null;
		if (deal == null || (dealOrders = deal.getDealOrders()) == null) return;
		
		// An order whose list is null or empty keeps it unchanged; every other order gets a new
		// list, which may be empty. Example: entries (type "4", available, ship date set), (type
		// "4", not available) and (type "3") leave only the first.
		for (Deal.Order order : dealOrders) {
			List<Deal.Order.OrderPreOrder> orderPreOrders = order.getOrderPreOrderList();
			if (orderPreOrders == null || orderPreOrders.isEmpty()) continue;
			
			List<Deal.Order.OrderPreOrder> orderPreOrdersFiltered = new ArrayList<Deal.Order.OrderPreOrder>();
			for (Deal.Order.OrderPreOrder preOrder : orderPreOrders) {
				if (preOrder == null) continue;
				
				// Comparing from the literal keeps a null preorderType from throwing.
				// TextUtils.isEmpty treats null and "" alike as having no ship date.
				boolean isPreorderType4 = "4".equals(preOrder.getPreorderType());
				boolean isAvailableToOrder = preOrder.isAvailableToOrder();
				boolean hasPreShipDate = !TextUtils.isEmpty(preOrder.getPreShipDate());
				boolean isIncluded = (isPreorderType4 && isAvailableToOrder && hasPreShipDate);
				if (!isIncluded) continue;
				
				orderPreOrdersFiltered.add(preOrder);
			}
			order.setOrderPreOrderList(orderPreOrdersFiltered);
		}
	}
}
