/*
 * Wraps the ZXing scanner integration and writer for QR codes. The constructor that takes an
 * activity builds and configures an IntentIntegrator up front, launchScanner() can then swap in a
 * custom capture screen, and release() actually starts a QR-only scan. encodeQrCode() runs the
 * other way, rendering a string into a black-and-white Bitmap at a requested size, or at 750
 * pixels by default.
 */
package com.fe.calroro.function;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.CaptureActivity;

public class QrScanner implements QrCodeFunction{

    private final static String tag = QrScanner.class.getSimpleName();
    private Activity activity;
    private IntentIntegrator integrator;
    private boolean beepEnabled = false;
    private boolean orientationLocked = false;
    private String prompt = null;

    public QrScanner() { }
    public QrScanner(Activity activity) {
        this.activity = activity;
        initIntegrator();
    }

    @Override
    public void showToast(String msg) {
        prompt = msg;
    }

    @Override
    public void launchScanner(Class<?> customCaptureActivity) {
        // Only a subclass of the library's CaptureActivity is accepted; any other class is logged
        // and ignored, leaving the integrator's capture screen unchanged.
        if (CaptureActivity.class.isAssignableFrom(customCaptureActivity)) {
            if (integrator == null)
                integrator = new IntentIntegrator(activity);
            // This only configures the integrator; no scan begins until release() is called.
            integrator.setCaptureActivity(customCaptureActivity);
        } else {
            Log.d(tag, "customCaptureActivity don't extend " + CaptureActivity.class.getName());
        }
    }

    /**
     * Starts a QR code scan.
     * */
    @Override
    public void release() {
        // The no-argument constructor never builds an integrator, so one is created lazily here
        // with the current activity.
        if (integrator == null)
            integrator = new IntentIntegrator(activity);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.QR_CODE);
        integrator.initiateScan();

    }

    /**
     * Default endcode Qrcode
     * */
    @Override
    public Bitmap encodeQrCode(String contents) throws WriterException {
        return encodeQrCode(contents, 750);
    }

    /**
     * Encode Qrcode
     * */
    public Bitmap encodeQrCode(String contents, int dimension) throws WriterException {
        Bitmap bitmap = null;
        BitMatrix result;
        try {
            // Passing null hints uses the writer's defaults. An IllegalArgumentException makes the
            // method return null, while a WriterException propagates to the caller.
            result = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, dimension, dimension, null);
        } catch (IllegalArgumentException iae) {
            return bitmap;
        }

        // Width and height are read from the matrix rather than reused from the requested
        // dimension.
        int w = result.getWidth();
        int h = result.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            // Pixels are stored row by row, so for a width of 750 the module at x=3, y=2 lands at
            // index 2*750+3 = 1503.
            int offset = y * w;
            for (int x = 0; x < w; x++) {
                pixels[offset + x] = result.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }

        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // A stride equal to the width matches the row-major layout of the array filled above.
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private void initIntegrator() {
        integrator = new IntentIntegrator(activity);
        integrator.setPrompt(prompt);
        integrator.setCameraId(0);
        integrator.setOrientationLocked(orientationLocked);
        integrator.setBeepEnabled(beepEnabled);
    }


}
