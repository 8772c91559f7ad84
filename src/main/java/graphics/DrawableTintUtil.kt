package graphics

import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

/**
 * Tints a drawable in place; a null drawable is left alone.
 */
object DrawableTintUtil {
    @JvmStatic
    fun setTint(drawable: Drawable?, color: Int) {
        drawable?.let { DrawableCompat.setTint(it, color) }
    }
}
