/*
 * Carries one ordered product's identifiers, display text, prices, campaign, shipping,
 * gift-delivery and delayed-shipping settings, and moves them through Android Parcels by hand.
 * writeToParcel writes every property in constructor order, and Creator reads them back in that
 * same order straight into the constructor, so both sides must change together. Nullable numbers,
 * the boolean and nested objects get a leading 0/1 presence flag. Strings and the string list rely
 * on Parcel's own null handling.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * intangible is the only non-null property, and the reader applies !! to it, so a null string at
 * that position makes unparcelling throw.
 */
data class OrderProductInfo (
        val pageId: String?,
        val productId: String?,
        val npid: String?,
        val skuId: String?,
        val sellSetId: String?,
        var groupId: String?,
        var group1Content: String?,
        var group2Content: String?,
        val name: String?,
        val price: Int?,
        val promoPrice: Int?,
        val equivalentPrice: Int?,
        var afterReductionPrice: Int?,
        val images: String?,
        val supplierId: Int? = null,
        val siteName: String? = null,
        val campaigns: Campaign?,
        val shippingWay: String?,
        val preserve: String?,
        val virtual: Boolean? = false,
        val intangible :String,
        val quantityPerSet: Int?,
        val digital: Int?,
        val intangibleType: String?,

        var leadTimeInfo: String?,
        val msgType: String?,
        val giftDeliveryTimeSlots: List<String>?,

        val giftDeliveryDateRange: GiftDeliveryDateRange? = null,
    var delayType: Int?,
    // 預計指定出貨日
    var delayShipDate : String?,
    // 延遲指定日後出貨(天)
    var delayShipAfterDays : Int?
): Parcelable {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(pageId)
        dest.writeString(productId)
        dest.writeString(npid)
        dest.writeString(skuId)
        dest.writeString(sellSetId)
        dest.writeString(groupId)
        dest.writeString(group1Content)
        dest.writeString(group2Content)
        dest.writeString(name)
        // Presence-flag pattern: a price of 1200 writes 1 then 1200, while null writes only 0, so
        // the reader knows whether a value follows.
        if (price == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(price)
        }
        if (promoPrice == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(promoPrice)
        }
        if (equivalentPrice == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(equivalentPrice)
        }
        if (afterReductionPrice == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            // afterReductionPrice is a var, so Kotlin cannot smart-cast it after the null check.
            // The same holds for delayType and delayShipAfterDays.
            dest.writeInt(afterReductionPrice!!)
        }
        dest.writeString(images)
        if (supplierId == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(supplierId)
        }
        dest.writeString(siteName)
        if (campaigns == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            // The campaign is flattened inline after its flag, so Campaign.CREATOR must consume
            // exactly what this call writes.
            campaigns.writeToParcel(dest, flags)
        }
        dest.writeString(shippingWay)
        dest.writeString(preserve)
        if (virtual == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            // virtual takes two ints: true writes 1,1, false writes 1,0, and null writes just 0.
            dest.writeInt(if (virtual) 1 else 0)
        }
        // No presence flag here, matching the non-null type of intangible.
        dest.writeString(intangible)
        if (quantityPerSet == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(quantityPerSet)
        }
        if (digital == null) {
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(digital)
        }
        dest.writeString(intangibleType)
        dest.writeString(leadTimeInfo)
        dest.writeString(msgType)
        // Parcel encodes a null list itself, and createStringArrayList on the reading side turns
        // it back into null.
        dest.writeStringList(giftDeliveryTimeSlots)
        if (giftDeliveryDateRange == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            // This range is read back through parcelableCreator, so its own writer and creator
            // must agree on layout.
            giftDeliveryDateRange.writeToParcel(dest, flags)
        }
        if (delayType == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(delayType!!)
        }
        dest.writeString(delayShipDate)
        if (delayShipAfterDays == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeInt(delayShipAfterDays!!)
        }

    }

    class Creator : Parcelable.Creator<OrderProductInfo> {
        /**
         * Arguments are evaluated left to right, so each flag is read before its value, and a
         * value is read only when its flag is nonzero. The reads therefore follow the write order
         * exactly, and skipping or reordering one shifts every later field.
         */
        override fun createFromParcel(parcel: Parcel): OrderProductInfo {
            return OrderProductInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Campaign.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcelableCreator<GiftDeliveryDateRange>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt())
        }

        /**
         * Creates an empty array of the requested size for the framework to fill when unparcelling
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<OrderProductInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderProductInfo> = Creator()
    }
}
