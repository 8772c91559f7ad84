/*
 * Shows a swipeable photo viewer for a list of image paths or URIs, taken from launch extras or,
 * when those give none, from an image share intent. onCreate builds the view holder first, because
 * readExtras and bindButtons both use its views; readExtras may then start the viewer and sets
 * which buttons show. Every path into showPhotoViewer creates a new viewerController. photoUrls is
 * the list that the button handlers and the page listener index by page position, so it must be
 * the same list that was given to the viewer.
 */
package com.ec.essential.widget.viewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.ec.essential.R;

import java.io.File;
import java.util.ArrayList;

import mk.app.service.util.ScreenMetrics;
import mk.app.service.widget.viewer.BaseViewerPagerAdapter;
import mk.app.service.widget.viewer.ViewerController;
import mk.app.service.widget.viewer.ViewerHolder;

public class EasyPhotoViewerActivity extends Activity {

    private final String tag = EasyPhotoViewerActivity.class.getSimpleName();
    private final String mimeType = "image/*";

    private ViewerController viewerController;
    private ViewerHolder viewHolder;
    private ArrayList<String> photoUrls = new ArrayList<String>();
    private boolean hasPhotoUrls = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.easy_photo_viewer_activity);

        // initView must run before readExtras, which sets visibility on the holder's views and may
        // hand the holder's pager to the controller.
        initView(findViewById(android.R.id.content));
        readExtras(getIntent().getExtras());
        bindButtons();

        // The intent is read only when the extras gave no URLs, so extras take precedence over
        // shared streams.
        if (!hasPhotoUrls) {
            handleIntent(getIntent());
        }
    }

    public void initView(View rootView) {
        // Maps each holder slot to a layout id: the info, footer, close and counter slots get the
        // delete, detail, share and set-as buttons. The slot names are what readExtras and
        // bindButtons use.
        viewHolder = new ViewerHolder(rootView) {

            @Override
            protected int getViewPagerId() {
                return R.id.photo_gallery_pager;
            }

            @Override
            protected int getTabStripId() {
                return R.id.photo_pager_tab;
            }

            @Override
            protected int getTitleId() {
                return R.id.photo_title;
            }

            @Override
            protected int getInfoViewId() {
                return R.id.delete_button;
            }

            @Override
            protected int getFooterViewId() {
                return R.id.detail_button;
            }

            @Override
            protected int getCloseViewId() {
                return R.id.share_button;
            }

            @Override
            protected int getCounterViewId() {
                return R.id.set_as_button;
            }
        };
    }

    /**
     * A null bundle, as from a launch with no extras such as a plain share intent, is read as
     * an empty one.
     */
    public void readExtras(Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }

        String[] photoUrls = bundle.getStringArray("extra_photo_url_set");
        // getInt returns 0 when the key is absent, so the viewer starts at the first photo by
        // default.
        int photoViewStart = bundle.getInt("extra_photo_view_start");
        this.photoUrls = new ArrayList<>();

        // A null or empty array leaves hasPhotoUrls false and builds no viewer here, so onCreate
        // falls back to the launch intent.
        if (photoUrls != null && photoUrls.length > 0) {
            for (String url : photoUrls) {
                this.photoUrls.add(url);
            }

            showPhotoViewer(this.photoUrls, photoViewStart);
            hasPhotoUrls = true;
        }

        // operation flags, one bit per button
        boolean isShowInfoBtn = false;
        boolean isShowFooterBtn = false;
        boolean isShowCloseBtn = false;
        boolean isShowCounterBtn = false;
        boolean isShowTitleBtn = false;

        // Without this key every flag stays false and all five views are hidden. For example, a
        // value of 0x10001 matches the masks 0x1 and 0x10000, so only the info view and the title
        // show.
        if (bundle.containsKey("extra_manage_operations")) {
            int manageOperations = bundle.getInt("extra_manage_operations", 0);

            isShowInfoBtn = (manageOperations & 0x1) > 0;
            isShowFooterBtn = (manageOperations & 0x10) > 0;
            isShowCloseBtn = (manageOperations & 0x100) > 0;
            isShowCounterBtn = (manageOperations & 0x1000) > 0;
            isShowTitleBtn = (manageOperations & 0x10000) > 0;
        }

        viewHolder.infoView.setVisibility(isShowInfoBtn ? View.VISIBLE : View.GONE);
        viewHolder.footerView.setVisibility(isShowFooterBtn ? View.VISIBLE : View.GONE);
        viewHolder.closeView.setVisibility(isShowCloseBtn ? View.VISIBLE : View.GONE);
        viewHolder.counterView.setVisibility(isShowCounterBtn ? View.VISIBLE : View.GONE);
        viewHolder.title.setVisibility(isShowTitleBtn ? View.VISIBLE : View.GONE);
    }


    /**
     * Buttons
     */
    public void bindButtons() {

        // Both handlers read the current page from viewerController, so they depend on
        // showPhotoViewer having run first. The page position indexes photoUrls, which holds the
        // list the viewer shows.
        viewHolder.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pageShow = viewerController.getCurrentPosition();
                String url = photoUrls.get(pageShow);
                shareImage(url);
            }
        });

        viewHolder.counterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pageShow = viewerController.getCurrentPosition();
                String url = photoUrls.get(pageShow);
                setAsImage(url);
            }
        });
    }

    /**
     * Photo Viewer
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The title changes only when the entry exists as a local file; content URIs and http
            // URLs fail the exists check and leave the previous title in place.
            String url = photoUrls.get(position);
            File file = new File(url);

            if (file.exists()) {
                viewHolder.title.setText(file.getName());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    /**
     * Creates a fresh controller whose adapter is an EasyViewerPagerAdapter over the given list,
     * attaches the title listener, and opens the page at startIdx. The adapter receives the
     * activity rather than the application context, because the adapter posts downloaded images to
     * the UI thread only when its context is an Activity.
     */
    private void showPhotoViewer(ArrayList<String> photoUrlList, int startIdx) {

        Log.d(tag, "updatePhotoViewer()");
        Log.d(tag, "Photo Url List:" + photoUrlList.size());
        Log.d(tag, "Photo view start:" + startIdx);

        viewerController = new ViewerController(getApplicationContext(), viewHolder.viewPager) {

            @Override
            protected BaseViewerPagerAdapter createAdapter(ArrayList<String> photoUrlLis) {
                return new EasyViewerPagerAdapter(EasyPhotoViewerActivity.this, photoUrlLis);
            }
        };

        viewerController.setPageChangeListener(pageChangeListener);
        viewerController.show(photoUrlList, startIdx);
    }

    /**
     * Share Image
     */
    private void shareImage(String url) {
        ScreenMetrics.share(this, url, mimeType);
    }

    private void setAsImage(String url) {
        ScreenMetrics.setAs(this, url, mimeType);
    }


    /**
     * Open from a shared image
     */

    protected void handleIntent(Intent intent) {

        String action = intent.getAction();
        String type = intent.getType();

        // Without a MIME type the intent cannot be identified as carrying images, so no viewer is
        // built.
        if (type == null) {
            Log.w(tag, "no type, skip handleIntent");
            return;
        }

        // Only image types are accepted, for a single ACTION_SEND or for ACTION_SEND_MULTIPLE; any
        // other action or type leaves the viewer unbuilt.
        if (Intent.ACTION_SEND.equals(action)) {
            if (type.startsWith("image")) {
                handleSingleImage(intent);
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
            if (type.startsWith("image")) {
                handleMultipleImages(intent);
            }
        }
    }

    protected void handleSingleImage(Intent intent) {
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

        // The single stream URI becomes a one-item list shown from position 0. It replaces
        // photoUrls so the button handlers index the same list.
        photoUrls = new ArrayList<>();
        photoUrls.add(uri.toString());
        showPhotoViewer(photoUrls, 0);

        Log.d(tag, "send request for image uri:" + uri.toString());
    }

    protected void handleMultipleImages(Intent intent) {

        photoUrls = new ArrayList<>();

        ArrayList<Uri> uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (uriList != null) {

            for (int i = 0; i < uriList.size(); i++) {
                Uri uri = uriList.get(i);
                photoUrls.add(uri.toString());
                Log.d(tag, i + "-> Multi-Send request for image uri:" + uri.toString());
            }
        }

        // If the intent carries no stream list, the viewer is still shown, with an empty list.
        showPhotoViewer(photoUrls, 0);
    }
}
