/*
 * Parcels the campaign screen's launch arguments by hand as seven nullable strings plus two
 * optional nested parcelables. Each nested object is preceded by an int flag, 1 when present and 0
 * when null, so the reader knows whether a body follows. createFromParcel must read in exactly the
 * write order, because any mismatch shifts every later field.
 */
package com.fe.calroro.contract

import android.os.Parcel
import android.os.Parcelable
import com.fe.calroro.model.AiInstantEvent
import com.fe.calroro.model.ShippingFeeRuleInfo
import kotlinx.parcelize.parcelableCreator

data class CampaignActivityInput(
    val campaignId: String? = null,
    val extraCampaignId: String? = null,
    val gatherId: String? = null,
    val cid: String? = null,
    val shipFeeInfo: ShippingFeeRuleInfo? = null,
    val aiEvent: AiInstantEvent? = null,
    val aiPromoId: String? = null,
    val pinPageId: String? = null,
    val channelId: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(campaignId)
        parcel.writeString(extraCampaignId)
        parcel.writeString(gatherId)
        parcel.writeString(cid)
        // For example, a null shipFeeInfo with aiEvent set writes 0, then 1 followed by the
        // AiInstantEvent body.
        shipFeeInfo?.let { shipFee ->
            parcel.writeInt(1)
            shipFee.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        aiEvent?.let { aiEvent ->
            parcel.writeInt(1)
            aiEvent.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        parcel.writeString(aiPromoId)
        parcel.writeString(pinPageId)
        parcel.writeString(channelId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CampaignActivityInput> {
        override fun createFromParcel(parcel: Parcel): CampaignActivityInput {
            // Each flag is read before parcelableCreator is used, and a 0 yields null without
            // reading further, which keeps the next read aligned on the following flag or string.
            return CampaignActivityInput(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcelableCreator<ShippingFeeRuleInfo>().createFromParcel(parcel) },
                parcel.readInt().let { if (it == 0) null else parcelableCreator<AiInstantEvent>().createFromParcel(parcel) },
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<CampaignActivityInput?> {
            return arrayOfNulls(size)
        }
    }

}
