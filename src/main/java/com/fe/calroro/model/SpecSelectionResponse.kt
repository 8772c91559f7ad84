/*
 * Carries a spec selection, mapped by Gson and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must read and write fields in the same order. Nullable
 * price and product lists are preceded by a 1/0 presence flag, and lists also by their size.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SpecSelectionResponse(
    @field:SerializedName("request_id")
    var requestId: String? = null,
    @field:SerializedName("id")
    var id: String,
    @field:SerializedName("price")
    var price: SelectedSpecPrice? = null,
    @field:SerializedName("spec")
    var spec: String? = null,
    @field:SerializedName("quantity")
    var quantity: Int = 0,
    @field:SerializedName("delivery")
    var delivery: String? = null,
    @field:SerializedName("sub_products")
    var subProducts: List<SelectedSpecItem>? = null,
    @field:SerializedName("extra_products")
    var extraProducts: List<SelectedSpecItem>? = null,
) : Parcelable {
    /**
     * Reads fields back in exactly the order writeToParcel wrote them; a flag of 0 yields null,
     * while any nonzero flag means the nested object or list follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()!!,
        parcel.readInt().takeIf { it != 0 }?.let { SelectedSpecPrice.CREATOR.createFromParcel(parcel) },
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt().takeIf { it != 0 }
            ?.let {
                // The size comes before the items, so an empty list written as flag 1, size 0
                // comes back as an empty list, not null.
                val size = parcel.readInt()
                val data = ArrayList<SelectedSpecItem>(size)
                repeat(size) {
                    data.add(SelectedSpecItem.CREATOR.createFromParcel(parcel))
                }
                data
            },
        parcel.readInt().takeIf { it != 0 }
            ?.let {
                // Same flag, size, items layout as subProducts; extraProducts must stay last to
                // match writeToParcel.
                val size = parcel.readInt()
                val data = ArrayList<SelectedSpecItem>(size)
                repeat(size) {
                    data.add(SelectedSpecItem.CREATOR.createFromParcel(parcel))
                }
                data
            },
    )

    /**
     * Example: null price, two subProducts and null extraProducts write requestId, id, 0, spec,
     * quantity, delivery, 1, 2, item, item, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(requestId)
        parcel.writeString(id)
        price?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(spec)
        parcel.writeInt(quantity)
        parcel.writeString(delivery)
        subProducts?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { data -> data.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
        extraProducts?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { data -> data.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by that name when
         * unparcelling.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<SpecSelectionResponse> {
            override fun createFromParcel(parcel: Parcel): SpecSelectionResponse = SpecSelectionResponse(parcel)
            override fun newArray(size: Int): Array<SpecSelectionResponse?> = arrayOfNulls(size)
        }
    }
}
