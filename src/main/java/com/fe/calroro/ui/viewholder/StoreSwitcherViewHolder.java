/*
 * Drives a store switcher screen made of a sector ViewPager of theme pages, a banner pager held by
 * BannerPagerHolder, an arc and background tinted with the current theme's color, and a close
 * button. bindTheme feeds the theme list to both pagers and sizes the sector pager's offscreen
 * limit and negative page margin so several themes show side by side. The page transformer shrinks
 * and lowers the off-centre pages. While the sector pager scrolls, the tint and banner follow its
 * current item; once it settles, the adapter's wrapPosition may jump it to another index without
 * animation. Theme, banner-item, banner-area and close events are reported to a
 * StoreSwitcherListener.
 */
package com.fe.calroro.ui.viewholder;

import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.App;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.ThemeInfo;
import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.StoreSwitcherPagerAdapter;
import com.fe.calroro.ui.customview.ArcView;
import com.fe.calroro.ui.customview.ContainerViewPager;
import com.calroro.mobileapp.R;

import java.io.Serializable;
import java.util.List;

public class StoreSwitcherViewHolder extends BaseViewHolder {

    private final String TAG = StoreSwitcherViewHolder.class.getSimpleName();

    /**
     * Extra pages added to the theme count when applyThemes sets the offscreen page limit.
     */
    private final int sidePadding = 2;

    private final float scaleBase = 1.0f;

    /**
     * Position step between neighbouring pages, 1/(themes-1), which scales the transformer's
     * vertical drop; while it is 0, pages get no drop at all.
     */
    private float pageSpacing = 0.0f;

    private final ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {

        private final int pageCount = 3;

        private final float minOffset = 0.0f;

        private final float maxOffset = 1.0f;

        private final float scaleValue = 0.82f; // scaleMin

        @Override
        public void transformPage(View page, float position) {
            // Only positions from -1 to 1 are styled, and pages beyond that keep whatever scale
            // and translation they last had. Only a page at exactly 0 keeps full size, so during a
            // drag every page in range shrinks to 82 percent. Each page drops by a third of the
            // icon size, in integer pixels, times the absolute value of position / pageSpacing.
            // With 4 themes, pageSpacing is 1/3, so with a 90 px icon a page at 1/3 drops 30 px
            // and a page at 2/3 drops 60 px.
            if (position < -1.0f) {
                // This page is way off-screen to the left.
            } else if (position <= maxOffset) {
                float offset = (0.0f == pageSpacing) ? 0.0f
                        : getContext().getResources().getDimensionPixelSize(R.dimen.store_icon_size)/pageCount
                        * Math.abs(position/pageSpacing);

                if (minOffset != position) {
                    page.setScaleX(scaleValue);
                    page.setScaleY(scaleValue);
                } else {
                    page.setScaleX(scaleBase);
                    page.setScaleY(scaleBase);
                }

                page.setTranslationY(offset);
            } else {
                // This page is way off-screen to the right.
            }
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        // Page from the last onPageSelected, or -1 when no wrap check is pending.
        private int currentPage = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Uses the pager's current item rather than the scroll position argument, so the tint
            // and banner switch when the current item changes mid-drag.
            final int diskPosition = sectorPager.getCurrentItem();

            ThemeVO theme = getThemeAt(diskPosition);

            if (null != theme) {
                applyBackgroundColor(theme.getThemeColor());
                bannerHolder.setCurrentBanner(diskPosition, true);
            }
        }

        @Override
        public void onPageSelected(int newPage) {
            currentPage = newPage;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // After a selection, once scrolling stops, the adapter maps the page to its wrapped
            // index; if it returns -1 nothing moves and the check stays pending. The jump is not
            // animated. currentPage is cleared after setPage, so any selection that the jump
            // itself reports is dropped as well.
            if ((-1 != currentPage) && (ViewPager.SCROLL_STATE_IDLE == state)) {
                final int wrapPage = pagerAdapter.wrapPosition(currentPage);
                if (-1 != wrapPage) {
                    bannerHolder.setCurrentBanner(wrapPage, false);
                    setPage(wrapPage, false);
                    currentPage = -1;
                }
            }
        }
    };

    private StoreSwitcherListener listener;

    private ThemeInfo themeInfo;

    private ArcView arcView;

    private ViewGroup backgroundView;

    private ViewPager sectorPager;

    private View closeButton;

    private StoreSwitcherPagerAdapter pagerAdapter;

    private BannerPagerHolder bannerHolder;

    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            notifyCloseClick();
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener<CmsItemVO> itemClickListener = new BaseRecyclerAdapter.OnItemClickListener<CmsItemVO>() {
        @Override
        public void onItemClick(CmsItemVO cmsItemVO) {
            notifyItemClick(cmsItemVO);
        }
    };

    private BaseRecyclerAdapter.OnItemClickListener<Bundle> themeClickListener = new BaseRecyclerAdapter.OnItemClickListener<Bundle>() {
        @Override
        public void onItemClick(Bundle data) {
            // The adapter reports a tapped theme as a Bundle with its index under "pos" and the
            // theme under "data". Only a ThemeVO payload is acted on: the pager scrolls to that
            // index unless it is -1 (the default when "pos" is absent), and the theme is reported.
            if (null != data) {
                int posIndex = data.getInt("pos", -1);

                Serializable theme = data.getSerializable("data");
                if (theme instanceof ThemeVO) {
                    selectPage(posIndex);
                    notifyThemeClick((ThemeVO) theme);
                }
            }
        }
    };

    private ContainerViewPager.TouchHitListener bannerPageListener = new ContainerViewPager.TouchHitListener() {
        @Override
        public void onTouchHit(int position) {
            // A touch hit anywhere on the banner pager, whatever the position, is reported as a
            // close.
            notifyCloseClick();
        }
    };

    public StoreSwitcherViewHolder(View view) {
        super(view);

        initViews();
    }

    public void setListener(StoreSwitcherListener listener) {
        this.listener = listener;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
     * anything other than #RRGGBB or #AARRGGBB or a named color; a null or empty color leaves the
     * tint unchanged.
     */
    public void applyBackgroundColor(String color) {
        if (!TextUtils.isEmpty(color)) {
            int colorInt = Color.parseColor(color);

            if (null != arcView) {
                arcView.setArcColor(colorInt);
            }

            if (null != backgroundView) {
                backgroundView.setBackgroundColor(colorInt);
            }
        }
    }

    /**
     * Needs the bannerHolder and pagerAdapter that initViews creates. A null ThemeInfo is stored
     * but changes nothing on screen.
     */
    public void bindTheme(ThemeInfo theme) {
        this.themeInfo = theme;

        if (null != themeInfo) {
            List<ThemeVO> themes = themeInfo.getThemeList();

            bannerHolder.bindData(themeInfo);

            applyThemes(themes);
        }
    }

    /**
     * Looks the sid up in the adapter, then animates the sector pager to that page and tints to
     * its theme. An unknown sid (-1) skips this, but the banner call still runs with the sid.
     */
    public void selectThemeAt(int sid) {
        if (null != sectorPager) {
            int position = pagerAdapter.indexOfSid(sid);

            if (-1 != position) {
                setPage(position, true);

                ThemeVO theme = getThemeAt(position);
                if (null != theme) {
                    applyBackgroundColor(theme.getThemeColor());
                }
            }

            bannerHolder.selectBannerByPosition(sid, true);
        }
    }

    public View getArcView() {
        return arcView;
    }

    public View getBackgroundView() {
        return backgroundView;
    }

    public View getCloseButton() {
        return closeButton;
    }

    public ViewPager getSectorPager() {
        return sectorPager;
    }

    public ContainerViewPager getBannerPager() {
        return (null != bannerHolder) ? bannerHolder.getBannerPager() : null;
    }

    @Override
    protected void initViews() {
        View parent = getView();
        if (null != parent) {
            arcView = parent.findViewById(R.id.view_arc);

            View bannerContainer = parent.findViewById(R.id.view_pager_banner_container);
            bannerHolder = new BannerPagerHolder(bannerContainer, itemClickListener, bannerPageListener);

            backgroundView = parent.findViewById(R.id.view_store_switcher_background);

            sectorPager = parent.findViewById(R.id.view_pager_store_sector);
            closeButton = parent.findViewById(R.id.img_close);

            if (null != sectorPager) {
                initPager();
            }

            if (null != closeButton) {
                closeButton.setOnClickListener(closeClickListener);
            }
        }
    }

    private void initPager() {
        pagerAdapter = new StoreSwitcherPagerAdapter();
        pagerAdapter.setListener(themeClickListener);

        sectorPager.addOnPageChangeListener(pageChangeListener);
        sectorPager.setAdapter(pagerAdapter);

        sectorPager.setPageTransformer(false, pageTransformer);
    }

    private void applyThemes(List<ThemeVO> themes)  {

        int themeCount = (null == themes) ? 0 : themes.size();

        // Example: 5 themes give an offscreen limit of 7, so up to 7 pages on each side of the
        // current one stay attached.
        boolean isChanged = (sectorPager.getOffscreenPageLimit() != themeCount);

        if ((0 == themeCount) || isChanged) {
            sectorPager.setOffscreenPageLimit(themeCount + sidePadding);
        }

        if (themeCount > 0) {
            // Example: 4 themes give marginCount 3 and pageSpacing 1/3.
            int marginCount = themeCount - 1;
            // A single theme leaves pageSpacing unchanged, starting at 0, and the transformer then
            // applies no drop while it is 0.
            if (marginCount > 0) {
                pageSpacing = 1.0f/marginCount;
            }

            // reuse theme count to decide page margin size
            sectorPager.setPageMargin(-calcPageMargin(themeCount));
        }

        pagerAdapter.setThemes(themes);
    }

    private void setPage(int page, boolean animate) {
        sectorPager.setCurrentItem(page, animate);
    }

    private void selectPage(int sid) {
        if (-1 != sid) {
            sectorPager.setCurrentItem(sid, true);
        }
    }

    private void notifyItemClick(CmsItemVO item) {
        if (null != listener) {
            listener.onItemClick(item);
        }
    }

    private void notifyThemeClick(ThemeVO theme) {
        if (null != listener) {
            listener.onThemeClick(theme);
        }
    }

    private void notifyCloseClick() {
        if (null != listener) {
            listener.onClose();
        }
    }

    /**
     * Returns the width left after taking out a fixed margin per page and, when the icons are
     * wider than the screen, an overlap share per page; applyThemes negates the result. Example
     * with 4 themes, 300 px icons, a 1080 px screen and a 20 px margin: the icons need 1200 px,
     * 120 px too many, so offset is 120/4/2 = 15 and the view width is 1080. The spaces are 80 +
     * 60 = 140, giving 940. themeCount must be positive, and applyThemes calls it only then.
     */
    private int calcPageMargin(int themeCount) {
        int configMargin = getContext().getResources().getDimensionPixelSize(R.dimen.store_icon_margin);
        int iconWidth = getContext().getResources().getDimensionPixelSize(R.dimen.store_icon_size);
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        int totalDefaultSpaceWidth = themeCount * (iconWidth);
        int totalViewWidth = totalDefaultSpaceWidth;
        int offset = 0;

        if (totalDefaultSpaceWidth > screenWidth) {
            offset = ((totalDefaultSpaceWidth - screenWidth) / themeCount) / 2;
            totalViewWidth = screenWidth;
        }

        int totalPageMargin = themeCount * configMargin;
        int totalSpaceWidth = totalPageMargin + (themeCount * offset);

        int finalMarginWidth = totalViewWidth - totalSpaceWidth;

        App.logInfo(TAG, "Screen width: " + screenWidth);
        App.logInfo(TAG, "StoreIconView width: " + iconWidth);
        App.logInfo(TAG, "Config each page margin width: " + configMargin);
        App.logInfo(TAG, "Total view width: " + totalViewWidth);
        App.logInfo(TAG, "Page overlapping offset: " + offset);
        App.logInfo(TAG, " >> Final total space width: " + totalSpaceWidth);
        App.logInfo(TAG, " >> Final total space margin: " + finalMarginWidth);

        return finalMarginWidth;
    }

    private synchronized ThemeVO getThemeAt(int position) {
        return pagerAdapter.getTheme(position);
    }

    public interface StoreSwitcherListener {

        void onClose();

        void onItemClick(CmsItemVO item);

        void onThemeClick(ThemeVO theme);
    }
}
