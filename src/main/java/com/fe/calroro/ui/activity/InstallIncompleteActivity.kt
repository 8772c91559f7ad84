package com.fe.calroro.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.fe.calroro.App
import com.fe.calroro.ui.customview.AppInstallDialog

/**
 * The gate in front of the screens that need a complete installation (login, bindings). While the
 * installation is incomplete it shows the install dialog first; "later" goes on to the wrapped
 * screen, passing any result back to the caller.
 */
class InstallIncompleteActivity : AppCompatActivity() {

    companion object {
        private const val EXTRA_TARGET = "target"

        /** [target] itself on a complete installation, else an intent to this gate that carries it. */
        @JvmStatic
        fun resolveIntent(context: Context, target: Intent): Intent {
            if (App.isFlutterLibAvailable()) return target
            return Intent(context, InstallIncompleteActivity::class.java).putExtra(EXTRA_TARGET, target)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!AppInstallDialog.showIfIncomplete(this) { forward() }) forward()
    }

    private fun forward() {
        @Suppress("DEPRECATION")
        val target = intent.getParcelableExtra<Intent>(EXTRA_TARGET)
        if (target != null) startActivity(target.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT))
        finish()
    }
}
