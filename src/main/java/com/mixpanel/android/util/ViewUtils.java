/*
 * Converts density-independent units to pixels and blends two colors.
 */
package com.mixpanel.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

public class ViewUtils
{
    public static float dpToPx(float dp, Context context)
    {
        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        // 160 dpi is the baseline, so 10 dp on a 480 dpi screen gives 30 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static int mixColors(int bg, int fg)
    {
        // Halving before adding keeps each channel within 255; the result is opaque.
        return Color.rgb(Color.red(bg) / 2 + Color.red(fg) / 2, Color.green(bg) / 2 + Color.green(fg) / 2, Color.blue(bg) / 2 + Color.blue(fg) / 2);
    }
}
