package contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.ui.activity.MessageCenterActivity

/**
 * Opens the message centre; it answers only whether it closed normally.
 */
class MessageCenterActivityContract : ActivityResultContract<Unit, Boolean>() {
    override fun createIntent(context: Context, input: Unit): Intent = Intent(context, MessageCenterActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == android.app.Activity.RESULT_OK
}
