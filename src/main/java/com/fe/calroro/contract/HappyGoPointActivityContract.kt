/*
 * Launches HappyGoPointActivity with the order subtotal, point balance, bounds and a HappyGoRule,
 * packed into one Parcelable under the "data" extra, and turns its reply into an Int. parseResult
 * falls back to 0 for any non-OK result, a missing intent or a missing "result" extra, so a real
 * answer of zero cannot be told apart from no answer.
 */
package com.fe.calroro.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.model.HappyGoRule
import com.fe.calroro.ui.HappyGoPointActivity

class HappyGoPointActivityContract : ActivityResultContract<HappyGoPointActivityContract.Input, Int>() {

    private fun buildIntent(context: Context, input: Input): Intent {
        val intent = Intent(context, HappyGoPointActivity::class.java)
        intent.putExtra("data", input)

        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Int {
        if (Activity.RESULT_OK == resultCode && intent != null) {
            return intent.getIntExtra("result", 0)
        }
        return 0
    }

    override fun createIntent(context: Context, input: Input): Intent = buildIntent(context, input)

    data class Input(
            val subTotal: Int,
            val totalPoint: Int,
            val upperBound: Int,
            val lowerBound: Int,
            val rule: HappyGoRule
    ) : Parcelable {
        // Field order here is the parcel format: four ints, then the rule's own fields written
        // inline with no null flag. The Parcel constructor reads them back in the same order.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(subTotal)
            parcel.writeInt(totalPoint)
            parcel.writeInt(upperBound)
            parcel.writeInt(lowerBound)
            rule.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        constructor(parcel: Parcel) : this(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                HappyGoRule.CREATOR.createFromParcel(parcel))

        companion object CREATOR : Parcelable.Creator<Input> {
            override fun createFromParcel(parcel: Parcel): Input {
                return Input(parcel)
            }

            override fun newArray(size: Int): Array<Input?> {
                return arrayOfNulls(size)
            }
        }
    }
}
