/*
 * Declares QR code operations: encoding text to a Bitmap, launching a scanner given a class,
 * showing toasts and releasing resources.
 */
package com.fe.calroro.function;

import android.graphics.Bitmap;

import com.google.zxing.WriterException;

public interface QrCodeFunction
{
    void showToast(String message);

    Bitmap encodeQrCode(String content) throws WriterException;

    void launchScanner(Class<?> cls);

    void release();
}
