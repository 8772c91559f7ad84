package com.fe.calroro.provider;

import android.content.Context;
import android.widget.ImageView;

import com.fe.calroro.App;
import com.fe.calroro.util.GlideImageLoader;

/**
 * Single shared loader that forwards every call to a GlideImageLoader.
 */
public class ImageLoader implements com.fe.calroro.util.ImageLoader {
    private static ImageLoader instance = null;
    private com.fe.calroro.util.ImageLoader delegate;

    /**
     * Created on the first call and reused afterwards.
     */
    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }

        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain it; the delegate is fixed here.
     */
    private ImageLoader() {
        delegate = new GlideImageLoader();
    }

    @Override
    public void showPlaceholder(int placeHolderResId, ImageView target) {
        delegate.showPlaceholder(placeHolderResId, target);
    }

    @Override
    public void clearMemoryCache() {
        delegate.clearMemoryCache();
    }

    @Override
    public void loadImage(String url, ImageView target) {
        delegate.loadImage(url, target);
    }

    @Override
    public void loadImageWithPlaceholder(String url, int placeHolderResId, ImageView target){
        delegate.loadImageWithPlaceholder(url, placeHolderResId, target);
    }

    @Override
    public void loadImageWithCallback(String url, int placeHolderResId, ImageView target, LoadCallback callback) {
        delegate.loadImageWithCallback(url, placeHolderResId, target, callback);
    }

    @Override
    public void resumeRequests() {
        delegate.resumeRequests();
    }

    @Override
    public void loadImageNoCache(int drawableResId, ImageView imageView) {
        delegate.loadImageNoCache(drawableResId, imageView);
    }

    @Override
    public void trimMemory(Context context, int level) {
        delegate.trimMemory(context, level);
    }

    @Override
    public void clearMemory(Context context) {
        delegate.clearMemory(context);
    }

    @Override
    public void pauseRequests() {
        delegate.pauseRequests();
    }

    @Override
    public void loadCropImage(String url, int placeHolderResId, ImageView imageView){
        delegate.loadCropImage(url, placeHolderResId, imageView);

    }

    @Override
    public void init(Context context) {
        delegate.init(context);
    }

    /**
     * Lets go of the page bound by init; the loader keeps working on the application context.
     */
    public void unbindContext() {
        delegate.init(App.appContext);
    }

    @Override
    public void loadSimpleImage(String url, ImageView imageView) {
        delegate.loadSimpleImage(url, imageView);
    }

    @Override
    public void loadBitmap(int resId, ImageView imageView) {
        delegate.loadBitmap(resId, imageView);
    }
}
