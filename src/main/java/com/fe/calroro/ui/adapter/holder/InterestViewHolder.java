/*
 * Binds an interest section made of a tag tab strip, an optional banner pager, a two-column
 * product grid and an empty/error view. findViews builds the child tab and banner holders and the
 * product adapter once, and all of them share the base holder's click listener. bindArguments
 * treats a bundle either as a refresh, which rebinds tabs and banner and replaces the grid, or as
 * a load-more page appended to the grid. The empty view is then shown or hidden by the bundle's
 * error flag.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.ui.adapter.BundleViewHolder;
import com.fe.calroro.ui.adapter.CmsProductAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class InterestViewHolder extends BundleViewHolder {

    private BannerHolder2 bannerHolder;
    private View emptyView;
    private View bannerView;
    private TagTabViewHolder tagHolder;
    private RecyclerView productList;
    private CmsProductAdapter productAdapter;

    @Override
    public void bind(Object data) {
        bindArguments((Bundle) data);
    }

    public InterestViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected void findViews() {
        View tagView = itemView.findViewById(R.id.view_interest_tab);
        productList = itemView.findViewById(R.id.recycle_view_interest_product_list);
        bannerView = itemView.findViewById(R.id.view_interest_banner);
        emptyView = itemView.findViewById(R.id.view_empty);
        ImageView interestSettingButton = itemView.findViewById(R.id.img_interest_setting);
        interestSettingButton.setTag(R.id.interest_setting, interestSettingButton);
        interestSettingButton.setOnClickListener(getClickListener());

        tagHolder = new TagTabViewHolder(tagView, getClickListener());
        bannerHolder = new BannerHolder2(bannerView, getClickListener());
        bannerHolder.setIndicatorBackground(R.drawable.bg_pager_indicator_gray_gray);
        productAdapter = new CmsProductAdapter(R.layout.item_single_product, getClickListener());

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        productList.setLayoutManager(layoutManager);
        productList.setAdapter(productAdapter);
        productList.setNestedScrollingEnabled(false);

        // The error view starts hidden and appears only when a bind reports an error.
        setEmptyVisible(false);
    }

    @Override
    public void bindArguments(Bundle args) {
        super.bindArguments(args);
        List list = (List) args.getSerializable("data");
        // A bundle without the "key" entry counts as a refresh.
        boolean refresh = args.getBoolean("key", true);
        boolean more = args.getBoolean("more", false);
        boolean error = args.getBoolean("error", false);

        // On refresh the tabs are rebound from the same bundle, and the banner is shown only when
        // a "banner" entry exists.
        if (refresh) {
            tagHolder.bindArguments(args);
            if (args.getSerializable("banner") != null) {
                bannerHolder.setNestedScrolling(true);
                bannerHolder.loadBanners(args);
                setBannerVisible(true);
            } else {
                setBannerVisible(false);
            }
        }

        // An empty page hides the grid only on refresh. An empty load-more page leaves the
        // products already shown in place.
        if (list == null || list.isEmpty()) {
            if (refresh) {
                setListVisible(false);
            }
        } else {
            if (refresh) {
                productAdapter.replaceAll(list);
                setListVisible(true);
            } else if (more) {
                int count = productAdapter.getItemCount();
                productAdapter.addAll(list);
                productAdapter.notifyItemRangeInserted(count, list.size());
            }
        }
        // Applied on every bind, so a later bind without the error flag hides the empty view
        // again.
        setEmptyVisible(error);
    }

    /**
     * Like the two helpers below, this compares the current visibility before setting it, so an
     * unchanged state skips setVisibility. A null view is ignored.
     */
    private void setBannerVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (bannerView != null) {
            if (bannerView.getVisibility() != visibility) {
                bannerView.setVisibility(visibility);
            }
        }
    }

    private void setListVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (productList != null) {
            if (productList.getVisibility() != visibility) {
                productList.setVisibility(visibility);
            }
        }
    }

    private void setEmptyVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (emptyView != null) {
            if (emptyView.getVisibility() != visibility) {
                emptyView.setVisibility(visibility);
            }
        }
    }
}
