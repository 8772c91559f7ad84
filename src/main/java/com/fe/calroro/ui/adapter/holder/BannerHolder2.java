/*
 * Shows a swipeable, auto-advancing banner carousel inside a RecyclerView row, with one dot per
 * banner in an indicator row. bind hands the Bundle to loadBanners, which picks the banner list
 * and start index and passes them to setupBanners. setupBanners builds the dots, creates or
 * refreshes the BannerAdapter, registers the page listener and starts auto-play. A main-looper
 * Handler reposts autoPlayRunnable every five seconds to move the pager forward one page, while
 * the page listener pauses it during scrolling and resumes it once the pager is idle. All three
 * share currentIndex, a pager position that can grow past the banner count; the selected dot is
 * that position modulo the count.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fe.calroro.App;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.BannerAdapter;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter.OnItemClickListener;
import com.calroro.mobileapp.R;

import java.util.List;

public class BannerHolder2 extends BaseHolder<Bundle> {

    private final String logTag = BannerHolder2.class.getSimpleName();

    /**
     * These fields have no initializer, so the values findViews assigns during the BaseHolder
     * constructor are kept.
     */
    private RelativeLayout bannerBox;
    private ViewPager bannerPager;
    private LinearLayout indicatorRow;

    /**
     * Used as the dot width, height and start margin, in pixels because LinearLayout.LayoutParams
     * takes raw pixel sizes.
     */
    private final int indicatorSize = 15;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private final int autoPlayInterval = 5000;

    /**
     * Passed to BannerAdapter.setLayoutId only when the adapter is first created, so it has to be
     * set before the first bind.
     */
    private int displayMode = 0;

    private List<CmsItemVO> banners;
    private BannerAdapter bannerAdapter;

    /**
     * A pager position, not a banner index: auto-play increments it without wrapping. For example,
     * with 3 banners and currentIndex 4 the next step selects dot (4+1)%3=2 and moves the pager to
     * position 5.
     */
    private int currentIndex = 0;
    private int indicatorBackground = R.drawable.bg_pager_indicator_black_red;
    /**
     * Set on any scroll state change and cleared only at idle; while it is true, autoPlayRunnable
     * skips its page step but keeps rescheduling itself.
     */
    private boolean userScrolling = false;
    private boolean autoPlay = false;
    /**
     * Passed to BannerAdapter.setCorner only when the adapter is created.
     */
    private boolean nestedScrolling = false;

    private View.OnClickListener clickListener;
    private OnItemClickListener clickHandler;

    /**
     * Calls the plain BaseHolder constructor, so the listener lives in this class's own field and
     * the base getters return null. The handler is created after super(), which means after
     * findViews has already run.
     */
    public BannerHolder2(View view, View.OnClickListener listener) {
        super(view);
        handler = new Handler(view.getContext().getMainLooper());
        clickListener = listener;
    }

    public BannerHolder2(View view, OnItemClickListener clickHandler) {
        super(view);
        handler = new Handler(view.getContext().getMainLooper());
        this.clickHandler = clickHandler;
    }

    /**
     * Removing before posting keeps at most one advance pending, so repeated calls do not make the
     * pages change faster.
     */
    public void startAutoPlay() {
        if (autoPlay && handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
            handler.postDelayed(autoPlayRunnable, autoPlayInterval);
        }
    }

    /**
     * Cancels the pending advance, which also stops the loop because the runnable only reposts
     * itself from inside run.
     */
    public void stopAutoPlay() {
        if (handler != null) {
            handler.removeCallbacks(autoPlayRunnable);
        }
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setNestedScrolling(boolean isNestedScrolling) {

        nestedScrolling = isNestedScrolling;
    }

    public void setIndicatorBackground(int resourceId) {
        indicatorBackground = resourceId;
    }

    /**
     * recycleAll lets the adapter release its pages when the row is recycled.
     */
    @Override
    public void recycle() {
        if (bannerAdapter != null) {
            bannerAdapter.recycleAll();
        }
    }

    @Override
    protected void findViews() {
        bannerBox = itemView.findViewById(R.id.bannerBox);
        bannerPager = itemView.findViewById(R.id.bannerPager);
        indicatorRow = itemView.findViewById(R.id.indicatorRow);
    }

    @Override
    public void bind(Bundle bundle) {
        loadBanners(bundle);
    }

    public void loadBanners(Bundle bundle) {
        // "key_banner_gallery" wins over "banner". If neither key is present, banners keeps the
        // list from the previous bind.
        if (bundle.getSerializable("key_banner_gallery") != null) {
            banners = (List<CmsItemVO>) bundle.getSerializable("key_banner_gallery");
        } else if (bundle.getSerializable("banner") != null) {
            banners = (List<CmsItemVO>) bundle.getSerializable("banner");
        }

        autoPlay = bundle.getBoolean("key_auto_play", false);
        // Reset so that a rebind with the same banner count starts at the first page, since the
        // start index is read only when the dots are rebuilt.
        currentIndex = 0;

        // Applied only when setupBanners rebuilds the indicator row; an out-of-range value falls
        // back to 0 there.
        int startIndex = (bundle.getInt("key_start_index", 0));
        setupBanners(this, banners, startIndex);
    }

    // ------------------------------------------
    // - Handler
    // ------------------------------------------
    private Handler handler;
    
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentIndex = position;
            // The modulo maps a looping pager position onto a banner, e.g. position 7 with 3
            // banners selects dot 1.
            int index = position % banners.size();
            selectIndicator(BannerHolder2.this, index);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging, settling and idle all cancel the pending advance; only SCROLL_STATE_IDLE
            // clears userScrolling and schedules it again.
            stopAutoPlay();
            userScrolling = true;

            switch (state) {
                // viewpager is not scrolling
                case ViewPager.SCROLL_STATE_IDLE:
                    userScrolling = false;

                    // resume
                    startAutoPlay();
                    break;
            }
        }
    };

    private final Runnable autoPlayRunnable = new Runnable() {


        @Override
        public void run() {
            try {
                // do banner scrolling
                if (!userScrolling && bannerPager != null && banners != null) {
                    // The dot is computed from the next position before currentIndex is
                    // incremented, so the dot and the page shown stay matched.
                    int index = (currentIndex + 1) % banners.size();
                    currentIndex++;

                    bannerPager.setCurrentItem(currentIndex);
                    selectIndicator(BannerHolder2.this, index);
                }

                // loop auto play
                handler.postDelayed(autoPlayRunnable, autoPlayInterval);
            } catch (Exception e) {
                // If an exception is thrown before the repost, the loop ends until startAutoPlay
                // is called again.
                App.recordException(e);
            }
        }
    };

    // ------------------------------------------
    // - Banner Pager
    // ------------------------------------------

    private void setupBanners(BannerHolder2 holder, List<CmsItemVO> bannerList, int startIndex) {
        // stop auto play
        stopAutoPlay();

        // A null list and an empty list both count as zero banners.
        int bannerSize = (bannerList != null && bannerList.size() > 0) ? bannerList.size() : 0;
        // Dots and auto-play need at least two banners; a single banner shows a static page with
        // the dot row invisible.
        boolean hasIndicator = bannerSize != 0 && 1 < bannerSize;
        // Dots are rebuilt only when the banner count differs from the existing dot count, so
        // rebinding a list of the same size keeps the current dots and currentIndex.
        boolean needSetUpIndicator = bannerSize != 0 && bannerList.size() != holder.indicatorRow.getChildCount();
        int indicatorVisible = hasIndicator ? View.VISIBLE : View.INVISIBLE;
        autoPlay = hasIndicator;

        // create indicator
        if (needSetUpIndicator) {
            App.logInfo(logTag, "Banner Indicator Setup mBanners:" + bannerList.size() + ", startIndex:" + startIndex);
            // Clamps the start index to 0..size-1 and uses 0 otherwise, e.g. size 3 with start 3
            // gives 0.
            currentIndex = (startIndex < 0 || bannerSize <= startIndex) ? 0 : startIndex;
            holder.indicatorRow.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(itemView.getContext());
            // A single LayoutParams object is shared by every dot.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
            params.setMarginStart(indicatorSize);
            for (int i = 0; i < bannerSize; i++) {
                ImageView img = (ImageView) inflater.inflate(R.layout.item_pager_indicator, null);
                img.setLayoutParams(params);
                img.setSelected(false);
                img.setBackground(ContextCompat.getDrawable(getContext(), indicatorBackground));
                holder.indicatorRow.addView(img);
            }
            holder.indicatorRow.getChildAt(currentIndex).setSelected(true);
        }

        // setup banner pager
        if (bannerAdapter == null) {
            if (clickHandler != null) {
                bannerAdapter = new BannerAdapter(clickHandler);
            } else {
                bannerAdapter = new BannerAdapter(clickListener);
            }
            bannerAdapter.setLayoutId(displayMode);
            bannerAdapter.setCorner(nestedScrolling);
            holder.bannerPager.setAdapter(bannerAdapter);
        } else {
            bannerAdapter.recycleAll();
        }
        bannerAdapter.setBanners(bannerList);
        bannerAdapter.notifyDataSetChanged();

        // setup Indicator
        holder.bannerPager.removeOnPageChangeListener(pageChangeListener);
        holder.bannerPager.addOnPageChangeListener(pageChangeListener);
        holder.bannerPager.setCurrentItem(currentIndex);
        holder.indicatorRow.setVisibility(indicatorVisible);
        selectIndicator(BannerHolder2.this, currentIndex);

        // start auto play
        startAutoPlay();
    }

    private void selectIndicator(BannerHolder2 holder, int index) {
        App.logVerbose(logTag, "setIndicatorIndex() index:" + index);
        if (holder != null) {
            int count = holder.indicatorRow.getChildCount();
            // no indicators to select when there are no banners
            if (count == 0) {
                return;
            }
            // Wraps indices that run past the dot count, e.g. index 7 with 3 dots selects dot 1.
            index = index % count;
            App.logInfo(logTag, "setIndicatorIndex() count:" + count);
            for (int i = 0; i < count; i++) {
                holder.indicatorRow.getChildAt(i).setSelected(index == i);
            }
        }
    }
}
