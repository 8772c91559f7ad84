/*
 * Captures the activity's window from the root view's drawing cache and scales it, and turns that
 * capture into a dark tint. The tint path shrinks the screenshot to one pixel, so that pixel's
 * color stands for the whole screen.
 */
package com.mixpanel.android.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

public class ActivityImageUtils
{
    public static Bitmap getScaledScreenshot(Activity activity, int imgWidth, int imgHeight, boolean fitToContext)
    {
        Bitmap src = null;
        Bitmap dst = null;

        final View rootView = activity.findViewById(android.R.id.content).getRootView();
        // The prior flag is saved so caching is switched back off afterwards only if it was off
        // before.
        final boolean originalCacheState = rootView.isDrawingCacheEnabled();
        rootView.setDrawingCacheEnabled(true);
        rootView.buildDrawingCache(true);

        src = rootView.getDrawingCache();
        if ((null != src) && (0 < src.getWidth()) && (0 < src.getHeight()))
        {
            if (fitToContext)
            {
                // With fitToContext the arguments act as divisors of the capture, not target
                // sizes: a 1080x1920 capture with 4 and 8 gives 270x240.
                imgWidth = src.getWidth() / imgWidth;
                imgHeight = src.getHeight() / imgHeight;
            }

            if (imgWidth > 0 && imgHeight > 0)
            {
                try
                {
                    dst = Bitmap.createScaledBitmap(src, imgWidth, imgHeight, false);
                }
                catch (OutOfMemoryError error)
                {
                    MPLog.i("MixpanelAPI.ActImgUtils", "Not enough memory to produce scaled image, returning a null screenshot");
                }
            }
        }

        if (!originalCacheState)
        {
            rootView.setDrawingCacheEnabled(false);
        }
        return dst;
    }

    public static int getHighlightColorFromBackground(Activity activity)
    {
        // The tint is the darkened color of a 1x1 px scaled-down screenshot, or of black if none was taken.
        final Bitmap bitmap = getScaledScreenshot(activity, 1, 1, false);
        final int defaultColor = bitmap != null ? bitmap.getPixel(0, 0) : Color.BLACK;
        return getHighlightColor(defaultColor);
    }

    public static int getHighlightColor(int color)
    {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Hue and saturation are kept while value is forced to 0.3; alpha 242 of 255 leaves it
        // slightly see-through.
        hsv[2] = 0.3f;
        return Color.HSVToColor(242, hsv);
    }
}
