/*
 * Holds four optional delivery and card text fields and flattens them to and from a Parcel so
 * instances can pass between Android components.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

data class MsgInfo(
        var deliveryDate: String? = null,
        var deliveryTimeSlot: String? = null,
        var cardContent: String? = null,
        var cardSignature: String? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the argument order in createFromParcel; swapping either side silently
     * swaps field values, as all four are strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.deliveryDate)
        dest.writeString(this.deliveryTimeSlot)
        dest.writeString(this.cardContent)
        dest.writeString(this.cardSignature)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MsgInfo> = object : Parcelable.Creator<MsgInfo> {
            override fun createFromParcel(source: Parcel): MsgInfo =
                MsgInfo(source.readString(), source.readString(), source.readString(), source.readString())
            override fun newArray(size: Int): Array<MsgInfo?> = arrayOfNulls(size)
        }
    }
}
