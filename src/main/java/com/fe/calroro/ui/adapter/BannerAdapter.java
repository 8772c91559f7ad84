/*
 * A view pager adapter that shows CMS banners as endlessly scrolling pages and reuses page views
 * through a pool. When the pager drops a page, destroyItem releases that page's holder and keeps
 * the view. instantiateItem takes a pooled view, or inflates a new one if none is free, then binds
 * the banner for the wrapped index. setBanners, setLayoutId and setCorner are expected before
 * pages are built, because a view keeps whatever layout it was inflated with.
 */
package com.fe.calroro.ui.adapter;

import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.calroro.mobileapp.R;

import java.util.LinkedList;
import java.util.List;

public class BannerAdapter extends BasePagerAdapter {

    /**
     * Source list for pages. The adapter holds this reference and does not make a copy.
     */
    private List<CmsItemVO> banners;

    /**
     * Views the pager has destroyed, kept for reuse. Each view's tag is its ImageBannerHolder.
     */
    private LinkedList<View> recycledViews = new LinkedList<>();
    private View.OnClickListener clickListener;
    private BaseRecyclerAdapter.OnItemClickListener itemListener;
    /**
     * Zero means the layout is picked by isCorner in resolveLayout.
     */
    private int layoutId = 0;

    private boolean isCorner = false;

    public BannerAdapter(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public BannerAdapter(BaseRecyclerAdapter.OnItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Releases the holder of every pooled view and then empties the pool, so the next
     * instantiateItem calls inflate fresh views.
     */
    public void recycleAll() {
        for (View view : recycledViews) {
            releaseTag(view.getTag());
        }
        recycledViews.clear();
    }

    public void setBanners(List<CmsItemVO> banners) {
        this.banners = banners;
    }

    public void setLayoutId(int layoutId){
        this.layoutId = layoutId;
    }

    public void setCorner(boolean corner) {
        isCorner = corner;
    }

    /**
     * Number of actual banners, as opposed to the virtual page count reported by getCount.
     */
    public int getRealCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The holder is released before the view goes back into the pool, so a reused view never
        // shows the old banner's state.
        View recycled = (View) object;
        releaseTag(recycled.getTag());
        container.removeView(recycled);
        recycledViews.add(recycled);
    }

    @Override
    public int getCount() {
        // With more than one banner, the count is Integer.MAX_VALUE so the user can keep swiping.
        // One banner gives a single page that does not scroll, and no banners give zero pages.
        return banners == null ? 0 : banners.size() > 1 ? Integer.MAX_VALUE : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realCount = getRealCount();
        // Maps a virtual position onto a real banner. For example, position 7 with 3 banners gives
        // index 1.
        final int index = position % realCount;
        CmsItemVO item = banners.get(index);
        // Stores the real index on the model so the holder and its click handling can see which
        // banner this is.
        item.setIndex(index);

        View view;
        ImageBannerHolder holder;
        if (recycledViews.size() == 0) {
            view = (ViewGroup) LayoutInflater.from(container.getContext()).
                    inflate(resolveLayout(isCorner, layoutId), container, false);

            // If both listeners are set, the item listener wins. The choice is fixed when the view
            // is created.
            if(itemListener!=null){
                holder = new ImageBannerHolder(view, itemListener);
            }else {
                holder = new ImageBannerHolder(view, clickListener);
            }
            view.setTag(holder);
        } else {
            // Pooled views are taken in the order they were destroyed. Their holder is reused and
            // only rebound.
            view = recycledViews.removeFirst();
            holder = (ImageBannerHolder) view.getTag();
        }
        holder.setBanner(item);

        container.addView(view);
        return view;
    }

    /**
     * A nonzero layoutId overrides the corner flag entirely.
     */
    private int resolveLayout(boolean isCorner , int layoutId) {
        int layout = layoutId;
        if(layoutId == 0) {
            if(isCorner) {
                layout = R.layout.item_home_corner_banner;
            }else{
                layout = R.layout.item_home_banner;
            }
        }
        return layout;
    }

    private void releaseTag(Object tag) {
        if (tag instanceof ImageBannerHolder) {
            ImageBannerHolder holder = (ImageBannerHolder) tag;
            holder.recycle();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // With the small corner banner layout, every page reports POSITION_NONE.
        // notifyDataSetChanged then destroys and rebuilds all pages instead of keeping the
        // existing ones.
        return R.layout.item_home_corner_small_banner == layoutId ? PagerAdapter.POSITION_NONE : super.getItemPosition(object);
    }
}
