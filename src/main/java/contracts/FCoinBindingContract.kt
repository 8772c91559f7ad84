/*
 * Builds the intent for the F coin binding page, passing it through
 * InstallIncompleteActivity.resolveIntent; the input string is not put on the intent.
 */
package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.ui.activity.FCoinBindingActivity
import com.fe.calroro.ui.activity.InstallIncompleteActivity

/**
 * Opens F coin binding; the binding page answers nothing but its closing.
 */
class FCoinBindingContract : ActivityResultContract<String, String?>() {
    override fun createIntent(context: Context, input: String): Intent =
        InstallIncompleteActivity.resolveIntent(context, Intent(context, FCoinBindingActivity::class.java))

    /**
     * The answer is the "output" string extra; it is null when no intent comes back or the extra
     * is absent, and the result code is not checked.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String? = intent?.getStringExtra("output")
}
