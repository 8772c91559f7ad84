/*
 * Recycler adapter for a category panel that shows a mix of sections, each item a Bundle whose
 * keys decide its section. getItemViewType maps a key to a type number, onCreateViewHolder
 * inflates the layout and builds the holder for that number, and binding hands the Bundle to the
 * holder. Banner holders are told to stop auto-play when they are recycled.
 */
package com.fe.calroro.ui.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.ui.adapter.holder.BannerHolder2;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.BrandRecommendHolder;
import com.fe.calroro.ui.adapter.holder.CategorySampleHolder;
import com.fe.calroro.ui.adapter.holder.CuratorListHolder;
import com.fe.calroro.ui.adapter.holder.RankingProductHolder;
import com.fe.calroro.ui.adapter.holder.SpecialEventHolder;
import com.fe.calroro.ui.adapter.holder.TitleHolder2;
import com.fe.calroro.ui.adapter.holder.TodayPromoHolder;
import com.calroro.mobileapp.R;

/**
 * CategoryPanelAdapter
 *
 */
public class CategoryPanelAdapter extends BaseRecyclerAdapter<Bundle, BaseHolder<Bundle>> {

    /**
     * Passed to the ranking-product and category-sample holders; it is kept apart from the base
     * class's own click listener, which this constructor leaves unset.
     */
    private View.OnClickListener clickListener14;
    /**
     * Passed to the banner, brand, promo, event and curator holders; the base class's item click
     * listener is not set by this constructor.
     */
    private OnItemClickListener itemClickListener2;

    public CategoryPanelAdapter(View.OnClickListener clickListener,
                                OnItemClickListener listener) {
        this.clickListener14 = clickListener;
        this.itemClickListener2 = listener;
    }

    @Override
    public BaseHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater i = LayoutInflater.from(parent.getContext());
        BaseHolder holder = null;
        switch (viewType) {
            // Type 0: a bundle holding "title" becomes a section title row with no listener.
            case 0:
                holder = new TitleHolder2(i.inflate(R.layout.component_cateogry_panel,
                        parent,
                        false));
                break;
            case 1:
                holder = new RankingProductHolder(
                        i.inflate(R.layout.component_category_recycler_view,
                                parent,
                                false),
                        clickListener14);
                break;
            case 2:
                holder = new CategorySampleHolder(
                        i.inflate(R.layout.component_horizontal_list,
                                parent,
                                false),
                        clickListener14);
                break;
            // Type 4: the banner turns off nested scrolling and uses the category banner item
            // layout with the black-and-red pager indicator.
            case 4:
                holder = new BannerHolder2(
                                i.inflate(R.layout.layer_banner,
                                        parent,
                                        false),
                                itemClickListener2);
                ((BannerHolder2)holder).setNestedScrolling(false);
                ((BannerHolder2)holder).setDisplayMode(R.layout.item_category_banner);
                ((BannerHolder2)holder).setIndicatorBackground(R.drawable.bg_pager_indicator_black_red);
                break;
            // Types 1 and 5 to 8 all inflate the same recycler-view layout; only the holder class
            // and its listener differ.
            case 5:
                holder = new BrandRecommendHolder(
                            i.inflate(R.layout.component_category_recycler_view,
                                    parent,
                                    false),
                            itemClickListener2);
                break;
            case 6:
                holder = new TodayPromoHolder(
                            i.inflate(R.layout.component_category_recycler_view,
                                        parent,
                                        false),
                            itemClickListener2);
                break;
            case 7:
                holder = new SpecialEventHolder(
                            i.inflate(R.layout.component_category_recycler_view,
                                    parent,
                                    false),
                            itemClickListener2);
                break;
            case 8:
                 holder = new CuratorListHolder(
                            i.inflate(R.layout.component_category_recycler_view,
                                    parent,
                                    false),
                            itemClickListener2);
                 break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder<Bundle> holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public void onViewRecycled(BaseHolder holder) {
        super.onViewRecycled(holder);
        // Halts banner auto-play once its holder leaves the screen and is recycled.
        if (holder instanceof BannerHolder2) {
            ((BannerHolder2)holder).stopAutoPlay();
        }
    }

    @Override
    public int getItemViewType(int position) {
        Bundle args = getItem(position);
        // Keys are tested in this order and the first match wins: a Bundle with both "title" and
        // "key_banner_gallery" gets type 0, not 4, and "key_banner_gallery" is checked before
        // "ranking_product" even though it maps to a higher number. A Bundle with none of these
        // keys yields -1.
        return (args.containsKey("title")) ? 0 :
                (args.containsKey("key_banner_gallery")) ? 4 :
                (args.containsKey("ranking_product")) ? 1 :
                (args.containsKey("category")) ? 2 :
                (args.containsKey("brandRecommend")) ? 5 :
                (args.containsKey("todayPromo")) ? 6 :
                (args.containsKey("specialEvent")) ? 7 :
                (args.containsKey("curatorList")) ? 8 : -1;
    }
}
