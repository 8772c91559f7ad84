/*
 * Lets a campaign ticket's display text and discount code travel in an Android Parcel.
 * writeToParcel writes the fields in declaration order and puts an int flag before each nested
 * object, 0 for null and 1 for present. The Parcel constructor reads everything back in that same
 * order, so any field change must be made in both places.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

data class CampaignTicket(
    val heading: String?,
    val footer: String?,
    val title: CampaignTicketTitle?,
    val condition: String?,
    val time: String?,
    val effectiveDateAndTime: String?,
    val tag: String?,
    val tagColor: String?,
    val ticketType: CampaignTicketType?,
    val discountCode: String?
) : Parcelable {
    /**
     * A flag of 0 yields null and skips the nested read; any other value reads the nested object
     * inline.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                // This reads inline without a class name, which matches the direct
                // title.writeToParcel call below.
                CampaignTicketTitle.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let {
            if (it == 0) {
                null
            } else {
                CampaignTicketType.CREATOR.createFromParcel(parcel)
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(heading)
        parcel.writeString(footer)
        // Presence flag comes before the nested object
        if (title == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            title.writeToParcel(parcel, flags)
        }
        parcel.writeString(condition)
        parcel.writeString(time)
        parcel.writeString(effectiveDateAndTime)
        parcel.writeString(tag)
        parcel.writeString(tagColor)
        if (ticketType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ticketType.writeToParcel(parcel, flags)
        }
        parcel.writeString(discountCode)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CampaignTicket> {
        override fun createFromParcel(parcel: Parcel): CampaignTicket {
            return CampaignTicket(parcel)
        }

        override fun newArray(size: Int): Array<CampaignTicket?> {
            return arrayOfNulls(size)
        }
    }
}
