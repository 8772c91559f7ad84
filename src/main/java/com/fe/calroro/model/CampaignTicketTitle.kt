/*
 * Holds a title string plus an optional highlighted span, given as a start position and a length,
 * and passes it between Android components as a Parcelable or through Java serialization.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class CampaignTicketTitle(val highlightPos:Int?, var highlightLength:Int?, var content:String?):
    Parcelable, Serializable {
    companion object CREATOR : Parcelable.Creator<CampaignTicketTitle> {
        override fun createFromParcel(parcel: Parcel): CampaignTicketTitle {
            return CampaignTicketTitle(parcel)
        }

        override fun newArray(size: Int): Array<CampaignTicketTitle?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads each field back in the order writeToParcel wrote it: for each nullable Int, a flag int
     * and then the value only if the flag is non-zero, then the string. For example, a null
     * position and a length of 3 arrive as 0, 1, 3, content.
     */
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (highlightPos == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(highlightPos)
        }
        if (highlightLength == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(highlightLength!!)
        }
        dest.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }
}
