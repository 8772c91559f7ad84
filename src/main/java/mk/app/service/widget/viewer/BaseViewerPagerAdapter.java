/*
 * Pages a list of image file names, one zoomable image per page. instantiateItem inflates the
 * subclass's layout through createPageView, points its image view at the file name, and adds the
 * page to the pager's container; destroyItem removes the same view. Each page view doubles as the
 * key object the pager tracks, which isViewFromObject checks by identity. Layout id, image view
 * id, maximum zoom and fallback image come from the ViewerConfig methods a subclass implements.
 */
package mk.app.service.widget.viewer;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.util.ArrayList;

public abstract class BaseViewerPagerAdapter extends PagerAdapter implements ViewerConfig {
    private final String tag = BaseViewerPagerAdapter.class.getSimpleName();

    private Context context;
    private ArrayList<String> items;
    /**
     * Page count is captured once in the constructor, so later changes to the list do not change
     * getCount.
     */
    private int count;

    public BaseViewerPagerAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        count = this.items.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position indexes the item list directly, so it must be below the captured count.
        View view = createPageView(container, items.get(position), position);
        container.addView(view);
        // The view itself is returned as the page key, matching the identity test in
        // isViewFromObject.
        return view;
    }

    public View createPageView(ViewGroup container, String fileName, int position) {
        // Inflated without attaching to container, since instantiateItem adds the view itself.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), container, false);
        final SubsamplingScaleImageView imageView = view.findViewById(getImageViewId());

        // ImageSource.uri is used as given, with the file name as its argument.
        imageView.setImage(ImageSource.uri(fileName));
        imageView.setMaxScale(getMaxScale());
        // falls back to the configured image resource when loading fails
        imageView.setOnImageEventListener(new EmptyImageEventListener() {
            @Override
            public void onImageLoadError(Exception e) {
                // On a load error the page shows the fallback resource instead of staying blank.
                imageView.setImage(ImageSource.resource(getFallbackImageId()));
                e.printStackTrace();
            }
        });

        return view;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Log.d(tag, position + " getPageTitle " + position);
        // The page title is the raw file name string at that position.
        return items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(final ViewGroup container, int position, final Object object) {
        Log.d(tag, "destroyItem() " + position);
        // The object is the view returned by instantiateItem, so it can be cast and removed
        // directly.
        container.removeView((View) object);
    }

    /**
     * No-op implementation of every callback, so anonymous subclasses override only the events
     * they need.
     */
    private class EmptyImageEventListener implements SubsamplingScaleImageView.OnImageEventListener {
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
