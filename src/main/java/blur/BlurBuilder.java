package blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.ViewGroup;

/**
 * A blurred picture of what a view group shows: the group is drawn into a bitmap made smaller by
 * the sampling factor, box-blurred with the radius (in pixels of that bitmap, at most 25) and
 * tinted with the colour.
 */
public class BlurBuilder {

    private int radius = 25;
    private int sampling = 1;
    private int color = Color.TRANSPARENT;
    private ViewGroup target;

    private BlurBuilder() {
    }

    public static BlurBuilder with(Context context) {
        return new BlurBuilder();
    }

    public BlurBuilder radius(int radius) {
        this.radius = Math.max(1, Math.min(radius, 25));
        return this;
    }

    public BlurBuilder sampling(int sampling) {
        this.sampling = Math.max(1, sampling);
        return this;
    }

    public BlurBuilder color(int color) {
        this.color = color;
        return this;
    }

    public BlurBuilder behind(ViewGroup group) {
        this.target = group;
        return this;
    }

    public Bitmap capture() {
        int width = Math.max(1, target.getWidth() / sampling);
        int height = Math.max(1, target.getHeight() / sampling);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampling, 1f / sampling);
        target.draw(canvas);
        boxBlur(bitmap, radius);
        canvas.setBitmap(bitmap);
        canvas.scale(sampling, sampling);
        canvas.drawColor(color);
        return bitmap;
    }

    /**
     * Nothing is laid over the group, so there is nothing to take away; the group is redrawn.
     */
    public static void clear(ViewGroup group) {
        group.invalidate();
    }

    private static void boxBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        blurPass(pixels, out, w, h, radius, true);
        blurPass(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    private static void blurPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += p >>> 24;
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int index = horizontal ? line * w + i : i * w + line;
                out[index] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
