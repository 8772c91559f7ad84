/*
 * Colors and insets the system bars of an Activity, with different steps for each Android version.
 * On API 30 and newer it shows both bars, sets the icon appearance, offsets the container by the
 * bar insets and paints the given status and navigation backing views. Below API 35 it also sets
 * the window's own bar colors, so on API 30 to 34 both branches run. Status colors come from the
 * custom color or white for a light appearance, and otherwise from the default site's header
 * color.
 */
package util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

import com.fe.calroro.EncryptedPrefs
import com.calroro.mobileapp.R

fun Activity.setSystemBarColors(
    statusBarView: View?,
    navigationView: View?,
    container: View,
    isWhiteStatusBarAppearance: Boolean? = false,
    isNavigationBgTypeDark: Boolean? = false,
    customStatusBarColor: Int? = null,
    customNavigationBarColor: Int? = null,
    applySettingsRootInsets: ((Insets) -> Unit)? = null
) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowCompat.getInsetsController(this.window, this.window.decorView).also {
            it.show(
                WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
            )
            // True asks for dark status bar icons suited to a light background; null counts as
            // false.
            it.isAppearanceLightStatusBars = isWhiteStatusBarAppearance ?: false
            // Navigation bar icons are always set for a dark background here, whatever the flags
            // say.
            it.isAppearanceLightNavigationBars = false
        }

        ViewCompat.setOnApplyWindowInsetsListener(container) { v, windowInsets ->
            val insets = windowInsets.getInsets(
                WindowInsetsCompat.Type.statusBars() or
                        WindowInsetsCompat.Type.navigationBars()
            )
            // offset the container by the top and bottom insets
            v.setMargins(0, insets.top, 0, insets.bottom)
            // Gives the caller the same status and navigation insets, for example to pad a
            // settings root as well.
            applySettingsRootInsets?.invoke(insets)
            // The insets are returned unconsumed, so child views still receive them.
            windowInsets
        }
        if (isWhiteStatusBarAppearance == true) {
            statusBarView?.setBackgroundColor(
                customStatusBarColor
                    ?: ContextCompat.getColor(this, R.color.white)
            )
        } else {
            // headerColor is a color string such as #12AB34; if Color.parseColor cannot parse it,
            // the catch falls back to the theme color.
            val site = EncryptedPrefs.getDefaultSite()
            if (site?.headerColor != null && site.headerColor.isNotEmpty()) {
                try {
                    val color = Color.parseColor(site.headerColor)
                    statusBarView?.setBackgroundColor(color)
                } catch (e: Exception) {
                    e.printStackTrace()
                    statusBarView?.setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.friday_theme
                        )
                    )
                }
            } else {
                statusBarView?.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.friday_theme
                    )
                )
            }
        }


        // A dark background wins over a custom color, which wins over white; for example, dark
        // true together with a custom color still gives gray.
        val navBgColor = when {
            isNavigationBgTypeDark == true -> ContextCompat.getColor(this, R.color.gray_3c3c3c)
            customNavigationBarColor != null -> customNavigationBarColor
            else -> ContextCompat.getColor(this, R.color.white)
        }
        navigationView?.setBackgroundColor(navBgColor)
    }

    // Window bar colors are set only below API 35; on API 30 to 34 this runs after the view-based
    // coloring above.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        if (isWhiteStatusBarAppearance == true) {
            this.window.statusBarColor =
                customStatusBarColor ?: ContextCompat.getColor(this, R.color.white)
        } else {
            val site = EncryptedPrefs.getDefaultSite()
            val statusBarColorString = site?.headerColor
            // Unlike the view branch above, a missing or empty header color leaves the window's
            // status bar color unchanged.
            if (statusBarColorString?.isNotEmpty() == true) {
                try {
                    val color = Color.parseColor(statusBarColorString)
                    this.window.statusBarColor = color
                } catch (e: Exception) {
                    e.printStackTrace()
                    this.window.statusBarColor =
                        ContextCompat.getColor(this, R.color.friday_theme)
                }

            }
        }
        // Uses the same precedence as the navigation view color: dark gray first, then the custom
        // color, then white.
        this.window.navigationBarColor = when {
            isNavigationBgTypeDark == true -> ContextCompat.getColor(this, R.color.gray_3c3c3c)
            customNavigationBarColor != null -> customNavigationBarColor
            else -> ContextCompat.getColor(this, R.color.white)
        }
    }
}


/**
 * Shows a long toast with the activity as its context.
 */
fun Activity.showToast(msg: String) {
    Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
}
