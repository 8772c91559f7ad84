/*
 * Reports whether the given activity is currently shown in multi-window mode.
 */
package app.ui

import android.app.Activity

object WindowModeChecker {
    fun isInMultiWindow(activity: Activity): Boolean {
        return activity.isInMultiWindowMode
    }
}
