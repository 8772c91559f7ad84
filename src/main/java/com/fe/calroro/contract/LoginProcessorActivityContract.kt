/*
 * Starts the login flow for a result, passing the LoginProcessorActivity intent through
 * InstallIncompleteActivity.resolveIntent, which decides the intent actually launched. The
 * optional input carries a site id, whether to log in and whether to check for the same member. It
 * goes out under "input", and a Parcelable output with a token and a same-member flag comes back
 * under "output". Each nullable Boolean is written as a presence int followed by a value int, so
 * null, true and false all survive the round trip.
 */
package com.fe.calroro.contract

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.ui.activity.InstallIncompleteActivity
import com.fe.calroro.ui.activity.LoginProcessorActivity

class LoginProcessorActivityContract : ActivityResultContract<LoginProcessorActivityContract.LoginProcessorActivityInput?, LoginProcessorActivityContract.LoginProcessorActivityOutput?>() {

    companion object {

    }

    override fun createIntent(context: Context, input: LoginProcessorActivityInput?) =
            buildIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?) = handleResult(resultCode, intent)

    private fun buildIntent(context: Context, input: LoginProcessorActivityInput?): Intent {
        // The LoginProcessorActivity intent is passed through InstallIncompleteActivity.resolveIntent,
        // and the intent it returns is the one launched.
        return InstallIncompleteActivity.resolveIntent(context, Intent(context, LoginProcessorActivity::class.java).apply {
            putExtra("input", input)
        })
    }

    private fun handleResult(resultCode: Int, intent: Intent?): LoginProcessorActivityOutput? {
        // The result code is not checked: any intent carrying an "output" extra is returned even
        // for a cancelled result. A null intent or an absent extra yields null.
        return intent?.getParcelableExtra<LoginProcessorActivityOutput>("output")
    }

    /**
     * The defaults apply only to Kotlin callers; the Parcel path restores whatever was written,
     * including explicit nulls.
     */
    data class LoginProcessorActivityInput(
            val siteId: String? = null,
            val isDoLogin: Boolean? = true,
            val isCheckSameMember: Boolean? = false
    ) : Parcelable {
        /**
         * Each Boolean reads a presence int first, and only when it is non-zero is a second int
         * read. For example, the ints 1,0 give false, while a lone 0 gives null.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(siteId)
            if (isDoLogin != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (isDoLogin) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
            if (isCheckSameMember != null) {
                parcel.writeInt(1)
                parcel.writeInt(if (isCheckSameMember) 1 else 0)
            } else {
                parcel.writeInt(0)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LoginProcessorActivityInput> {
            override fun createFromParcel(parcel: Parcel): LoginProcessorActivityInput {
                return LoginProcessorActivityInput(parcel)
            }

            override fun newArray(size: Int): Array<LoginProcessorActivityInput?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class LoginProcessorActivityOutput(
            val token: String?,
            val isSameMember: Boolean?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(token)
            // The argument is evaluated before the outer writeInt runs, so the presence int 1
            // written inside let lands first and the 1/0 value after it. A null flag makes the
            // elvis pass 0 as the only int, which matches the constructor's read order.
            parcel.writeInt(isSameMember?.let { that ->
                parcel.writeInt(1)
                that.let { if (it) 1 else 0 }
            } ?: 0)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LoginProcessorActivityOutput> {
            override fun createFromParcel(parcel: Parcel): LoginProcessorActivityOutput {
                return LoginProcessorActivityOutput(parcel)
            }

            override fun newArray(size: Int): Array<LoginProcessorActivityOutput?> {
                return arrayOfNulls(size)
            }
        }
    }
}
