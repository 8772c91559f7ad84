/*
 * Holds one product variant's identifiers, variant content, quantity, prices, delay-shipping and
 * message fields as a mutable data class, so equality and copy() follow all constructor
 * properties.
 */
package com.fe.calroro.model

/**
 * Every property is nullable, but only the six given "= null" defaults can be omitted; each other
 * argument must still be passed explicitly, even as null.
 */
data class CartCheckoutProductVariant(
	var pageId: String?,
	var nPid: String?,
	var skuId: String?,
	var groupId: String?,
	var group1Content: String?,
	var group2Content: String?,
	var sellSetId: String?,
	var supplierId: String?,
	var quantity: Int?,
	var image: String?,
	var isIntangible: String?,
	var memberPrice: Int? = null,
	var equivalentPrice: Int? = null,
	var name: String?,
	var productLevel: String?,
	var campaignFlags: List<String>? = null,
	var channelId: CartCheckoutKeyMap?,
	var trackingCode: String? = null,
	var cartBatchId: String?,
	var isDigital: Int?,
	var intangibleType: String?,
	var delayType: Int?,
	var delayShipDate: String?,
	var delayShipAfterDays: Int?,
	var msgType:String? = null,
	var msgInfo: MsgInfo? = null,
)
