/*
 * Shows a list of themes as pages in a ContainerViewPager that rotates and shrinks the pages
 * beside the centre one. The constructor stores the click and touch-hit listeners, then runs
 * initViews, which hands them to the adapter and the pager. bindData passes the ThemeInfo theme
 * list to the adapter and sets the offscreen page limit from its size. setCurrentBanner and
 * selectBannerByPosition each turn an outside position into a page index and end in moveToPage.
 * Both selection methods do nothing while bannerAdapter is null.
 */
package com.fe.calroro.ui.viewholder;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.fe.calroro.model.ThemeInfo;
import com.fe.calroro.model.ThemeVO;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.StoreSwitcherBannerContainerPagerAdapter;
import com.fe.calroro.ui.customview.ContainerViewPager;
import com.calroro.mobileapp.R;

import java.util.List;

public class BannerPagerHolder extends BaseViewHolder {

    private BaseRecyclerAdapter.OnItemClickListener bannerCallback;
    private ContainerViewPager.TouchHitListener touchHitListener;
    private StoreSwitcherBannerContainerPagerAdapter bannerAdapter;
    private ContainerViewPager bannerPager;


    /**
     * The listeners are assigned before initViews runs, because initViews passes bannerCallback
     * and touchHitListener on to the adapter and the pager. In the other order those fields would
     * still hold their default null when they are registered.
     */
    public BannerPagerHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener,
                             ContainerViewPager.TouchHitListener hitListener) {
        super(itemView);
        bannerCallback = listener;
        touchHitListener = hitListener;
        initViews();
    }

    /**
     * A null ThemeInfo leaves the current banners as they are. A non-null one always passes its
     * theme list on, even when that list is null.
     */
    public void bindData(ThemeInfo themeInfo) {
        if(null != themeInfo) {
            updateBanners(themeInfo.getThemeList());
        }
    }

    /**
     * Given to the pager through setScrollDuration in initViews.
     */
    private final int scrollDuration = 250;
    /**
     * 額外保留的頁面數量，與主題數量相加後作為 offscreen page limit。
     */
    private final int offscreenPageLimit = 2;

    /**
     * Within one page of the centre (offset from -1 to 1), a page is scaled down to no less than
     * 82 percent. It is also rotated 30 degrees per unit of offset, pushed down by half its height
     * times the offset, and slid sideways toward the centre. Pages further out are scaled to zero,
     * so they do not show.
     */
    private final ViewPager.PageTransformer pageTransformer = new ViewPager.PageTransformer() {

        private final int pageLimit = 2;
        private final float rotationDegrees = 30;
        private final float maxScale = 1;
        private final float minScale = 0.82f;

        @Override
        public void transformPage(View view, float positionOffset) {
            int pageHeight = view.getHeight();
            int pageWidth = view.getWidth();

            float scale;
            float hOffset;
            float vOffset;

            // Example: pageHeight 400 and offset 0.5 give 400 / 2 * 0.5 = 100 px of downward
            // shift. pageHeight / 2 is integer division, so an odd height drops half a pixel.
            float cvOffset = Math.abs(pageHeight / 2 * positionOffset);
            // The value is signed, so pages on the left (negative offset) tilt counter-clockwise
            // and pages on the right tilt clockwise. An offset of 0.5 gives 15 degrees.
            float cRotationDegrees = rotationDegrees * positionOffset;

            // Both outer branches clear the rotation and the vertical shift and scale the page to
            // zero.
            if(positionOffset < -1){
                // This page is way off-screen to the left.
                view.setRotation(0);
                view.setTranslationY(0);
                view.setScaleX(0);
                view.setScaleY(0);
            }else if(positionOffset <= 1){
                // Scale falls linearly with distance from the centre but is clamped at minScale.
                // Offset 0.1 gives 0.9. Offset 0.5 gives max(0.82, 0.5) = 0.82, so any page more
                // than 0.18 from the centre shows at 82 percent.
                scale = Math.max(minScale, maxScale - Math.abs(positionOffset));
                // These are the gaps that scaling around the view's centre leaves on each side.
                // For width 300 and height 400 at scale 0.82, they are 27 px and 36 px.
                vOffset = (1 - scale) * (pageHeight) / 2;
                hOffset = (1 - scale) * (pageWidth) / 2;
                // Pages on the left move right by hOffset - vOffset / 2, and pages on the right
                // move left by the same amount. This pulls neighbours toward the centre page; with
                // the numbers above it is 27 - 18 = 9 px.
                if(0 > positionOffset){
                    view.setTranslationX(hOffset - vOffset / 2);
                }else{
                    view.setTranslationX(-hOffset + vOffset / 2);
                }

                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(cRotationDegrees);
                view.setTranslationY(cvOffset);
            }else{
                // This page is way off-screen to the right.
                view.setRotation(0);
                view.setTranslationY(0);
                view.setScaleX(0);
                view.setScaleY(0);
            }
        }
    };

    /**
     * With smoothScroll, the position is used as a page index as it is. Without it, the adapter's
     * wrapPosition maps the position first. A result of -1 means there is no page, so the pager
     * does not move.
     */
    public void setCurrentBanner(int position, boolean smoothScroll){
        if(null != bannerAdapter){
            int virtualPosition = smoothScroll ? position : bannerAdapter.wrapPosition(position);
            if(-1 != virtualPosition){
                moveToPage(virtualPosition, smoothScroll);
            }
        }
    }

    /**
     * The position is looked up through the adapter's getPositionForSid rather than used as a page
     * index. A result of -1 means no matching page, and the pager stays where it is.
     */
    public void selectBannerByPosition(int position, boolean smoothScroll){
        if(null != bannerAdapter){
            int virtualPosition = bannerAdapter.getPositionForSid(position);
            if(-1 != virtualPosition){
                moveToPage(virtualPosition, smoothScroll);
            }
        }
    }

    public ContainerViewPager getBannerPager() {
        return bannerPager;
    }

    /**
     * Returns early if the row view or the pager is missing, which leaves bannerAdapter null.
     * Swiping is turned off with setEnableScroll(false), so pages change only through
     * setCurrentBanner or selectBannerByPosition.
     */
    @Override
    protected void initViews() {
        View rows = getView();
        if(null == rows){
            return;
        }
        bannerPager = rows.findViewById(R.id.view_pager_banner_container);
        if(null == bannerPager){
            return;
        }
        bannerAdapter = new StoreSwitcherBannerContainerPagerAdapter();
        bannerAdapter.setListener(bannerCallback);
        bannerPager.setInnerViewPagerId(R.id.bannerPager);
        bannerPager.setEnableScroll(false);
        bannerPager.setOnTouchHitListener(touchHitListener);
        bannerPager.setScrollDuration(scrollDuration);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setPageTransformer(false, pageTransformer);
    }

    /**
     * The offscreen limit is the theme count plus offscreenPageLimit. For example, 5 themes give a
     * limit of 7, so the pager keeps that many pages on each side of the current one attached. A
     * null list skips the limit change but is still passed to setThemes.
     */
    private void updateBanners(List<ThemeVO> themeList) {
        if(null != themeList){
            int offscreenPagesByLimit = themeList.size() + offscreenPageLimit;
            bannerPager.setOffscreenPageLimit(offscreenPagesByLimit);
        }
        bannerAdapter.setThemes(themeList);
    }

    private void moveToPage(int nextPosition, boolean smoothScroll) {
        bannerPager.setCurrentItem(nextPosition, smoothScroll);
    }
}
