/*
 * Builds the home screen as a list of panels, each described by a Bundle whose keys decide the
 * panel type. getItemViewType maps the first key that matches to a numeric view type, and
 * onCreateViewHolder turns that type into a layout and a holder. onBindViewHolder hands the whole
 * Bundle to the holder and sends an appearance event when the Bundle names a data source.
 * Product-style holders get the product click listener, banners get the panel listener and section
 * titles get the footer listener. Auto-playing banners are stopped when their row is recycled.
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
import com.fe.calroro.ui.adapter.holder.BannerHolder;
import com.fe.calroro.ui.adapter.holder.BannerHolder2;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.fe.calroro.ui.adapter.holder.CornerGalleryViewHolder;
import com.fe.calroro.ui.adapter.holder.DashboardShortcutViewHolder;
import com.fe.calroro.ui.adapter.holder.FooterViewHolder;
import com.fe.calroro.ui.adapter.holder.KeywordViewHolder;
import com.fe.calroro.ui.adapter.holder.ProductGalleryViewHolder;
import com.fe.calroro.ui.adapter.holder.ProductGridViewHolder;
import com.fe.calroro.ui.adapter.holder.ProductGridViewHolder2;
import com.fe.calroro.ui.adapter.holder.PromoEventViewHolder;
import com.fe.calroro.ui.adapter.holder.SectionTitleViewHolder;
import com.fe.calroro.ui.adapter.holder.SingleProductViewHolder;
import com.calroro.mobileapp.R;

/**
 * 首頁面板Adapter
 */

public class HomePanelAdapter extends BaseRecyclerAdapter<Bundle, BaseHolder<Bundle>> {
    private final String TAG = HomePanelAdapter.class.getSimpleName();
    /**
     * Stored from the constructor; the shown methods take the context from the views instead.
     */
    private Context context = null;

    /**
     * Shared by the single product, grid, gallery, keyword, shortcut and promo holders.
     */
    private View.OnClickListener productClickListener;
    /**
     * Given to both banner holders, BannerHolder2 and BannerHolder.
     */
    private OnItemClickListener panelListener;
    /**
     * Given only to section title holders (types 0, 10 and 11); FooterViewHolder is built without
     * a listener.
     */
    private View.OnClickListener footerClickListener;

    public HomePanelAdapter(Context context,
                            View.OnClickListener productClickListener,
                            OnItemClickListener panelListener,
                            View.OnClickListener footerClickListener) {
        super();
        this.context = context;
        this.productClickListener = productClickListener;
        this.panelListener = panelListener;
        this.footerClickListener = footerClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id 0, so ids carry nothing about which panel is shown.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Keys are tested in this order and the first hit wins, so a Bundle holding both key_title
        // and key_footer becomes a title (0). A Bundle that matches no key gets -1, which the
        // default branch of onCreateViewHolder turns into a single product panel.
        Bundle item = (Bundle) getItem(position);
        if (item.containsKey("key_title")) return 0;
        if (item.containsKey("key_transparent_title")) return 11;
        if (item.containsKey("look_more")) return 10;
        if (item.containsKey("key_product_single")) return 1;
        if (item.containsKey("key_product_lister")) return 2;
        if (item.containsKey("key_product_gallery")) return 3;
        if (item.containsKey("key_product_corner_gallery")) return 12;
        if (item.containsKey("key_product_grid_gallery")) return 9;
        if (item.containsKey("key_keyword_gallery")) return 4;
        if (item.containsKey("key_banner_gallery")) return 5;
        if (item.containsKey("key_shortcut_dashboard")) return 6;
        if (item.containsKey("key_promo_event_gallery")) return 7;
        if (item.containsKey("key_transparent_footer")) return 20;
        if (item.containsKey("key_footer")) return 19;
        if (item.containsKey("key_banner_single")) return 8;
        return -1;
    }

    @Override
    public BaseHolder<Bundle> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        BaseHolder<Bundle> holder;
        switch(viewType) {
            // Plain, transparent and look-more titles share one layout and SectionTitleViewHolder.
            case 0:
            case 11:
            case 10: {
                View view = inflater.inflate(R.layout.layer_home_panel, viewGroup, false);
                holder = new SectionTitleViewHolder(view, footerClickListener);
                break;
            }
            case 1: {
                View view = inflater.inflate(R.layout.item_home_product_single, viewGroup, false);
                holder = new SingleProductViewHolder(view, productClickListener);
                break;
            }
            case 2: {
                View view = inflater.inflate(R.layout.layer_home_product_lister, viewGroup, false);
                holder = new ProductGridViewHolder(view, productClickListener);
                break;
            }
            // The grid gallery (9) reuses the lister layout but binds with ProductGridViewHolder2.
            case 9: {
                View view = inflater.inflate(R.layout.layer_home_product_lister, viewGroup, false);
                holder = new ProductGridViewHolder2(view, productClickListener);
                break;
            }
            case 3: {
                View view = inflater.inflate(R.layout.layer_home_product_gallery, viewGroup, false);
                holder = new ProductGalleryViewHolder(view, productClickListener);
                break;
            }
            // The corner gallery (12) reuses the product gallery layout with a different holder.
            case 12: {
                View view = inflater.inflate(R.layout.layer_home_product_gallery, viewGroup, false);
                holder = new CornerGalleryViewHolder(view, productClickListener);
                break;
            }
            case 4: {
                View view = inflater.inflate(R.layout.layer_home_keyword_gallery, viewGroup, false);
                holder = new KeywordViewHolder(view, productClickListener);
                break;
            }
            // Banner gallery: nested scrolling is turned off, each page uses item_home_banner and
            // the pager indicator gets its own background drawable.
            case 5: {
                View view = inflater.inflate(R.layout.layer_banner, viewGroup, false);
                holder = new BannerHolder2(view, panelListener);
                ((BannerHolder2)holder).setNestedScrolling(false);
                ((BannerHolder2)holder).setDisplayMode(R.layout.item_home_banner);
                ((BannerHolder2)holder).setIndicatorBackground(R.drawable.bg_pager_indicator_black_red);
                break;
            }
            case 6: {
                View view = inflater.inflate(R.layout.layer_home_shortcut_dashboard, viewGroup, false);
                holder = new DashboardShortcutViewHolder(view, productClickListener);
                break;
            }
            case 7: {
                View view = inflater.inflate(R.layout.layer_home_promo_event_gallery, viewGroup, false);
                holder = new PromoEventViewHolder(view, productClickListener);
                break;
            }
            // A single banner (8) inflates the banner item layout directly and uses the plain
            // BannerHolder.
            case 8: {
                View view = inflater.inflate(R.layout.item_home_banner, viewGroup, false);
                holder = new BannerHolder(view, panelListener);
                break;
            }
            // Both footer types share one layout and a holder with no click listener.
            case 19:
            case 20: {
                View view = inflater.inflate(R.layout.layer_home_footer, viewGroup, false);
                holder = new FooterViewHolder(view);
                break;
            }
            // Catches -1 and any other unmatched type, and falls back to a single product panel.
            default: {
                View view = inflater.inflate(R.layout.item_home_product_single, viewGroup, false);
                holder = new SingleProductViewHolder(view, productClickListener);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder<Bundle> holder, int position) {
        // Tags the row view with the position it was bound at, stored as an Integer.
        holder.itemView.setTag(Integer.valueOf(position));
        Bundle item = (Bundle) getItem(position);
        holder.bind(item);

        // The appearance event is sent on every bind, so a panel that scrolls back into view and
        // is bound again is tracked again. Bundles without key_data_source are not tracked. The
        // screen name is the home_panel_appear string with the data source filled in.
        String dataSource = item.getString("key_data_source");
        if (!TextUtils.isEmpty(dataSource)) {
            Bundle params = new Bundle();
            params.putString("screenName",
                    holder.itemView.getContext().getString(R.string.home_panel_appear, dataSource));
            TrackingManager.getInstance().trackEvent(BaseTracker.Event.Appearance.toString(), params);
        }
    }

    @Override
    public void onViewRecycled(BaseHolder<Bundle> holder) {
        // The base recycling runs first. BannerHolder2 is the only holder here with auto-play to
        // stop.
        super.onViewRecycled(holder);
        if (holder instanceof BannerHolder2) {
            ((BannerHolder2)holder).stopAutoPlay();
        }
    }
}
