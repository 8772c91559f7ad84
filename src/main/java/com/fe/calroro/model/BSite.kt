/*
 * Holds a site's configuration and converts it to and from an Android Parcel; the class is also
 * Serializable. writeToParcel writes the sixteen strings in declaration order, then the nullable
 * Booleans and nested objects, then priceComment. Each nullable Boolean or nested object gets an
 * int presence flag first, followed by its value. Creator.createFromParcel reads the values back
 * in exactly the same order, so adding or reordering a field means changing both methods together.
 * The companion exposes CREATOR for the framework, and a factory that builds an instance from a
 * siteId alone.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

import annotations.StaticFactory

data class BSite(
	var siteId: String?,
	val siteUrl: String? = null,
	val siteOwnerNo: String? = null,
	val supplierId: String? = null,
	val siteName: String? = null,
	val logo: String? = null,
	val logoMobile: String? = null,
	val redirectUrl: String? = null,
	val header: String? = null,
	val headerColor: String? = null,
	val favicon: String? = null,
	val urlSuffix: String? = null,
	val agentId: String? = null,
	val isAType: String? = null,
	val siteType: String? = null,
	val categoryIdL: String? = null,
	val isPublic: Boolean? = false,
	val hotSaleProducts: ElveNoSale? = null,
	val b4Info: B4Info? = null,
	val isAccessRestricted: Boolean? = false,
	val hiddenPrice: Boolean? = false,
	val priceComment: String? = null): Parcelable, Serializable {

	/**
	 * No file descriptors are written, so the content flags are 0.
	 */
	override fun describeContents(): Int = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(this.siteId)
		dest.writeString(this.siteUrl)
		dest.writeString(this.siteOwnerNo)
		dest.writeString(this.supplierId)
		dest.writeString(this.siteName)
		dest.writeString(this.logo)
		dest.writeString(this.logoMobile)
		dest.writeString(this.redirectUrl)
		dest.writeString(this.header)
		dest.writeString(this.headerColor)
		dest.writeString(this.favicon)
		dest.writeString(this.urlSuffix)
		dest.writeString(this.agentId)
		dest.writeString(this.isAType)
		dest.writeString(this.siteType)
		dest.writeString(this.categoryIdL)
		// A nullable Boolean takes one or two ints: a presence flag where 0 means null, then 1 for
		// true or 0 for false. For example, isPublic = false writes 1, 0, while null writes only
		// 0.
		if(this.isPublic == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(if(this.isPublic) 1 else 0)
		}
		if(this.hotSaleProducts == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			// The nested object is written inline after its flag, and ElveNoSale.CREATOR reads it
			// back at the same position.
			this.hotSaleProducts.writeToParcel(dest, flags)
		}
		// This uses the same presence-flag scheme as hotSaleProducts, so B4Info.CREATOR must
		// consume exactly the ints and strings that B4Info.writeToParcel writes here.
		if(this.b4Info == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			this.b4Info.writeToParcel(dest, flags)
		}

		if(this.isAccessRestricted == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(if(this.isAccessRestricted) 1 else 0)
		}

		if(this.hiddenPrice == null) {
			dest.writeInt(0)
		} else {
			dest.writeInt(1)
			dest.writeInt(if(this.hiddenPrice) 1 else 0)
		}

		// This is written last with no presence flag, so it must also be read last.
		dest.writeString(this.priceComment)
	}

	class Creator : Parcelable.Creator<BSite> {
		/**
		 * The arguments must follow the write order exactly. Each flag is read before its value,
		 * and the value is read only when the flag is nonzero, so a null Boolean consumes one int
		 * and a present one consumes two.
		 */
		override fun createFromParcel(parcel: Parcel) = BSite(
				parcel.readString(), // siteId
				parcel.readString(), // siteUrl
				parcel.readString(), // siteOwnerNo
				parcel.readString(), // supplierId
				parcel.readString(), // siteName
				parcel.readString(), // logo
				parcel.readString(), // logoMobile
				parcel.readString(), // redirectUrl
				parcel.readString(), // header
				parcel.readString(), // headerColor
				parcel.readString(), // favicon
				parcel.readString(), // urlSuffix
				parcel.readString(), // agentId
				parcel.readString(), // isAType
				parcel.readString(), // siteType
				parcel.readString(), // categoryIdL
				if(parcel.readInt() == 0) null else parcel.readInt() != 0, //isPublic
				if(parcel.readInt() == 0) null else ElveNoSale.CREATOR.createFromParcel(parcel), // hotSaleProducts
				if(parcel.readInt() == 0) null else B4Info.CREATOR.createFromParcel(parcel), // b4Info
				if(parcel.readInt() == 0) null else parcel.readInt() != 0, //isAccessRestricted
				if(parcel.readInt() == 0) null else parcel.readInt() != 0, //hiddenPrice
				parcel.readString() // priceComment
		)

		/**
		 * The framework uses this when unparcelling arrays; every slot starts as null.
		 */
		override fun newArray(size: Int): Array<BSite?> {
			return arrayOfNulls(size)
		}
	}

	companion object {

		// Builds a BSite that carries only siteId; every other field keeps its default.
		@StaticFactory
		@JvmStatic fun fromSiteId(siteId: String?): BSite {
			return BSite(siteId)
		}
		@JvmField val CREATOR: Parcelable.Creator<BSite> = Creator()
	}
}
