package util

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * Converts dp to pixels with the display density of the device.
 */
object DimenUtils {

    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

    @JvmStatic
    fun dp(dp: Int): Int = dpToPx(dp)

    @JvmStatic
    fun toPx(dp: Int): Int = dpToPx(dp)

    /**
     * A text size that shows as large as the given dp, whatever the user's font scale.
     */
    @JvmStatic
    fun dpToSp(dp: Dp): TextUnit {
        val metrics = Resources.getSystem().displayMetrics
        return (dp.value * metrics.density / metrics.scaledDensity).sp
    }
}

fun dpToPx(dp: Int): Int = DimenUtils.dpToPx(dp)

fun dpToSp(dp: Dp): TextUnit = DimenUtils.dpToSp(dp)
