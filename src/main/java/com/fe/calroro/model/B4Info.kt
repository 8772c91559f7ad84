/*
 * Holds a theme type, a supplier ID list and a kws string that can cross Android component
 * boundaries through a Parcel or through Java serialization.
 */
package com.fe.calroro.model

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class B4Info(
    val themeType: String?,
    val supplierIds: List<String>?,
    val kws: String?
) : Parcelable, Serializable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(themeType)
        dest.writeStringList(supplierIds)
        dest.writeString(kws)
    }

    /**
     * Zero, because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<B4Info> = object : Parcelable.Creator<B4Info> {
            override fun createFromParcel(parcel: Parcel): B4Info {
                // Reads fields in the same order writeToParcel wrote them; changing one side
                // without the other shifts every later value.
                return B4Info(
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<B4Info?> {
                return arrayOfNulls(size)
            }
        }
    }
}
