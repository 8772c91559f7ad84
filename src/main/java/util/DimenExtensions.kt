package util

import android.view.View
import android.view.ViewGroup

fun Int.dpToPx(): Int = DimenUtils.dpToPx(this)

val Int.dp: Int
    get() = DimenUtils.dpToPx(this)

/**
 * Margins in pixels; a view whose layout params carry no margins is left as it is.
 */
fun View.setMargins(left: Int, top: Int, right: Int, bottom: Int) {
    val params = layoutParams as? ViewGroup.MarginLayoutParams ?: return
    params.setMargins(left, top, right, bottom)
    layoutParams = params
}
