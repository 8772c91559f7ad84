/*
 * Binds a single product that arrives either as Products or as CmsItemVO. bindBundle picks a
 * binder by runtime type, ProductDetailHolder or CmsProductViewHolder, and both are built lazily
 * on this same itemView. The item is checked with ProductLabelFormatter before binding. A valid
 * item is bound, and its view gets the click listener, the item as tag and the data source under
 * R.id.tvName.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.Products;
import com.fe.calroro.ui.adapter.ProductLabelFormatter;
import com.calroro.mobileapp.R;

import java.io.Serializable;

public class SingleProductViewHolder extends BaseHolder {

    private ProductDetailHolder productBinder;
    private CmsProductViewHolder cmsBinder;
    private String productType;
    private final ProductLabelFormatter validator = new ProductLabelFormatter();
    private View.OnClickListener clickListener;

    @Override
    public void bind(Object data) {
        bindBundle((Bundle) data);
    }

    public SingleProductViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
    }

    @Override
    protected void findViews() {
        // no-op
    }

    public void bindBundle(Bundle bundle) {
        Serializable serializable = bundle.getSerializable("key_product_single");
        productType = bundle.getString("key_data_source");
        AbstractProductHolder holder = null;
        Object vo = null;
        // Products are valid unless the formatter reports a zero id, and CMS items unless it
        // reports an empty URL. Any other type, including null, leaves isValid false.
        boolean isValid = false;
        if (serializable instanceof Products) {
            Products products = (Products) serializable;
            holder = getProductBinder();
            vo = products;
            isValid = !validator.isProductIdZero(products);
        } else if (serializable instanceof CmsItemVO) {
            CmsItemVO cmsItemVO = (CmsItemVO) serializable;
            holder = getCmsBinder();
            vo = cmsItemVO;
            isValid = !validator.isUrlEmpty(cmsItemVO);
        }

        // An invalid or unknown item skips all of this, so the view keeps its previous content,
        // listener and tags.
        if (isValid && holder != null && vo != null) {
            holder.bind(vo);
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setTag(vo);
            holder.itemView.setTag(R.id.tvName, productType);
        }
    }

    /**
     * Created on first need and then reused. Both binders wrap the same itemView, so whichever
     * binds last decides what the view shows.
     */
    private ProductDetailHolder getProductBinder() {
        if (productBinder == null) {
            productBinder = new ProductDetailHolder(itemView);
        }
        return productBinder;
    }

    private CmsProductViewHolder getCmsBinder() {
        if (cmsBinder == null) {
            cmsBinder = new CmsProductViewHolder(itemView);
        }
        return cmsBinder;
    }
}
