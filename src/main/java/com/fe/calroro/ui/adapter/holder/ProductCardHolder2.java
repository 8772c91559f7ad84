/*
 * Reuses the quick-buy product layout as a plain product card. findViews hides the fast, discount,
 * replenishment, add-to-cart, spec, replenishment-text and quantity controls. bindItem fills only
 * the image, promotion label, name and sale price. Taps on the root view pass a click throttle and
 * then reach the adapter's item handler with the bound item.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class ProductCardHolder2 extends ProductQuickBuyHolder implements View.OnClickListener
{
    /**
     * Item from the latest bind, reported on click.
     */
    private CmsItemVO item;

    @Override
    public void bind(Object data)
    {
        CmsItemVO itemVO = (CmsItemVO) data;
        bindItem(itemVO);
    }

    public ProductCardHolder2(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler)
    {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews()
    {
        super.findViews();

        // These controls are hidden right after the parent looks up its views, and bindItem calls
        // none of these setters, so every bound item shows the reduced card.
        setFastIconVisible(View.GONE);
        setDiscountIconVisible(View.GONE);
        setReplenishmentVisible(View.GONE);
        setAddToCartVisible(View.GONE);
        setSpecButtonVisible(View.GONE);
        setReplenishmentTextVisible(View.GONE);
        setQuantityButtonVisible(View.GONE);
    }

    public void bindItem(CmsItemVO item)
    {
        this.item = item;

        //圖片
        loadImage(item.getImg());
        //標籤
        updatePromotionText(item.getLabelFront());

        setProductName(item.getDescription());

        //售價
        setPrice(String.valueOf(item.getSaleDesc()));
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        // Only a view with the id root_view reacts. The listener is set on itemView, so the item
        // layout's root must carry that id for taps to register.
        switch (view.getId())
        {
            case R.id.root_view:
                if (UiHelper.isClickAllowed())
                {
                    // getClickHandler is called without a null check, so this holder needs a
                    // non-null handler.
                    getClickHandler().onItemClick(item);
                }
                break;
        }
    }
}
