/*
 * Implements ImageLoader on Glide. Each load method gets a RequestManager from the target view's
 * context and sends a request into that view, with an optional placeholder, error image, centre
 * crop or callback. init keeps a weak reference to its context and a RequestManager from it;
 * pauseRequests and resumeRequests use that manager, so init must run before either. Memory
 * trimming and clearing go through the Glide singleton for the given context or the application
 * context. Several loads print and swallow exceptions thrown while building or starting the
 * request.
 */
package com.fe.calroro.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.fe.calroro.App;

import java.lang.ref.WeakReference;

public class GlideImageLoader implements ImageLoader {

    private static final String TAG = "l";

    private WeakReference<Context> contextRef;
    private RequestManager requestManager;

    /**
     * Wrapping the context in a WeakReference and reading it back at once yields the same context,
     * so this amounts to Glide.with(context).
     */
    private RequestManager getRequestManager(Context context) {
        return Glide.with(new WeakReference<>(context).get());
    }

    @Override
    public void showPlaceholder(int resId, ImageView image) {
        if (null == image) return;

        RequestBuilder<Drawable> placeholder = getRequestManager(image.getContext()).load("").placeholder(resId);
        placeholder.into(image);
    }

    @Override
    public void clearMemoryCache() {
        // Uses the application context, so neither init nor a view is needed; Glide requires this
        // call on the main thread.
        Glide.get(App.appContext).clearMemory();
    }

    @Override
    public void loadImage(String url, ImageView image) {
        // Passing resId 0 means no error image is set.
        loadBitmapImage(url, 0, image);
    }

    @Override
    public void loadImageWithPlaceholder(String url, int resId, ImageView image) {
        loadImageInternal(url, resId, image, true);
    }

    @Override
    public void loadImageWithCallback(final String url, int resId, ImageView image, final LoadCallback callback) {

        if (null == image) return;

        try {
            // Both listener methods return false, so Glide still sets the result or error drawable
            // on the view after the callback runs; callback must be non-null.
            getRequestManager(image.getContext()).load(url).placeholder(resId)
                    .listener(new RequestListener() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            callback.onFailure(e, url);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            callback.onSuccess();
                            return false;
                        }

                    }).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void resumeRequests() {
        // requestManager is set only by init; calling this before init throws
        // NullPointerException.
        requestManager.resumeRequests();
    }

    @Override
    public void loadImageNoCache(int resId, ImageView image) {

        // The image is centre-cropped and never written to the disk cache; unlike the other loads,
        // image is not null-checked here.
        RequestOptions options = new RequestOptions();
        options = options.centerCrop();
        options = options.diskCacheStrategy(DiskCacheStrategy.NONE);

        RequestManager requestManager = getRequestManager(image.getContext());
        requestManager.asDrawable().load(resId).apply(options).into(image);
    }

    @Override
    public void trimMemory(Context context, int level) {
        if (context == null) {
            return;
        }
        Glide.get(context).trimMemory(level);
    }

    @Override
    public void clearMemory(Context context) {
        if (context == null) {
            return;
        }
        Glide.get(context).clearMemory();
    }

    @Override
    public void pauseRequests() {
        requestManager.pauseRequests();
    }

    @Override
    public void loadCropImage(String url, int resId, ImageView image) {
        if (null == image) return;

        RequestBuilder<Drawable> imageRequest = getRequestManager(image.getContext()).load(url).placeholder(resId);
        imageRequest = imageRequest.centerCrop();
        imageRequest.into(image);

    }

    @Override
    public void init(Context context) {
        // A null context is only logged; initialisation still continues with it.
        if (null == context) {
            App.logVerbose(TAG, "The GlideImageLoader must input with the NonNull Context.");
        }

        this.contextRef = new WeakReference<>(context);
        // This manager, taken from the init context, is the one that pauseRequests and
        // resumeRequests act on.
        this.requestManager = getRequestManager(contextRef.get());
    }

    @Override
    public void loadSimpleImage(String url, ImageView image) {

        if (null == image) return;

        try {
            getRequestManager(image.getContext()).load(url).into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadBitmap(int resId, ImageView imageView) {

        if (null == imageView) return;

        RequestBuilder<Bitmap> bitmapRequest = getRequestManager(imageView.getContext()).asBitmap().load(resId);
        // dontAnimate drops the transition, so the bitmap appears at once.
        bitmapRequest = bitmapRequest.dontAnimate();
        bitmapRequest.into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                super.setResource(resource);
            }
        });

    }

    public void loadImageInternal(String url, int resId, ImageView image, boolean cacheImage) {

        if (null == image) return;

        try {
            RequestBuilder<Drawable> imageRequest = getRequestManager(image.getContext()).load(url).placeholder(resId);

            imageRequest.into(image);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The target sets the bitmap directly and holds the view until the load ends. resId 0 skips
     * the error image.
     */
    public void loadBitmapImage(String url, int resId, final ImageView image) {

        if (null == image) return;

        RequestBuilder<Bitmap> imageRequest = getRequestManager(image.getContext()).asBitmap().load(url);
        if (0 != resId)
            imageRequest = imageRequest.error(resId);

        // A CustomTarget built without a size loads the image at its original dimensions.
        imageRequest.into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {
                Bitmap bitmap = (Bitmap) resource;
                image.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Replacing the bitmap with the placeholder when Glide clears the load keeps the
                // view from drawing a bitmap that Glide may reuse.
                image.setImageDrawable(placeholder);
            }

        });
    }

}
