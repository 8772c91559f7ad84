package com.fe.calroro.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.App
import com.fe.calroro.ui.customview.AppInstallDialog

/**
 * Stands in front of the screens that need the whole installation. With the installation complete,
 * the router hands back the screen's own intent; otherwise it sends the intent here, where the
 * install-incomplete dialog is shown and the screen opens only when the user goes on later.
 */
class InstallIncompleteActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val target = intent.getParcelableExtra<Intent>(EXTRA_TARGET)
        if (target == null) {
            finish()
            return
        }
        if (!AppInstallDialog.showIfIncomplete(this) { forward(target) }) {
            forward(target)
        }
    }

    /**
     * The result of the screen goes back to whoever started this one.
     */
    private fun forward(target: Intent) {
        target.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        startActivity(target)
        finish()
    }

    class Router {
        fun resolveIntent(context: Context, intent: Intent): Intent {
            if (App.isFlutterLibAvailable()) {
                return intent
            }
            return Intent(context, InstallIncompleteActivity::class.java).putExtra(EXTRA_TARGET, intent)
        }
    }

    companion object {
        private const val EXTRA_TARGET = "target"

        @JvmField
        val router = Router()

        @JvmStatic
        fun resolveIntent(context: Context, intent: Intent): Intent = router.resolveIntent(context, intent)

        @JvmStatic
        fun routeIntent(context: Context, intent: Intent): Intent = router.resolveIntent(context, intent)

        @JvmStatic
        fun wrapIntent(context: Context, intent: Intent): Intent = router.resolveIntent(context, intent)
    }
}
