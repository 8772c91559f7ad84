/*
 * Carries a ticket type, its message and its claimed-state message between Android components as a
 * Parcelable.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

data class CampaignTicketType(val type:String?,
                              val msg:String?,
                              val claimedMsg:String?): Parcelable {
    companion object CREATOR : Parcelable.Creator<CampaignTicketType> {
        override fun createFromParcel(parcel: Parcel): CampaignTicketType {
            return CampaignTicketType(parcel)
        }

        override fun newArray(size: Int): Array<CampaignTicketType?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them (type, msg, claimedMsg).
     * Changing one order without the other would swap fields on the receiving side.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        dest.writeString(msg)
        dest.writeString(claimedMsg)
    }

    override fun describeContents(): Int {
        return 0
    }
}
