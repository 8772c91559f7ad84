/*
 * Fills a product card from a CMS item: image, formatted name, price line, delivery tag, coupon
 * and discount tags, and an optional rebate line. The collection button is wired but hidden. The
 * showSalePrice flag set at construction chooses between the formatter's sale text with front and
 * back labels and a list-price view, and it also gates the rebate line. Text formatting comes from
 * the ProductLabelFormatter returned by getViewTags.
 */
package com.fe.calroro.ui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.ui.adapter.ProductLabelFormatter;
import com.calroro.mobileapp.R;

public class ProductPriceHolder2 extends ProductCardHolder
{
    /**
     * Set once per holder; it decides the price style and whether rebates may show for every item
     * this holder binds.
     */
    private boolean showSalePrice;
    /**
     * Colour resources: the normal colour for plain prices, the sale colour when the sale price is
     * below the market price.
     */
    private int normalColor = R.color.gray_47505b;
    private int saleColor = R.color.red_f34f59;

    @Override
    public void bind(Object data)
    {
        CmsItemVO itemVO = (CmsItemVO) data;
        bindItem(itemVO);
    }

    public ProductPriceHolder2(View itemView, boolean showSalePrice, View.OnClickListener clickListener)
    {
        super(itemView, clickListener);
        this.showSalePrice = showSalePrice;
    }

    public void bindItem(CmsItemVO item)
    {
        // A null item leaves the card as it was; the private binders repeat this check for
        // themselves.
        if (item == null)
            return;

        Context context = getContext();
        ProductLabelFormatter formatter = getViewTags();
        View.OnClickListener clickListener = getClickListener();

        loadImage(item.getImg());
        setName(formatter.getItemName(item));

        //商品售價
        bindPrice(context, showSalePrice, item);
        //商品標籤
        bindTag(item);
        //優惠標籤
        bindDiscount(item);
        //飛通幣回饋
        bindRebate(showSalePrice, item);
        // 收藏動作
        setCollectionTag(R.id.view_collection, item);
        // The collection control gets the shared click listener but is then hidden on this card.
        setCollectionClickListener(clickListener);
        setCollectionVisible(false);
    }

    private void bindTag(CmsItemVO itemVO)
    {
        if (itemVO == null)
            return;
        //出貨標籤
        String tag = itemVO.getTag();
        // An empty or null tag hides the delivery tag view; its text is still set.
        boolean tagVisible = !TextUtils.isEmpty(tag);
        setDeliverTag(tag);
        setDeliverTagVisible(tagVisible);
    }

    private void bindDiscount(CmsItemVO item)
    {
        if (item == null)
            return;
        // Each flag maps straight to one tag's visibility, so any combination of the three can
        // show at once.
        boolean canUseC = item.isCanUseCoupon();
        boolean hasDiscount = item.isHasDiscount();
        boolean isBuyToDiscount = item.isBuyToDiscount();

        setCouponTagVisible(canUseC);
        setDiscountTagVisible(hasDiscount);
        setBuyDiscountTagVisible(isBuyToDiscount);
    }

    private void bindRebate(boolean canRebate, CmsItemVO item)
    {
        if (item == null)
            return;
        //飛通幣回饋
        String rebateRate = item.getVipRebateRate();
        //可以顯示飛通幣
        boolean showRebateLayout = !TextUtils.isEmpty(rebateRate) && canRebate;

        // Shown only when a rate exists and showSalePrice is true; the rate string is placed into
        // the fCoin_rebate_format text. Otherwise the layout is hidden and its earlier text is
        // left in place.
        if (showRebateLayout)
        {
            String rebateText = getContext().getString(R.string.fCoin_rebate_format, rebateRate);
            setFcoinRate(rebateText);
        }
        setFcoinRebateVisible(showRebateLayout);
    }

    private void bindPrice(Context context, boolean showSalePrice, CmsItemVO item)
    {
        // Defaults are empty labels and the normal colour. The list-price path keeps the empty
        // back label.
        String frontPrice = "";
        String price = "";
        String backPrice = "";
        int textColor = normalColor;
        ProductLabelFormatter formatter = getViewTags();
        // Sale mode takes all three texts from the formatter and keeps the normal colour.
        if (showSalePrice)
        {
            // 顯示售價
            frontPrice = formatter.getFrontLabelText(item);
            price = formatter.getSaleDescText(context, item);
            backPrice = formatter.getBackLabelText(item);
        } else
        {
            // 顯示定價
            int salePrice = item.getSalePrice();
            int marketPrice = item.getMarketPrice();
            // The comparison is strict. A sale price of 900 against a market price of 1000
            // switches to the sale colour and adds the sale label, while 1000 against 1000 does
            // neither.
            boolean hasSalePrice = salePrice < marketPrice;

            // 有促銷價格
            textColor = hasSalePrice ? saleColor : normalColor;
            // 特價
            frontPrice = hasSalePrice ?
                    context.getString(R.string.comment_promotion_sale) : "";

            // 我的售價
            price = formatter.formatCmsPrice(context, item);
        }
        // The whole price layout is hidden when the main price text is empty, whatever the labels
        // hold.
        boolean hasPrice = !TextUtils.isEmpty(price);

        setFrontPrice(frontPrice);
        setPrice(price);
        setBackPrice(backPrice);
        setPriceColor(textColor);
        setPriceLayoutVisible(hasPrice);
    }
}
