/*
 * A pager adapter for a fixed set of four intro images. Each page is inflated, stores its position
 * as its view tag, and shares a single click listener. That listener reads the tag and reports the
 * page index to the registered OnPageClickListener.
 */
package com.fe.calroro.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calroro.mobileapp.R;

public class IntroduceAdapter extends PagerAdapter {

    private OnPageClickListener pageListener;

    public void setPageListener(OnPageClickListener listener) {
        this.pageListener = listener;
    }

    /**
     * The page order follows this array, and getCount is its length.
     */
    private final int[] pageImages = new int[]{
            R.drawable.page1,
            R.drawable.page2,
            R.drawable.page3,
            R.drawable.page4,
    };

    @Override
    public int getCount() {
        return pageImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inflated with no parent and then added to the pager by hand.
        View view = View.inflate(container.getContext(), R.layout.item_introduce, null);
        ImageView image = view.findViewById(R.id.img_introduce);
        // Because getCount equals the array length, the modulo never changes an index here.
        image.setImageResource(pageImages[position % pageImages.length]);
        // The tag carries the position for the shared click listener below.
        view.setTag(position);
        view.setOnClickListener(clickListener);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * One listener serves every page. Clicks made before setPageListener is called are dropped.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            if (pageListener != null) {
                pageListener.onPageClick(position);
            }
        }
    };

    public interface OnPageClickListener {

        /**
         * The item passed in is the page index, boxed as an Integer.
         */
        void onPageClick(Object item);

    }

}
