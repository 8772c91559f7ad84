/*
 * Holds four optional integers for a rule. Parcelable is written by hand, so the write and read
 * order must match.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

data class HappyGoRule(val dollars : Int?,
                       val maxRate : Int? ,
                       val minAmount : Int? ,
                       val points : Int?) : Parcelable {
    override fun describeContents() = 0

    /**
     * Each field is written as a flag, 0 for null or 1 if present, then the value only when
     * present. For example, dollars=5 writes 1,5 and null writes 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        if(dollars == null) writeInt(0) else {
            writeInt(1)
            writeInt(dollars)
        }

        if(maxRate == null) writeInt(0) else {
            writeInt(1)
            writeInt(maxRate)
        }

        if(minAmount == null) writeInt(0) else {
            writeInt(1)
            writeInt(minAmount)
        }

        if(points == null) writeInt(0) else {
            writeInt(1)
            writeInt(points)
        }
    }

    class Creator : Parcelable.Creator<HappyGoRule> {
        override fun createFromParcel(parcel: Parcel): HappyGoRule {
            // Arguments run in constructor order, matching writeToParcel's order. Each reads a
            // flag, then a value only when the flag is nonzero, so the order must stay in step.
            return HappyGoRule(
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<HappyGoRule?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField final val CREATOR: Parcelable.Creator<HappyGoRule> = Creator()
    }
}
