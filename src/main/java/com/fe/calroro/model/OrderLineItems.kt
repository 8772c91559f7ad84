/*
 * Models one order line item that Gson fills from the JSON keys named in each annotation, and that
 * can be passed between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and the private parcel constructor reads them back in exactly that order. The
 * two must therefore be changed together, or every later field will be read from the wrong
 * position. Nullable Ints, Booleans and the nested product each carry a presence int before their
 * value. CREATOR.createFromParcel is the path that calls that constructor, and expression turns
 * the object back into JSON.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable
import com.fe.calroro.helper.GsonHolder
import com.google.gson.annotations.SerializedName

/**
 * Only purchaseQuantity, qtyMax and qtyMin are var, so those three are the only values that can
 * change after construction. When the constructor is called without them, siteId defaults to "1"
 * and the five Boolean flags default to false.
 */
data class OrderLineItems(
    @SerializedName("channelId3")
    val channelId3: String? = null,
    @SerializedName("cartType")
    val cartType: Int? = null,
    @SerializedName("itemId")
    val itemId: String? = null,
    @SerializedName("modifyDate")
    val modifyDate: String? = null,
    @SerializedName("mainOrderItemId")
    val mainOrderItemId: String? = null,
    @SerializedName("pageId")
    val pageId: String? = null,
    @SerializedName("productId")
    val productId: String? = null,
    @SerializedName("pageType")
    val pageType: String? = null,
    @SerializedName("productType")
    val productType: Int? = null,
    @SerializedName("promotionId")
    val promotionId: String? = null,
    @SerializedName("promotionDiscount")
    val promotionDiscount: Int? = null,
    @SerializedName("purchaseQuantity")
    var purchaseQuantity: Int? = null,
    @SerializedName("qtyMax")
    var qtyMax: Int? = null,
    @SerializedName("qtyMin")
    var qtyMin: Int? = null,
    @SerializedName("specId")
    val specId: String? = null,
    @SerializedName("comboId")
    val comboId: String? = null,
    @SerializedName("specName")
    val specName: String? = null,
    @SerializedName("product")
    val product: OrderProductInfo? = null,
    @SerializedName("fetBonus")
    val fetBonus: Boolean? = false,
    @SerializedName("siteId")
    val siteId: String? = "1",
    @SerializedName("createDate")
    val createDate: String? = null,
    @SerializedName("sku")
    val sku: String? = null,
    @SerializedName("isGift")
    val isGift: Boolean? = false,
    @SerializedName("isAddOn")
    val isAddOn: Boolean? = false,
    @SerializedName("productLevel")
    val productLevel: Boolean? = false,
    @SerializedName("canAttachGiftInfo")
    val canAttachGiftInfo: Boolean? = false
) : Parcelable  {
    // Nullable values are preceded by a presence flag (0 = null, 1 = value follows)
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else OrderProductInfo.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    // Strings go straight to writeString, with no extra presence int. Each nullable Int writes a
    // flag followed by its value, or only the flag. For example, cartType = 3 writes 1 and then 3,
    // while a null cartType writes a single 0, and the reader then skips the second read.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId3)
        if(cartType != null) {
            parcel.writeInt(1)
            parcel.writeInt(cartType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(itemId)
        parcel.writeString(modifyDate)
        parcel.writeString(mainOrderItemId)
        parcel.writeString(pageId)
        parcel.writeString(productId)
        parcel.writeString(pageType)
        if(productType != null) {
            parcel.writeInt(1)
            parcel.writeInt(productType)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(promotionId)
        if(promotionDiscount != null) {
            parcel.writeInt(1)
            parcel.writeInt(promotionDiscount)
        } else {
            parcel.writeInt(0)
        }
        if(purchaseQuantity != null) {
            parcel.writeInt(1)
            // purchaseQuantity is a var, so Kotlin cannot smart-cast it after the null check and
            // the !! is needed. The same holds for qtyMax and qtyMin below.
            parcel.writeInt(purchaseQuantity!!)
        } else {
            parcel.writeInt(0)
        }
        if(qtyMax != null) {
            parcel.writeInt(1)
            parcel.writeInt(qtyMax!!)
        } else {
            parcel.writeInt(0)
        }
        if(qtyMin != null) {
            parcel.writeInt(1)
            parcel.writeInt(qtyMin!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(specId)
        parcel.writeString(comboId)
        parcel.writeString(specName)
        if(product != null) {
            parcel.writeInt(1)
            // The product writes its own fields inline right after the presence flag. On the
            // reading side, OrderProductInfo.CREATOR.createFromParcel consumes them at the same
            // position.
            product.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
        if(fetBonus != null) {
            parcel.writeInt(1)
            // Booleans are stored as two ints. true writes 1, 1; false writes 1, 0; null writes
            // only 0. The reader treats any nonzero second int as true.
            parcel.writeInt(if(fetBonus) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(siteId)
        parcel.writeString(createDate)
        parcel.writeString(sku)
        if(isGift != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(isGift) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if(isAddOn != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(isAddOn) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if(productLevel != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(productLevel) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if(canAttachGiftInfo != null) {
            parcel.writeInt(1)
            parcel.writeInt(if(canAttachGiftInfo) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    // Returning 0 declares no special contents such as file descriptors in the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The JSON is rebuilt on every read, so it reflects the current values of the three var
    // quantity fields.
    val expression: String
        get() = GsonHolder.getGson().toJson(this)

    companion object CREATOR : Parcelable.Creator<OrderLineItems> {
        override fun createFromParcel(parcel: Parcel): OrderLineItems {
            return OrderLineItems(parcel)
        }

        // The array starts filled with nulls at the requested size, for the caller to fill.
        override fun newArray(size: Int): Array<OrderLineItems?> {
            return arrayOfNulls(size)
        }
    }

}
