/*
 * Device helpers: a one-shot vibration that picks its API by platform level, and the screen height
 * in pixels.
 */
package com.fe.calroro.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class DeviceUtil {
    public static void vibrate(Context ctx, long millisecond) {
        Vibrator v = (Vibrator) ctx.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists from API 26 onward; older devices use the plain duration
        // overload.
        if (26 <= android.os.Build.VERSION.SDK_INT) {
            v.vibrate(VibrationEffect.createOneShot(millisecond, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(millisecond);
        }
    }

    public static int getScreenHeight() {
        // Reads system resources, so no Context is needed.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
