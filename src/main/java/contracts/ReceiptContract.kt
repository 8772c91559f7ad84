/*
 * Opens the invoice page; the input string is not passed on, and the answer is read from the
 * returned intent.
 */
package contracts

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.fe.calroro.ui.InvoicePageActivity

/**
 * Opens the member's receipt (invoice) settings.
 */
class ReceiptContract : ActivityResultContract<String, String?>() {
    override fun createIntent(context: Context, input: String): Intent = Intent(context, InvoicePageActivity::class.java)

    /**
     * The result is null when no intent returns or it lacks "output"; the result code is ignored.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): String? = intent?.getStringExtra("output")
}
