/*
 * Unwraps a Context through its ContextWrapper chain to the nearest Activity or
 * InputMethodService.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.inputmethodservice.InputMethodService

// 取得當下UI context, 例如 Activity / InputMethodService
object UiContextFinder {
    fun findUiContext(context: Context): Context {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) {
                return current
            }
            if (current is InputMethodService) {
                return current
            }
            // A wrapper with no base context ends the walk and is returned as it is.
            if (current.baseContext == null) {
                return current
            }
            current = current.baseContext
        }
        // Reached when the chain ends at a Context that is not a ContextWrapper.
        throw IllegalArgumentException("Context $context is not a UiContext")
    }
}
