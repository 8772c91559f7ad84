/*
 * Opens ProductGroupListActivity with an optional menu level, menu id, title, supplier id and
 * BSite under the "input" extra, and returns nothing to the caller. The two non-string fields are
 * preceded by presence ints in the parcel. The enum travels by its name and the site by its own
 * writeToParcel, and the constructor must read them in exactly the write order.
 */
package com.fe.calroro.contract

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.model.BSite
import com.fe.calroro.ui.ProductGroupListActivity

class ProductGroupListActivityContract : ActivityResultContract<ProductGroupListActivityContract.ProductGroupListActivityInput, Unit>() {

    companion object {}

    override fun createIntent(context: Context, input: ProductGroupListActivityInput): Intent =
            buildIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?) = handleResult(resultCode, intent)

    private fun buildIntent(context: Context, input: ProductGroupListActivityInput): Intent {
        return Intent(context, ProductGroupListActivity::class.java).apply {
            putExtra("input", input)
        }
    }

    private fun handleResult(resultCode: Int, intent: Intent?) {
    }

    data class ProductGroupListActivityInput(
            val aiMenuLevel: AiMenuLevel? = null,
            val aiMenuId: String? = null,
            val aiMenuTitle: String? = null,
            val supplierId: String? = null,
            val siteInfo: BSite? = null
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                if (parcel.readInt() != 0) AiMenuLevel.valueOf(parcel.readString()!!) else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) BSite.CREATOR.createFromParcel(parcel) else null
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            aiMenuLevel?.let { that ->
                parcel.writeInt(1)
                parcel.writeString(that.name)
            } ?: parcel.writeInt(0)
            parcel.writeString(aiMenuId)
            parcel.writeString(aiMenuTitle)
            parcel.writeString(supplierId)

            siteInfo?.let { that ->
                parcel.writeInt(1)
                // BSite's fields go inline after the 1 flag with no length prefix, so
                // BSite.CREATOR has to read back exactly what BSite writes.
                that.writeToParcel(parcel, flags)
            } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR : Parcelable.Creator<ProductGroupListActivityInput> {
            override fun createFromParcel(parcel: Parcel): ProductGroupListActivityInput {
                return ProductGroupListActivityInput(parcel)
            }

            override fun newArray(size: Int): Array<ProductGroupListActivityInput?> {
                return arrayOfNulls(size)
            }
        }
    }

    enum class AiMenuLevel {
        L, M, B, b;

        companion object {
            /**
             * Maps a code to a constant by exact, case-sensitive match, so "B" and "b" give
             * different levels. Null or any other string gives null instead of throwing as valueOf
             * would.
             */
            fun fromCode(code: String?) = when (code) {
                "L" -> L
                "M" -> M
                "B" -> B
                "b" -> b
                else -> null
            }
        }
    }
}
