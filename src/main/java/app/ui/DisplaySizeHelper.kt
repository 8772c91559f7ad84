/*
 * Writes the display's real size, system decoration areas included, into the caller's Point.
 */
package app.ui

import android.graphics.Point
import android.view.Display

object DisplaySizeHelper {
    fun fillRealSize(display: Display, point: Point) {
        display.getRealSize(point)
    }
}
