/*
 * Holds one campaign's data (discounts, timing, images, ticket, condition) and copies it into an
 * Android Parcel and back. writeToParcel writes the constructor fields in declaration order, and
 * CREATOR.createFromParcel reads them back in that same order to rebuild the object. Each nullable
 * number, boolean and nested object is preceded by a 0/1 presence flag, while strings and string
 * lists are written directly. Adding, removing or reordering a field needs matching edits in both
 * methods, or every later read shifts onto the wrong bytes.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

data class CampaignInfo(
        val digitalSign: String?,
        val aiType: String?,
        val id: String?,
        val type: String?,
        val name: String?,
        val discountPerPiece: Int? = 0,
        val discountAmount: Int?,
        val discountRatio: Float?,
        val voucherRebate: Int?,
        val itemFree: Boolean?,
        val url: String?,
        val imgUrl: String?,
        val imgLinkUrl: String?,
        val startTime: String?,
        val endTime: String?,
        val relatedCampaignIds: List<String>?,
        val cap: Int?,
        val ticket: CampaignTicket?,
        val extraCampaign: List<String>?,
        val extraCampaignTitle: CampaignTicketTitle?,
        val presentProductImg: String?,
        val dependencyCampaign: Boolean? = false,
        val canShowInMemberPage: Boolean? = false,
        val conditionType: String?,
        val conditionAmount: Int?,
        var isMatchCondition: Boolean? = false) : Parcelable {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy and is
     * never parceled; an instance rebuilt from a Parcel always starts with false.
     */
    var isInDisplayMode = false

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(digitalSign)
        parcel.writeString(aiType)
        parcel.writeString(id)
        parcel.writeString(type)
        parcel.writeString(name)
        // Presence-flag pattern used for every nullable primitive: 0 means null and nothing
        // follows, 1 is followed by the value. For example, discountPerPiece = 5 writes 1 then 5,
        // while an explicit null writes only 0 (the default of 0 applies only when the argument is
        // omitted).
        if (discountPerPiece == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discountPerPiece)
        }
        if (discountAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(discountAmount)
        }
        if (discountRatio == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(discountRatio)
        }
        if (voucherRebate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(voucherRebate)
        }
        if (itemFree == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans go in as an int after the flag, so the three states stay distinct: true
            // writes 1,1, false writes 1,0 and null writes just 0.
            parcel.writeInt(if (itemFree) 1 else 0 )
        }
        parcel.writeString(url)
        parcel.writeString(imgUrl)
        parcel.writeString(imgLinkUrl)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeStringList(relatedCampaignIds)
        if (cap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cap)
        }
        if (ticket == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The ticket's fields are written inline right after the flag, so CampaignTicket's
            // creator must read exactly what its writeToParcel writes, or every field after it
            // misaligns.
            ticket.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(extraCampaign)
        if (extraCampaignTitle == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            extraCampaignTitle.writeToParcel(parcel, flags)
        }
        parcel.writeString(presentProductImg)
        if (dependencyCampaign == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (dependencyCampaign) 1 else 0 )
        }
        if (canShowInMemberPage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (canShowInMemberPage) 1 else 0 )
        }
        parcel.writeString(conditionType)
        if (conditionAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(conditionAmount)
        }
        if (isMatchCondition == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Compared with == true because isMatchCondition is a var, which Kotlin will not
            // smart-cast to non-null after the null check.
            parcel.writeInt(if (isMatchCondition == true) 1 else 0 )
        }
    }

    /**
     * Returning 0 declares that the written contents carry no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR exposes the static CREATOR field that Android's Parcelable
     * contract requires.
     */
    companion object CREATOR : Parcelable.Creator<CampaignInfo> {
        override fun createFromParcel(parcel: Parcel): CampaignInfo {
            // Arguments are positional and evaluated left to right, so reads follow the write
            // order exactly. In each "if (parcel.readInt() == 0) null else parcel.readInt()" the
            // first read consumes the presence flag and the second the value, and booleans are
            // restored as readInt() != 0.
            return CampaignInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readFloat(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else CampaignTicket.CREATOR.createFromParcel(parcel),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else CampaignTicketTitle.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        /**
         * Gives the Parcel framework an empty array of the requested size to fill when unparceling
         * arrays of this type.
         */
        override fun newArray(size: Int): Array<CampaignInfo?> {
            return arrayOfNulls(size)
        }
    }
}
