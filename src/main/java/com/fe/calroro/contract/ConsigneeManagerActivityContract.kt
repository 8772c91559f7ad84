/*
 * Starts ConsigneeManagerActivity with a management mode and an optional preselected consignee id,
 * then turns the returned intent into a SelectConsigneeResult. The input goes in under "input".
 * The reply is read for a serializable Consignee, a save flag and an output string under the
 * companion's keys.
 */
package com.fe.calroro.contract

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.model.Consignee
import com.fe.calroro.model.SelectConsigneeResult
import com.fe.calroro.ui.activity.ConsigneeManagerActivity
import com.fe.calroro.ui.fragment.ConsigneeManagerFragment

class ConsigneeManagerActivityContract : ActivityResultContract<ConsigneeManagerActivityContract.ConsigneeManagerInput, SelectConsigneeResult>() {

    override fun createIntent(context: Context, input: ConsigneeManagerInput): Intent {
        return buildIntent(context, input)
    }

    fun buildIntent(context: Context, input: ConsigneeManagerInput): Intent {
        return Intent(context, ConsigneeManagerActivity::class.java).apply {
            putExtra(KEY_INPUT, input)
        }
    }

    /**
     * The result code is not checked. A missing intent gives a null consignee, a false save flag
     * and a null output, and a select_consignee extra that is not a Consignee also becomes null
     * through the safe cast.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): SelectConsigneeResult {
        return SelectConsigneeResult(
            intent?.getSerializableExtra(KEY_SELECT_CONSIGNEE) as? Consignee,
            intent?.getBooleanExtra(KEY_IS_TO_SAVE, false) ?: false,
            intent?.getStringExtra(KEY_OUTPUT)
        )
    }

    data class ConsigneeManagerInput(
        val mode: ConsigneeManagerFragment.ManagementMode,
        val defaultSelectedConsigneeId: String?
    ) : Parcelable {

        /**
         * The mode serializes itself first, so createFromParcel must rebuild it through
         * ManagementMode.CREATOR before it reads the id string.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            mode.writeToParcel(parcel, flags)
            parcel.writeString(defaultSelectedConsigneeId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ConsigneeManagerInput> {
            override fun createFromParcel(parcel: Parcel): ConsigneeManagerInput {
                return ConsigneeManagerInput(
                    ConsigneeManagerFragment.ManagementMode.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ConsigneeManagerInput?> {
                return arrayOfNulls(size)
            }
        }

    }

    companion object ConsigneeManagerContractCompanion {
        private const val KEY_INPUT = "input"
        private const val KEY_OUTPUT = "output"
        private const val KEY_SELECT_CONSIGNEE = "select_consignee"
        private const val KEY_IS_TO_SAVE = "consignee_to_save"
    }
}
