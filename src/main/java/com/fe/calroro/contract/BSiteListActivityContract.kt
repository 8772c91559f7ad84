/*
 * Launches BSiteListActivity for a result that carries nothing back. createIntent delegates to
 * buildIntent, which puts the parcelable input under the "input" extra, so a caller can build the
 * same intent without a result launcher. parseResult likewise delegates to handleResult, which
 * ignores the result code and intent and returns Unit. The input object writes and reads its two
 * nullable strings in the same order.
 */
package com.fe.calroro.contract

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.ui.activity.BSiteListActivity

class BSiteListActivityContract : ActivityResultContract<BSiteListActivityContract.BSiteListActivityInput, Unit>() {

    override fun createIntent(context: Context, input: BSiteListActivityInput): Intent {
        return buildIntent(context, input)
    }

    fun buildIntent(context: Context, input: BSiteListActivityInput): Intent {
        return Intent(context, BSiteListActivity::class.java).apply {
            putExtra(KEY_INPUT, input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?) {
        handleResult(resultCode, intent)
    }

    // The result carries no data to read.
    fun handleResult(resultCode: Int, intent: Intent?) {
    }

    data class BSiteListActivityInput(
        val action: String? = null,
        val menuId: String? = null
    ): Parcelable {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(action)
            parcel.writeString(menuId)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Reads the fields in the order writeToParcel wrote them, action first and then menuId;
         * swapping either side would exchange the two values.
         */
        companion object CREATOR : Parcelable.Creator<BSiteListActivityInput> {
            override fun createFromParcel(parcel: Parcel): BSiteListActivityInput {
                return BSiteListActivityInput(
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<BSiteListActivityInput?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object BSiteListContractCompanion {
        private const val KEY_INPUT = "input"
    }
}
