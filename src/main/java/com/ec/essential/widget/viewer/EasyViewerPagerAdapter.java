/*
 * Supplies the pages of the photo viewer: each page inflates a layout holding a
 * SubsamplingScaleImageView and loads one URL into it. URLs starting with "http" are downloaded on
 * a new background thread and decoded to a bitmap, which is then set on the UI thread; any other
 * URL goes straight to the view as a URI. Both paths cap zoom at getMaxScale and switch to the
 * fallback icon when the view reports a load error. EmptyImageEventListener gives no-op defaults,
 * so only the error callback needs overriding.
 */
package com.ec.essential.widget.viewer;

import android.app.Activity;
import com.fe.calroro.helper.ServerOverride;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ec.essential.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import mk.app.service.widget.viewer.BaseViewerPagerAdapter;

public class EasyViewerPagerAdapter extends BaseViewerPagerAdapter {

    private final String tag = EasyViewerPagerAdapter.class.getSimpleName();
    /**
     * Used to inflate pages and, when it is an Activity, to post downloaded bitmaps to the UI
     * thread.
     */
    private Context context;

    public EasyViewerPagerAdapter(Context context, ArrayList<String> photoUrls) {
        super(context, photoUrls);
        this.context = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.easy_photo_viewer;
    }

    @Override
    public int getImageViewId() {
        return R.id.imageView;
    }

    @Override
    public float getMaxScale() {
        // Limits how far the user can zoom in each page's image view.
        return 6F;
    }

    @Override
    public int getFallbackImageId() {
        return android.R.drawable.sym_def_app_icon;
    }

    @Override
    public View createPageView(ViewGroup parent, String url, int position) {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot false, the parent only supplies layout params, and the view is
        // returned unattached.
        View rootView = layoutInflater.inflate(getLayoutId(), parent, false);

        SubsamplingScaleImageView photoViewer = rootView.findViewById(getImageViewId());
        loadImage(photoViewer, url);

        return rootView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }


    private void loadImage(final SubsamplingScaleImageView view, String url) {

        // The prefix check matches both http and https URLs.
        if (url.startsWith("http")) { // 1. network image
            loadNetworkImage(context, url, view, "cache_" + url);

        } else { // 2. local image
            // The string is used as given, for example a file path or content URI from a share
            // intent.
            view.setImage(ImageSource.uri(url));
            view.setMaxScale(getMaxScale());
            view.setOnImageEventListener(new EmptyImageEventListener() {
                @Override
                public void onImageLoadError(Exception e) {
                    view.setImage(ImageSource.resource(getFallbackImageId()));
                    e.printStackTrace();
                }
            });
        }
    }

    private void loadNetworkImage(final Context context, final String url, final SubsamplingScaleImageView view, final String cacheFileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                Log.d(tag, "load Network Image:" + url);
                Log.d(tag, "cacheFileName:" + cacheFileName);

                try {

                    // The URL is passed through ServerOverride.apply before the connection is
                    // opened.
                    URL urlObj = new URL(ServerOverride.apply(url));
                    HttpURLConnection conn = (HttpURLConnection) urlObj.openConnection();
                    conn.setDoInput(true);
                    conn.connect();

                    // decodeStream returns null when the data is not a decodable image; that case
                    // is handled when the image is set below.
                    final Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());

                    // When the context is not an Activity, the bitmap is decoded but never set on
                    // the view.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d(tag, "photoViewer setImage()");

                                // A null bitmap shows the fallback icon instead.
                                view.setImage(bitmap != null ? ImageSource.bitmap(bitmap) : ImageSource.resource(getFallbackImageId()));
                                view.setMaxScale(getMaxScale());
                                view.setOnImageEventListener(new EmptyImageEventListener() {
                                    @Override
                                    public void onImageLoadError(Exception e) {
                                        view.setImage(ImageSource.resource(getFallbackImageId()));
                                        e.printStackTrace();
                                    }
                                });
                            }

                        });
                    }

                } catch (IOException e) {
                    // Any IOException, including a malformed URL, is only printed, and the page
                    // stays without an image.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Implements every callback as a no-op, so subclasses override only the events they handle.
     */
    class EmptyImageEventListener implements SubsamplingScaleImageView.OnImageEventListener {
        @Override
        public void onReady() {
        }

        @Override
        public void onImageLoaded() {
        }

        @Override
        public void onPreviewLoadError(Exception e) {
        }

        @Override
        public void onImageLoadError(Exception e) {
        }

        @Override
        public void onTileLoadError(Exception e) {
        }

        @Override
        public void onPreviewReleased() {
        }
    }
}
