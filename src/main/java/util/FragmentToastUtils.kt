/*
 * Shows a long toast using the fragment's current context.
 */
package util

import android.widget.Toast
import androidx.fragment.app.Fragment

fun Fragment.showToast(msg: String) {
    Toast.makeText(this.context, msg, Toast.LENGTH_LONG).show()
}
