/*
 * A Serializable shopping-cart entry whose properties map to JSON keys through Gson's
 * @SerializedName, so Gson reads and writes the key named in each annotation rather than the
 * Kotlin property name. Properties marked @JvmField appear to Java callers as plain public fields,
 * while the rest go through Kotlin accessors. toString turns the entry back into JSON with those
 * same keys.
 */
package com.fe.calroro.model2

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The class is open so other classes can extend it, and Serializable so instances can also pass
 * through Java serialization.
 */
open class ShoppingCart : Serializable {

	@JvmField
	@SerializedName("name")
	var name: String? = null
	@SerializedName("cid")
	var cid: String? = null
	@SerializedName("mid")
	var mid: String? = null
	@SerializedName("pid")
	var pid: String? = null
	@JvmField
	@SerializedName("sid")
	var sid: String? = null
	/**
	 * Gson builds the object through its no-argument constructor, so price and qty stay 0 when
	 * their keys are missing from the JSON.
	 */
	@JvmField
	@SerializedName("price")
	var price: Int = 0
	@SerializedName("qty")
	var qty: Int = 0
	@SerializedName("specname")
	var specName: String? = null
		/**
		 * Only this class can assign specName through code, but Gson still fills it from
		 * "specname" because Gson writes fields by reflection and skips setters.
		 */
		private set
	@SerializedName("specid")
	var specid: String? = null
	@SerializedName("carttype")
	var cartType: String? = null
	@JvmField
	@SerializedName("comboId")
	var comboId: String? = null
	@JvmField
	@SerializedName("promoid")
	var promoId: String? = null
	@JvmField
	@SerializedName("aiHs")
	var aiHs: String? = null
	@SerializedName("pqty")
	var pqty: Int = 0
	@JvmField
	@SerializedName("ppid")
	var ppid: String? = null
	/**
	 * All three point values are kept as strings, exactly as they come from the JSON.
	 */
	@SerializedName("lifePartialPrice")         //現金 for lifePartial
	var coinCashPartialCash: String? = null
	@SerializedName("lifePartialPoint")         //幸福點 for lifePartial
	var coinCashPartialCoin:String? = null
	@SerializedName("lifeExchangePoint")        //點數 for lifeCoin
	var pureCoin:String? = null
	@SerializedName("ptype")
	var ptype:String? = null
	@JvmField
	@SerializedName("pspecid")
	var pspecid:String? = null
	@JvmField
	@SerializedName("payformRadio")
	var payformRadio:String? = null
	@JvmField
	@SerializedName("channelId3")
	var channelId3:String? = null
	@JvmField
	@SerializedName("gType")
	var gType:String? = null

	/**
	 * pid followed by specid with no separator; a null part reads "null".
	 */
	val uniKey: String
		get() = pid + specid

	/**
	 * A new Gson writes each annotated field under its JSON key and leaves out null fields by
	 * default; uniKey has no backing field, so it never appears in the output.
	 */
	override fun toString(): String {

		return Gson().toJson(this)
	}

	companion object {
		/**
		 * Pins the Java serialization version id, so changing the fields does not change the id
		 * that serialization checks.
		 */
		private const val serialVersionUID = 5145322655027839562L
		private const val FIELD_AI_HS = "aiHs"
		private const val FIELD_CART_TYPE = "carttype"
		private const val FIELD_COMBO_ID = "comboId"
		private const val FIELD_PROMO_ID = "promoid"
		private const val FIELD_PQTY = "pqty"
		private const val FIELD_PRODUCT_TYPE = "ptype"
		private const val FIELD_SPEC_NAME = "specname"
		private const val FIELD_PSPEC_ID = "pspecid"

		private const val FIELD_PAYFORM_RADIO = "payformRadio"

		private const val FIELD_CHANNEL_ID3 = "channelId3"
	}
}
