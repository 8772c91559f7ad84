/*
 * Holds two products, a background string and an optional site config, and can travel by Java
 * serialization or inside an Android Parcel. writeToParcel and createFromParcel must handle the
 * fields in the same order.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ElveNoSale(
    var siteConfig: BSite?,
    val first : AiProduct?,
    val second: AiProduct?,
    val background: String?
) : Parcelable, Serializable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0/1 flag comes before siteConfig so the reader knows whether to parse a BSite. A null
        // config writes only the 0.
        if(siteConfig == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            siteConfig?.writeToParcel(dest, flags)
        }
        // Both products are written as Serializable objects and are read back with casts in this
        // same order.
        dest.writeSerializable(first)
        dest.writeSerializable(second)
        dest.writeString(background)
    }

    companion object CREATOR : Parcelable.Creator<ElveNoSale> {
        override fun createFromParcel(parcel: Parcel): ElveNoSale {
            // Reads the flag, then BSite through its CREATOR, then both products and the
            // background, mirroring writeToParcel.
            return ElveNoSale(
                if(parcel.readInt() == 0) null else BSite.CREATOR.createFromParcel( parcel),
                parcel.readSerializable() as AiProduct?,
                parcel.readSerializable() as AiProduct?,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ElveNoSale?> {
            return arrayOfNulls(size)
        }
    }


}
