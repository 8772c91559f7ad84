/*
 * Binds Products from the ApiList into rows showing an image, price text, display name, promotion,
 * store icon, fast icon, replenishment label and, in edit mode, a delete button. A holder kept in
 * the row tag caches the views, and its product is refreshed on every bind. Clicking the whole row
 * sends the holder's product to the ItemCallback passed as deleteListener. Clicking the delete
 * button sends the item from the button's tag to the SelectCallback passed as clickListener.
 * setHidePromotion and the constructor's showStoreType decide whether promotion and store icon are
 * bound.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.Products;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.callback.ItemCallback;
import com.fe.calroro.ui.callback.SelectCallback;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ProductListAdapter extends ApiListAdapter<Products>
{
    public ProductListAdapter(Context context,
                              ItemCallback<Products> deleteListener,
                              SelectCallback<Products> clickListener,
                              boolean showStoreType)
    {
        this.context = context;

        Resources resources = context.getResources();
        // The density is cast to int before multiplying, so density 2.75 gives 2 * 120 * 4 = 960.
        this.itemHeight = (int) resources.getDisplayMetrics().density * 120 * 4;
        // The pattern comes from a string resource and is applied with the device's default
        // locale.
        dateFormat = new SimpleDateFormat(resources.getString(R.string.dateformat), Locale.getDefault());

        this.deleteListener = deleteListener;
        this.clickListener = clickListener;

        this.showStoreType = showStoreType;
    }

    private Context context = null;
    private int itemHeight = 0;
    private ItemCallback<Products> deleteListener;
    private SelectCallback<Products> clickListener;
    /**
     * Fixed at construction; when false, bindStoreType is never called and the store icon keeps
     * its layout default.
     */
    private boolean showStoreType; //是否要顯示商品來源
    private SimpleDateFormat dateFormat;
    private final ProductHelper productLabelHelper = new ProductHelper();
    /**
     * Read at each bind, so a change affects rows bound afterwards.
     */
    private boolean hidePromotion;

    @Override
    public View getItemView(int position, View item)
    {
        ProductViewHolder holder = null;

        if (null == item)
        {
            item = View.inflate(context, R.layout.item_list_list, null);
        }

        Products data = null;
        try
        {
            // Any failure reading this position makes the method return null instead of a row.
            data = getApiList().getList(position);
        }
        catch (Exception e)
        {
            return null;
        }

        Object tagObject = item.getTag();

        // A tag of another type is replaced by a new holder rather than cast.
        if (tagObject != null && (tagObject instanceof ProductViewHolder))
        {
            holder = (ProductViewHolder) tagObject;
            // Refreshed so that a row click on a recycled view delivers the product now shown.
            holder.product = data;
        }
        else
        {
            holder = createHolder(item, data);
            item.setTag(holder);
        }

        // 顯示商品快速標籤
        bindFastIcon(holder, data);
        // 是否為補貨商品
        bindReplenishment(holder, data);

        loadImage(holder, data.getImageUrl());

        holder.priceView.setText(productLabelHelper.getPriceText(context, data));

        String productName = getDisplayName(data);
        holder.nameView.setText(productName);

        String promotion = data.getPromotion();
        bindPromotion(holder.promotionView, promotion);

        if (showStoreType)
        {
            String storeType = data.getStoreType();
            bindStoreType(holder, storeType);
        }

        // The button's tag carries the product for productClickListener; outside edit mode the
        // button is only hidden.
        if (isEditMode())
        {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setTag(data);

            holder.deleteButton.setOnClickListener(productClickListener);
        }
        else
        {
            holder.deleteButton.setVisibility(View.GONE);
        }

        // Attached on every bind; the listener reads the holder back from the row's tag.
        item.setOnClickListener(deleteClickListener);

        return item;
    }

    /**
     * Prefers getName and falls back to getProductName when that is null or empty. For example,
     * name "" with product name "Tea" shows "Tea".
     */
    private String getDisplayName(Products data)
    {
        String displayName = data.getName();
        String productName = data.getProductName();

        String name = displayName;
        if (TextUtils.isEmpty(name))
        {
            name = productName;
        }
        
        return name;
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Exceptions raised by the callback or by the tag cast are reported through
            // App.recordContextException instead of propagating.
            try
            {
                if (deleteListener != null)
                {
                    deleteListener.accept(((ProductViewHolder) v.getTag()).product);
                }
            }
            catch (Exception e)
            {
                App.recordContextException(context, e);
            }
        }
    };

    public void setHidePromotion(boolean hidePromotion)
    {
        this.hidePromotion = hidePromotion;
    }

    /**
     * Shown only when the text is non-empty and hidePromotion is false. When hidden, the old text
     * stays but the view is GONE.
     */
    private void bindPromotion(TextView promotionView, String promotion)
    {
        boolean showPromotion = !TextUtils.isEmpty(promotion) && !hidePromotion;
        int visility = showPromotion ? View.VISIBLE : View.GONE;
        if (showPromotion)
        {
            promotionView.setText(promotion);
        }
        promotionView.setVisibility(visility);

    }

    private void loadImage(ProductViewHolder holder, String url)
    {
        ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.default_ic_glide, holder.image);
    }

    private void bindStoreType(ProductViewHolder holder, String storeType)
    {
        // 依商品來源秀出來源 icon
        int iconId = UiHelper.getStoreIconRes(storeType);
        // -1 marks "no icon" and hides the view; the image is set only when UiHelper accepts the
        // id as valid.
        final int visiblity = -1 == iconId ? View.GONE : View.VISIBLE;

        if (UiHelper.isValidResId(iconId))
        {
            holder.storeIcon.setImageResource(iconId);
        }
        holder.storeIcon.setVisibility(visiblity);
    }

    private void bindFastIcon(ProductViewHolder holder, Products data)
    {
        // 顯示商品快速標籤
        if (holder.fastIcon != null)
        {
            // The null check above lets this adapter work with layouts that lack the fast icon
            // view.
            boolean visible = productLabelHelper.hasFastIcon(data);
            int visibility = visible ? View.VISIBLE : View.GONE;
            holder.fastIcon.setVisibility(visibility);
        }
    }

    private void bindReplenishment(ProductViewHolder holder, Products data)
    {
        // 顯示商品是否為補貨商品
        boolean visible = productLabelHelper.isReplenishment(data);
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Not null-checked, so the row layout must contain the replenishment view.
        holder.replenishmentView.setVisibility(visibility);
    }

    private View.OnClickListener productClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Ignores clicks on a button whose tag was never set.
            if (clickListener != null && v.getTag() != null)
            {
                clickListener.accept((Products) v.getTag());
            }
        }
    };

    /**
     * Receives the product current at creation; later binds overwrite holder.product.
     */
    private ProductViewHolder createHolder(View item, Products data)
    {
        return new ProductViewHolder(
                data,
                (ImageView) item.findViewById(R.id.ivDelete),
                (ImageView) item.findViewById(R.id.productImage),
                (TextView) item.findViewById(R.id.tvPromotion),
                (TextView) item.findViewById(R.id.tvName),
                (TextView) item.findViewById(R.id.tvSpecialPrice),
                (ImageView) item.findViewById(R.id.ivStore),
                (ImageView) item.findViewById(R.id.iv_fast_icon),
                (TextView) item.findViewById(R.id.replenishment)
        );
    }

    /**
     * Only product is mutable, because a recycled row is rebound to a new item.
     */
    private static class ProductViewHolder
    {
        public final ImageView image;
        public final TextView promotionView;
        public final TextView nameView;
        public final TextView priceView;
        public Products product;
        public final ImageView deleteButton;
        public final ImageView storeIcon;
        public final ImageView fastIcon;
        private final TextView replenishmentView;

        public ProductViewHolder(Products product, ImageView deleteButton,
                ImageView image,
                TextView promotionView, TextView nameView,
                TextView priceView, ImageView storeIcon,
                ImageView fastIcon,
                TextView replenishmentView)
        {
            this.product = product;
            this.deleteButton = deleteButton;
            this.image = image;
            this.promotionView = promotionView;
            this.nameView = nameView;
            this.priceView = priceView;
            this.storeIcon = storeIcon;
            this.fastIcon = fastIcon;
            this.replenishmentView = replenishmentView;
        }
    }
}
