/*
 * Builds the home screen list from Bundles, each describing one panel. The int under "style" picks
 * the row type, onCreateViewHolder turns that type into a layout and holder, and binding passes
 * the whole Bundle to the holder. Every row holder gets the click listener passed to the
 * constructor. Each bind also logs an appearance event named after the Bundle's "dataSource"
 * string, when one is present.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ec.essential.analysis.BaseTracker;
import com.fe.calroro.provider.TrackingManager;
import com.fe.calroro.ui.adapter.holder.BannerHolder2;
import com.fe.calroro.ui.adapter.holder.BannerViewHolder;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.CardGalleryViewHolder;
import com.fe.calroro.ui.adapter.holder.CouponViewHolder;
import com.fe.calroro.ui.adapter.holder.InterestViewHolder;
import com.fe.calroro.ui.adapter.holder.ProductRowViewHolder;
import com.fe.calroro.ui.adapter.holder.SingleProductViewHolder;
import com.calroro.mobileapp.R;

public class HomeListAdapter extends BaseRecyclerAdapter<Bundle, BaseHolder<Bundle>> {

    public HomeListAdapter(View.OnClickListener clickListener) {
        super(clickListener);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public BaseHolder<Bundle> onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View.OnClickListener clickListener = getClickListener();
        // Types 1 and 8 share one gallery layout but use different holders. Any type not listed,
        // including the 0 that a Bundle without a "style" key yields, falls back to a single
        // product row.
        switch (viewType) {
            case 1:
            {
                View view = inflater.inflate(R.layout.layer_home_list_gallery, parent, false);
                return new ProductRowViewHolder(view, clickListener);
            }
            case 8:
            {
                View view = inflater.inflate(R.layout.layer_home_list_gallery, parent, false);
                return new CardGalleryViewHolder(view, clickListener);
            }
            case 7:
            {
                View view = inflater.inflate(R.layout.layer_banner, parent, false);
                BannerHolder2 holder = new BannerHolder2(view, clickListener);
                // Only banner rows get nested scrolling and a gray pager indicator background, set
                // once when the holder is created.
                holder.setNestedScrolling(true);
                holder.setIndicatorBackground(R.drawable.bg_pager_indicator_gray_gray);
                return holder;
            }
            case 9:
            {
                View view = inflater.inflate(R.layout.layer_home_page_channel_fcoin, parent, false);
                return new BannerViewHolder(view, clickListener);
            }
            case 10:
            {
                View view = inflater.inflate(R.layout.layer_home_coupon, parent, false);
                return new CouponViewHolder(view, clickListener);
            }
            case 11:
            {
                View view = inflater.inflate(R.layout.layer_home_interest, parent, false);
                return new InterestViewHolder(view, clickListener);
            }
            default:
            {
                View view = inflater.inflate(R.layout.item_home_product_single, parent, false);
                return new SingleProductViewHolder(view, clickListener);
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseHolder<Bundle> holder, int position) {
        Bundle item = getItem(position);
        holder.bind(item);
        String dataSource = item.getString("dataSource");
        // The appearance event fires on every bind, so a panel that is scrolled off screen and
        // back is tracked again.
        trackAppearance(holder.itemView.getContext(), dataSource);
    }

    @Override
    public int getItemViewType(int position) {
        Bundle item = getItem(position);
        return item.getInt("style");
    }

    private void trackAppearance(Context context, String screenName) {
        // A null or empty dataSource sends no event. Otherwise the screen name is the
        // home_panel_appear string formatted with the dataSource value.
        if (!TextUtils.isEmpty(screenName)) {
            Bundle data = new Bundle();
            data.putString("screenName", context.getString(R.string.home_panel_appear, screenName));
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.Appearance.toString(), data);
        }
    }
}
