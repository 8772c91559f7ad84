/*
 * Shows a product page with a list of similar products held by SimilarProductViewHolder. bindData
 * fills the holder from the product detail, the keyword and an initial list. When the holder calls
 * loadSimilarProducts, a loading dialog opens and loadNewArrival runs. Event 81 then shows the
 * returned list, and event 82 hides the holder's content. Both close the dialog. The secondary
 * menu shares the product through navigateKeyword or opens search.
 */
package com.fe.calroro.ui.fragment;

import android.view.MenuItem;
import android.widget.TextView;

import com.fe.calroro.model.ProductList;
import com.fe.calroro.ui.RealSearchActivity;
import com.fe.calroro.ui.viewholder.SimilarProductViewHolder;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class DiscontinueSellFragment extends BaseProductFragment implements SimilarProductViewHolder.SimilarProductListener {
    private SimilarProductViewHolder productHolder;
    private TextView titleView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_offshelf_product;
    }

    @Override
    public void onEventReceived(int requestCode, int reason, Object data, String tag) {
        switch (requestCode) {
            // Codes other than 81 and 82 fall through to the base class handling.
            case 81: {
                ProductList response = (ProductList) data;
                productHolder.setSimilarList(response.getList());
                dismissDialog();
                break;
            }
            case 82: {
                productHolder.hideAll();
                dismissDialog();
                break;
            }
            default:
                super.onEventReceived(requestCode, reason, data, tag);
        }
    }

    @Override
    public void bindData() {
        super.bindData();

        titleView = (TextView) getRootView().findViewById(R.id.product_name);
        // The title view is filled with the product URL from the base class, not the product name.
        titleView.setText(getProductUrl());

        productHolder = new SimilarProductViewHolder(getRootView(), getClickListener(), this);
        productHolder.setProduct(getProductDetail());
        productHolder.setProductName(getKeyword());
        // The initial similar list comes from the base class's stopRefreshing().
        productHolder.setSimilarList(stopRefreshing());
        saveProductDetail();
    }

    @Override
    public boolean onPrimaryMenuItem(MenuItem item) {
        // The primary item is always made visible, and returning false leaves the event unhandled
        // here.
        item.setVisible(true);
        return false;
    }

    @Override
    public boolean onSecondaryMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_menu: {
                // The share URL is built from the product's pid, cid and sid and passed with the
                // product name to navigateKeyword.
                String url = UrlUtil.buildProductShareUrl(getContext(),
                        getProductDetail().getPid(),
                        getProductDetail().getCid(),
                        getProductDetail().getSid());
                navigateKeyword(getProductDetail().getName(), url);
                break;
            }
            case R.id.action_search: {
                RealSearchActivity.start(getContext());
                break;
            }
            default:
                break;
        }
        return false;
    }

    @Override
    public void loadSimilarProducts(int pid, int sid) {
        showLoading(getString(R.string.text_loading), true);
        loadNewArrival(pid, sid);
    }
}
