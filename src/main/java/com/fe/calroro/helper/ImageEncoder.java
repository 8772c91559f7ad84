/*
 * Turns the drawable an ImageView currently shows into JPEG bytes at quality 90 and returns them
 * as single-line Base64 text. The result is null when the view has no drawable. toBase64 simply
 * calls encodeToBase64.
 */
package com.fe.calroro.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * Encodes the picture an image view shows (the member's profile picture) as Base64 JPEG text for
 * upload. An empty view gives null.
 */
public class ImageEncoder {

    public String encodeToBase64(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        // A drawable that is backed by a bitmap is used as it is; any other drawable is drawn onto
        // a new ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Drawables with no intrinsic size report -1, so both sizes are floored at 1 to keep
            // createBitmap from getting a zero or negative size.
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public String toBase64(ImageView imageView) {
        return encodeToBase64(imageView);
    }
}
