/*
 * Wraps the display and hidden CampaignInfo lists and makes them Parcelable by hand. writeToParcel
 * and CREATOR.createFromParcel must mirror each other exactly. For each list the parcel holds an
 * int marker (0 for null, 1 for present), then the size, then each element as written by
 * CampaignInfo. Reading consumes these fields in the same order, display list first and hidden
 * list second.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable

data class Campaign(

    val displayCampaigns : List<CampaignInfo>?,

    val hiddenCampaigns : List<CampaignInfo>?

) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Campaign> {
            override fun createFromParcel(parcel: Parcel): Campaign = with(parcel) {
                return Campaign(
                    if (readInt() == 0) null else ArrayList<CampaignInfo>().apply {
                        val size = readInt()
                        for (i in 0 until size) {
                            // this@with passes the parcel, because inside apply the receiver is
                            // the ArrayList.
                            add(CampaignInfo.CREATOR.createFromParcel(this@with))
                        }
                    },
                    if (readInt() == 0) null else ArrayList<CampaignInfo>().apply {
                        val size = readInt()
                        for (i in 0 until size) {
                            add(CampaignInfo.CREATOR.createFromParcel(this@with))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<Campaign?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (displayCampaigns == null) {
                writeInt(0)
            } else {
                writeInt(1)
                displayCampaigns.run {
                    writeInt(size)
                    forEach {
                        it.writeToParcel(dest, flags)
                    }
                }
            }

            if (hiddenCampaigns == null) {
                writeInt(0)
            } else {
                writeInt(1)
                hiddenCampaigns.run {
                    writeInt(size)
                    forEach {
                        it.writeToParcel(dest, flags)
                    }
                }
            }
        }
    }
}
