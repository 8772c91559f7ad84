/*
 * Shows either a list of Products or a list of CmsItemVO, never both at once. replaceAll picks the
 * list by the type of the first element, and every other method checks products first and falls
 * back to cmsItems. The view type, holder class, item count and clickability all follow whichever
 * list is in use. Clicks go to one shared listener, and only items that ProductLabelFormatter
 * judges usable get it.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.holder.AbstractProductHolder;
import com.fe.calroro.ui.adapter.holder.CmsProductViewHolder;
import com.fe.calroro.ui.adapter.holder.ProductDetailHolder;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Extend {@link BaseRecyclerAdapter} and display data from {@link com.fe.calroro.model.Products}
 * and {@link CmsItemVO}.
 *
 * Choose a different view holder for each dataset.
 *
 */
public class HomeProductAdapter extends BaseRecyclerAdapter<Object, AbstractProductHolder<Object>> {
    /**
     * Takes priority over cmsItems in every method while it holds any element.
     */
    private ArrayList<Products> products = new ArrayList<>();
    private ArrayList<CmsItemVO> cmsItems = new ArrayList<>();
    private View.OnClickListener clickListener;
    /**
     * Stored on each bound row under the R.id.tvName tag key.
     */
    private String itemTagName;
    private int layoutRes;
    private ProductLabelFormatter filter = new ProductLabelFormatter();


    public HomeProductAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void replaceAll(List data) {
        // Null or empty input is ignored, so the previous data stays on screen. A list whose first
        // element is neither type is ignored too.
        if (null != data && !data.isEmpty() ) {
            Object object = data.get(0);
            if (object instanceof Products) {
                products.clear();
                // The cast needs the list to be an ArrayList; any other List implementation throws
                // ClassCastException.
                products.addAll((ArrayList<Products>) data);
                notifyDataSetChanged();
            } else if (object instanceof CmsItemVO){
                // products must be emptied here, otherwise a non-empty products list would keep
                // winning over the new CMS items.
                products.clear();
                cmsItems.clear();
                cmsItems.addAll((ArrayList<CmsItemVO>)data);
                notifyDataSetChanged();
            }
        }
    }

    public void setItemTagName(String itemTagName) {
        this.itemTagName = itemTagName;
    }

    @Override
    public int getItemViewType(int section) { return (null != products && !products.isEmpty()) ? 1 : 0; }

    @Override
    public AbstractProductHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Both holder types use the one layout passed to the constructor.
        int layout = layoutRes;
        // The holder type is chosen from viewType, which reflects the dataset of the item.
        boolean isFullProductData = (viewType == 1);

        View root = LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false);;
        if (isFullProductData) {
            return new ProductDetailHolder(root);
        } else {
            return new CmsProductViewHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(AbstractProductHolder holder, int position) {
        Object cooked = null;
        boolean canClick = false;
        if (null != products && !products.isEmpty()) {
            // A product row is clickable unless the formatter reports a zero product id; a CMS row
            // is clickable unless its URL is empty.
            Products data = products.get(position);
            canClick = !filter.isProductIdZero(data);
            cooked = data;
        } else if (null != cmsItems && !cmsItems.isEmpty()) {
            CmsItemVO data = cmsItems.get(position);
            canClick = !filter.isUrlEmpty(data);
            cooked = data;
        }

        // Every item is bound; only clickable items get the click listener.
        if (null != cooked) {
            holder.bind(cooked);
            // The row carries the item as its default tag and the tag name under R.id.tvName, for
            // the shared click listener to read.
            holder.itemView.setTag(cooked);
            holder.itemView.setTag(R.id.tvName, itemTagName);
        }
        if (canClick && null != cooked) {
            holder.itemView.setOnClickListener(clickListener);
        } else {
            // Views are recycled, so the listener is cleared here; a row reused for an unclickable
            // item would otherwise keep its old listener.
            holder.itemView.setOnClickListener(null);
        }

    }

    @Override
    public int getItemCount() {
        // Example: with 3 products and 5 CMS items the count is 3; with no products it is 5.
        if (null != products && !products.isEmpty()) {
            return products.size();
        } else if (null != cmsItems && !cmsItems.isEmpty()) {
            return cmsItems.size();
        } else {
            return 0;
        }
    }
}
