package com.fe.calroro.util;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image loading abstraction. Call init before pauseRequests or resumeRequests.
 */
public interface ImageLoader {

    /**
     * Initialize with a context.
     */
    void init(Context context);

    /**
     * Load no cache image.
     */
    void loadImageNoCache(int resId, ImageView image);

    /**
     * Load image.
     */
    void loadImage(String url, ImageView image);

    /**
     * Load simple image
     */
    void loadSimpleImage(String url, ImageView image);

    /**
     * Load image with placeholder.
     */
    void loadImageWithPlaceholder(String url, int defResId, ImageView image);

    /**
     * Load image with callback.
     */
    void loadImageWithCallback(final String url, int resId, ImageView image, final LoadCallback callback);

    /**
     * Load cropped image.
     */
    void loadCropImage(String url, int resId, ImageView image);

    /**
     * Load placeholder.
     */
    void showPlaceholder(int resId, ImageView image);

    /**
     * Load bitmap
     */
     void loadBitmap(int resId, ImageView image);

    /**
     * LoadCallback.
     */
    interface LoadCallback {
        void onSuccess();

        /**
         * url is the requested one, so callers can tell which load failed.
         */
        void onFailure(Exception e, String url);
    }

    /**
     * trim memory.
     *
     * @param level memory trim level
     */
    void trimMemory(Context context, int level);

    /**
     * clear memory.
     */
    void clearMemory(Context context);

    /**
     * clear memory cache.
     */
    void clearMemoryCache();

    /**
     * Pause requests.
     */
    void pauseRequests();

    /**
     * Resume requests.
     */
    void resumeRequests();


}
