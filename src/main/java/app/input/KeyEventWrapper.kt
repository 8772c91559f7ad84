/*
 * Inline wrapper around a platform key event that prints the event it wraps.
 */
package app.input

import android.view.KeyEvent

@JvmInline
value class KeyEventWrapper(private val nativeKeyEvent: KeyEvent)
{
    override fun toString(): String = "KeyEvent(nativeKeyEvent=$nativeKeyEvent)"
}
