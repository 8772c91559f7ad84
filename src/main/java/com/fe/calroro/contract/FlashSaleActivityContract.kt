/*
 * Opens FlashSaleActivity for a result, passing a single nullable pid under the "input" extra, and
 * reports nothing back. The result type is Unit, so whatever the activity returns is dropped. The
 * input travels as a Parcelable whose parcel layout is just that one string.
 */
package com.fe.calroro.contract

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.ui.FlashSaleActivity

class FlashSaleActivityContract : ActivityResultContract<FlashSaleActivityContract.FlashSaleActivityInput, Unit>() {

    companion object {}

    override fun createIntent(context: Context, input: FlashSaleActivityInput) =
            buildIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?) = handleResult(resultCode, intent)

    private fun buildIntent(context: Context, input: FlashSaleActivityInput): Intent {
        val intent = Intent(context, FlashSaleActivity::class.java)
        // A null pid is written as a null string and comes back null through readString in the
        // Parcel constructor.
        intent.putExtra("input", input)

        return intent
    }

    /**
     * Both resultCode and intent are ignored, so callers of this contract learn only that the
     * activity finished.
     */
    private fun handleResult(resultCode: Int, intent: Intent?) {

    }

    data class FlashSaleActivityInput(
            val pid: String?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString()) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(pid)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FlashSaleActivityInput> {
            override fun createFromParcel(parcel: Parcel): FlashSaleActivityInput {
                return FlashSaleActivityInput(parcel)
            }

            override fun newArray(size: Int): Array<FlashSaleActivityInput?> {
                return arrayOfNulls(size)
            }
        }
    }
}
