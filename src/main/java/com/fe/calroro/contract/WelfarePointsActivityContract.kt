/*
 * Opens WelfarePointsActivity so the user can choose how many points of one type to spend, then
 * turns its answer into a PointsOutput. The input travels under "data". The point type is kept on
 * the contract so that parseResult can pair the returned amount with it.
 */
package com.fe.calroro.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.model.PointType
import com.fe.calroro.model.PointsOutput
import com.fe.calroro.ui.WelfarePointsActivity
import kotlinx.parcelize.Parcelize

class WelfarePointsActivityContract: ActivityResultContract<WelfarePointsActivityContract.Input, PointsOutput>() {
    fun buildIntent(context: Context, input: Input): Intent {
        return Intent(context, WelfarePointsActivity::class.java).apply {
            // Inside apply, this line sets the contract's own field, not the intent. A later
            // launch of the same instance overwrites it.
            pointType = input.pointType
            putExtra("data", input)
        }
    }

    @Parcelize
    data class Input(
        val pointType: PointType,
        val totalPoints: Int,
        val upperBound: Int,
        val lowerBound: Int,
        val isTimeEventEnable: Boolean,
        val fCoinMaxCanUse: Int,
        val bonusTitle: String,
        val bonusDescription: String,
        val bonusSubDescription: String
    ): Parcelable

    /**
     * Stays UNKNOW until the first intent is built.
     */
    private var pointType: PointType = PointType.UNKNOW

    override fun createIntent(context: Context, input: Input): Intent {
        return buildIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): PointsOutput {
        // A non-OK result, a null intent or a missing usingPoints extra all give 0 points.
        val usePoints = if (Activity.RESULT_OK == resultCode && intent != null) intent.getIntExtra("usingPoints", 0) else 0
        // The ordinal follows PointType's declaration order, so reordering its constants changes
        // this number.
        return PointsOutput(usePoints, pointType.ordinal)
    }
}
