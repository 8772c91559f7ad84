package com.fe.calroro

/**
 * App-wide settings read by the product grids.
 */
object AppUtils {
    /** The number of product columns chosen in the settings (MoreActivity), 2 by default. */
    @JvmStatic
    fun getGridSpanCount(): Int = EncryptedPrefs.getIntPref(App.appContext, "spanSize", 2)
}
