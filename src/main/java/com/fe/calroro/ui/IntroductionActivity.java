/*
 * Shows a swipeable introduction pager with a row of page dots beneath it and a start text that
 * appears only on the last page. onCreate inflates the layout, looks up the views and then wires
 * the pager through setupPager. Each page change rebuilds the dots around the new position and
 * toggles the start text, animating it in when the last page is reached. Both exits reset the
 * stored intro flag, forward this screen's intent extras to the home screen and finish this
 * activity.
 */
package com.fe.calroro.ui;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.ui.activity.ActivityFactory;
import com.fe.calroro.ui.adapter.IntroduceAdapter;
import com.fe.calroro.ui.superclass.BaseActivity;
import com.fe.calroro.util.AnimationUtils2;
import com.calroro.mobileapp.R;

/**
 * Intro pager shown before the home screen; leaving goes through openHome, either from the start
 * text or a tap on the last page.
 */
public class IntroductionActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager pager;
    private TableRow indicatorRow;
    private View startTextView;

    private IntroduceAdapter adapter;
    /**
     * Duration handed to AnimationUtils2.createAnimator each time the start text is revealed.
     */
    private final long animationDuration = 500;
    /**
     * Placeholder pixel values; setupPager overwrites both from dimension resources before any
     * indicator is built.
     */
    private int bannerPadding = 2;
    private int bannerHeight = 2;

    @Override
    protected String getScreenName() {
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_introduction);

        // Clears the window background drawable, so only the inflated layout is drawn behind the
        // pager.
        getWindow().setBackgroundDrawable(null);

        // Must run before setupPager, which dereferences the views looked up here.
        findViews();
        setupPager();
    }

    private void openHome() {
        SessionPrefs.resetIntroShown(this);
        // Extras may be null when the launching intent carried none; they are passed on as they
        // are to the home intent, and finish keeps back navigation from returning here.
        Bundle bundle = getIntent().getExtras();
        startActivity(ActivityFactory.getLaunchIntentWithData(this, ActivityFactory.Target.Home, bundle));
        finish();
    }

    private void findViews() {
        indicatorRow = findViewById(R.id.indicatorRow);
        pager = findViewById(R.id.pager);
        startTextView = findViewById(R.id.text_start);
    }

    /**
     * Dimension resources are read first because updateIndicators, called at the end, sizes every
     * dot from them; the adapter is also assigned before that call reads its page count.
     */
    private void setupPager() {
        bannerPadding = getResources().getDimensionPixelSize(R.dimen.bannerindicator_padding);
        bannerHeight = getResources().getDimensionPixelSize(R.dimen.bannerindicator_height);
        startTextView.setOnClickListener(startClickListener);

        adapter = new IntroduceAdapter();
        adapter.setPageListener(itemClickListener);
        pager.addOnPageChangeListener(pageChangeListener);
        pager.setAdapter(adapter);

        // The start text begins hidden; only onPageSelected makes it visible.
        setStartVisibility(View.GONE);
        updateIndicators(0);
    }

    private void updateIndicators(int position) {
        indicatorRow.removeAllViews();

        // One params object is shared by all dots: a square of bannerHeight per side with a
        // bannerPadding margin all round. For four pages and position 2, four dots are added and
        // only the third is selected.
        TableRow.LayoutParams indicatorParams = new TableRow.LayoutParams(bannerHeight, bannerHeight);
        indicatorParams.setMargins(bannerPadding, bannerPadding, bannerPadding, bannerPadding);

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            ImageView indicatorView = (ImageView) View.inflate(this, R.layout.item_pager_indicator_black_gray, null);
            indicatorView.setSelected((i == position));
            indicatorView.setLayoutParams(indicatorParams);

            indicatorRow.addView(indicatorView);
        }
    }

    private void setStartVisibility(int visibility) {
        startTextView.setVisibility(visibility);
    }

    private boolean isLastPage(int position) {
        // With four pages only position 3 matches; an empty adapter gives -1, which no position
        // equals.
        return (position == adapter.getCount() - 1);
    }

    private final View.OnClickListener startClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Only the start text is given this listener, so any other id falls through to the
                // default branch.
                case R.id.text_start:
                    openHome();
                    break;
                default:
                    break;
            }
        }
    };

    private final IntroduceAdapter.OnPageClickListener itemClickListener = new IntroduceAdapter.OnPageClickListener() {

        @Override
        public void onPageClick(Object clickData) {
            // The adapter must deliver the tapped page index boxed as an Integer; taps on any page
            // but the last are ignored.
            int dataIndex = (Integer)clickData;
            if (isLastPage(dataIndex)) {
                openHome();
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            updateIndicators(position);

            // The animator is started before the view is made visible and runs again each time the
            // last page is selected; selecting any other page hides the text.
            int visibility = isLastPage(position) ? View.VISIBLE : View.GONE;
            if (visibility == View.VISIBLE) {
                AnimationUtils2.createAnimator(startTextView, animationDuration).start();
            }
            setStartVisibility(visibility);
        }
    };
}
