/*
 * Parcels an optional list of CampaignInfo and an isPersonal flag. The list is written as a
 * presence flag, then its size, then each item, and the boolean travels as an int.
 */
package com.fe.calroro.contract

import android.os.Parcel
import android.os.Parcelable
import com.fe.calroro.model.CampaignInfo

data class DrawCampaignListActivityInput(
    val memberCampaigns: List<CampaignInfo>? = null,
    val isPersonal: Boolean,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // An empty list writes 1 and then size 0, and it reads back as an empty list rather than
        // null. Null writes only 0. Two items write 1, then 2, then both bodies.
        memberCampaigns?.let { memberCampaigns ->
            parcel.writeInt(1)
            parcel.writeInt(memberCampaigns.size)
            for (info in memberCampaigns) {
                info.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeInt(if (isPersonal) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DrawCampaignListActivityInput> {
        override fun createFromParcel(parcel: Parcel): DrawCampaignListActivityInput {
            return DrawCampaignListActivityInput(
                parcel.readInt().let {
                    when {
                        it == 0 -> null
                        else -> {
                            // The size both presizes the ArrayList and bounds the loop that
                            // rebuilds the items through CampaignInfo.CREATOR in write order.
                            val size = parcel.readInt()
                            ArrayList<CampaignInfo>(size).apply {
                                for (i in 0 until size) {
                                    add(CampaignInfo.CREATOR.createFromParcel(parcel))
                                }
                            }
                        }
                    }
                },
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<DrawCampaignListActivityInput?> {
            return arrayOfNulls(size)
        }
    }
}
