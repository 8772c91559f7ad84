/*
 * Holds a chosen spec with its quantity and makes it Parcelable by hand. writeToParcel writes id,
 * specId and then quantity, and Creator reads them back in that same order, so the two must always
 * change together. The @JvmField CREATOR in the companion is the static field Android looks up
 * when rebuilding the object.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class SelectedSpecItem(
        @SerializedName("id")
        var id: String,
        @SerializedName("specId")
        var specId: String,
        @SerializedName("quantity")
        var quantity: Int = 0
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(specId)
        dest.writeInt(quantity)
    }

    class Creator: Parcelable.Creator<SelectedSpecItem> {
        override fun createFromParcel(parcel: Parcel): SelectedSpecItem {
            // The !! calls throw if either string read back from the parcel is null.
            return SelectedSpecItem(parcel.readString()!!, parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<SelectedSpecItem?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedSpecItem> = Creator()
    }
}
