/*
 * Shows a horizontal row of similar items under a title, plus a more link. Callers set the product
 * and the product name first, then call setSimilarList, which configures the list, picks an
 * adapter and wires the more listener onto both the adapter and the link. A non-empty list is
 * shown at once, with the adapter type chosen from its first element. With no list but a product
 * set, a product adapter is attached and loadListener is asked to fetch items using the product's
 * sid and cid. The visibility of the title and the link follows the list and whether both ids are
 * non-zero.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.ui.adapter.CmsItemGridAdapter;
import com.fe.calroro.ui.adapter.ProductAdapter;
import com.fe.calroro.ui.fragment.BaseProductFragment;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class SimilarProductViewHolder extends BaseViewHolder {

    /**
     * A single length filter of 15 characters, installed on the title view.
     */
    private final InputFilter[] productFilters = new InputFilter[]{
            new InputFilter.LengthFilter(15)
    };

    private TextView titleText;
    private RecyclerView similarRecyclerView;
    private TextView checkMoreText;
    private ViewGroup panelLayout;
    private RelativeLayout titleLayout;
    private String productName;

    private BaseRecyclerAdapter adapter;
    /**
     * Only ever set to true; a later null or empty list keeps the earlier list and this flag.
     */
    private boolean hasSimilarList = false;
    private List<?> similarList = new ArrayList<>();
    private ProductDetail product = null;
    private View.OnClickListener moreClickListener;
    private SimilarProductViewHolder.SimilarProductListener loadListener;

    /**
     * Called to fetch similar products for a product's sid and cid when no list was supplied.
     */
    public interface SimilarProductListener {
        void loadSimilarProducts(int sid, int cid);
    }

    public SimilarProductViewHolder(View itemView, View.OnClickListener moreClickListener, SimilarProductListener loadListener) {
        super(itemView);
        this.moreClickListener = moreClickListener;
        this.loadListener = loadListener;
        initViews();
    }

    @Override
    protected void initViews() {
        panelLayout = (ViewGroup) rootView.findViewById(R.id.similar_product_panel);
        titleLayout = (RelativeLayout) panelLayout.findViewById(R.id.similar_product_title);
        titleText = (TextView) titleLayout.findViewById(R.id.tvTitle);
        checkMoreText = (TextView) panelLayout.findViewById(R.id.check_more);
        similarRecyclerView = (RecyclerView) panelLayout.findViewById(R.id.similar_product_list);
    }

    public void setProduct(ProductDetail product) {
        this.product = product;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * A null or empty list is ignored, but setupList still runs, so either the product-load path
     * or the hide path applies.
     */
    public void setSimilarList(List<?> similarList) {
        if (similarList != null && !similarList.isEmpty()) {
            hasSimilarList = true;
            this.similarList = similarList;
        }

        setupList();
        bindMoreClickListener(moreClickListener);
    }

    /**
     * A new horizontal layout manager is set on every call, and updateTitle then decides the
     * title, the adapter and the visibility.
     */
    public void setupList() {
        similarRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        similarRecyclerView.setNestedScrollingEnabled(false);

        updateTitle();
    }

    /**
     * The more link is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    public void hideAll() {
        hideTitle();
        hideList();
        setMoreVisible(false);
    }

    /**
     * The id check runs after the list branch, so when both ids are non-zero the title and the
     * more link show even if visible is false; for example, visible false with sid 3 and cid 7
     * hides the list but shows the title and link.
     */
    private void updateVisibility(boolean visible) {
        if (visible) {
            showTitle();
            showList();
        } else {
            hideTitle();
            hideList();
        }

        if (hasProductIds()) {
            showTitle();
            setMoreVisible(true);
        } else {
            setMoreVisible(false);
        }
    }

    private void showTitle() {
        if (titleText.getVisibility() != View.VISIBLE) {
            titleText.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitle() {
        if (View.GONE != titleText.getVisibility()) {
            titleText.setVisibility(View.GONE);
        }
    }

    private void showList() {
        if (similarRecyclerView.getVisibility() != View.VISIBLE) {
            similarRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void hideList() {
        if (View.GONE != similarRecyclerView.getVisibility()) {
            similarRecyclerView.setVisibility(View.GONE);
        }
    }

    private void setMoreVisible(boolean visible) {
        checkMoreText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Uses a generic subject when productName is empty. A stored list gets an adapter typed by
     * BaseProductFragment.itemType of its first element and is shown. Otherwise a set product gets
     * a fresh type-1 adapter and triggers a load, leaving visibility unchanged. With neither, the
     * title and the list are hidden.
     */
    private void updateTitle() {
        String selfTitle = getFormattedString(R.string.caption_similar_products, getString(R.string.caption_slef_similar_products));
        String productTitle = getFormattedString(R.string.caption_similar_products, productName);
        titleText.setText(isNameEmpty() ? selfTitle : productTitle);
        titleText.setFilters(productFilters);

        if (hasSimilarList) {
            createAdapter(BaseProductFragment.itemType(similarList.get(0)));
            adapter.replaceAll(similarList);
            similarRecyclerView.setAdapter(adapter);
            updateVisibility(true);
        } else if (product != null) {
            int sid = product.getSid();
            int cid = product.getCid();
            // Product items are loaded later through the listener
            createAdapter(1);
            similarRecyclerView.setAdapter(adapter);
            this.loadListener.loadSimilarProducts(sid, cid);
        } else {
            updateVisibility(false);
        }
    }


    /**
     * Item type 1 selects ProductAdapter; any other value selects CmsItemGridAdapter.
     */
    private void createAdapter(int itemType) {
        if (1 == itemType) {
            adapter = new ProductAdapter();
        } else {
            adapter = new CmsItemGridAdapter();
        }

    }

    /**
     * Only these two adapter classes receive the listener, and the more link gets it in the same
     * branch. When no adapter is attached, which happens with no list and no product, neither the
     * items nor the link get a listener.
     */
    private void bindMoreClickListener(View.OnClickListener listener) {
        RecyclerView.Adapter adapter = similarRecyclerView.getAdapter();
        if (similarRecyclerView != null && adapter != null) {
            if (adapter instanceof ProductAdapter) {
                ((ProductAdapter) adapter).setClickListener(listener);
                checkMoreText.setOnClickListener(listener);
            } else if (adapter instanceof CmsItemGridAdapter) {
                ((CmsItemGridAdapter) adapter).setClickListener(listener);
                checkMoreText.setOnClickListener(listener);
            }
        }

    }

    /**
     * Both ids must be non-zero; a product with either id at 0 counts as having none.
     */
    private boolean hasProductIds() {
        return product != null && product.getSid() != 0 && product.getCid() != 0;
    }

    private boolean isNameEmpty() {
        return TextUtils.isEmpty(productName);
    }

}
