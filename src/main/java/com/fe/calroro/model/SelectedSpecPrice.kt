/*
 * Holds a spec price as optional cash and coin amounts and carries it across a Parcel while
 * keeping null distinct from zero. Creator reads back exactly what writeToParcel writes, in the
 * same order, and CREATOR exposes it as the static field Android expects.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

data class SelectedSpecPrice(
        var cash: Int?,
        var coin: Int?
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each nullable Int is written as a 1/0 presence flag, followed by its value only when
        // present. For example, cash=null and coin=5 write 0, 1, 5.
        cash?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        }?: run {
            dest.writeInt(0)
        }
        coin?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        }?: run {
            dest.writeInt(0)
        }
    }

    class Creator: Parcelable.Creator<SelectedSpecPrice> {
        override fun createFromParcel(parcel: Parcel): SelectedSpecPrice {
            // Kotlin evaluates arguments left to right, so each flag is read just before its
            // value. A 0 flag consumes no value, which keeps the next flag aligned.
            return SelectedSpecPrice(
                    if(parcel.readInt() == 0) null else parcel.readInt(),
                    if(parcel.readInt() == 0) null else parcel.readInt()
                    )
        }

        override fun newArray(size: Int): Array<SelectedSpecPrice?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectedSpecPrice> = Creator()
    }

}
