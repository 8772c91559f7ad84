/*
 * Binds each Additional into a reused list row that shows an image, name, price, selection label
 * and count button. The child views of each row are found once and kept in a holder stored as the
 * row's tag. Items that pass isUnavailable get a clickable count button and a clickable box.
 * Count-button clicks go to the OnAdditionalClickListener through the item stored in the button's
 * tag, and box clicks go to whatever listener setButtonClickListener stored. Unavailable items
 * show the sold-out text instead, and their box click is cleared.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.Additional;
import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

public class AdditionalAdapter extends ApiListAdapter<Additional>
{
    private final String logTag = this.getClass().getSimpleName();
    private Context context = null;
    private View.OnClickListener buttonClickListener;
    private OnAdditionalClickListener listener;

    /**
     * Replaced in the constructor by a quarter of the screen width, for example 1080 px gives 270.
     */
    private int imageWidth = 100;

    public interface OnAdditionalClickListener
    {
        public void onAdditionalClick(View v, Additional additional);
    }

    /**
     * Reads the Additional from the clicked view's tag, which getItemView sets on the count button
     * before attaching this listener. A null listener turns the click into a no-op.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                listener.onAdditionalClick(v, (Additional) v.getTag());
            }
        }
    };

    public AdditionalAdapter(Context context, OnAdditionalClickListener listener)
    {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        imageWidth = dm.widthPixels / 4;
        this.listener = listener;
    }

    /**
     * Stored only; each row picks it up the next time it is bound, so call this before rows are
     * drawn.
     */
    public void setButtonClickListener(View.OnClickListener onClickListener)
    {
        buttonClickListener = onClickListener;
    }

    /**
     * Looks the six child views up once, so later binds of a recycled row skip findViewById.
     */
    private AdditionalViewHolder createHolder(View item, int type)
    {
        return new AdditionalViewHolder(
                item.findViewById(R.id.lazyIcon),
                item.findViewById(R.id.tvName),
                item.findViewById(R.id.tvPrice),
                item.findViewById(R.id.cbLbl),
                item.findViewById(R.id.box),
                item.findViewById(R.id.btnSelectCount)
        );
    }

    @Override
    public View getItemView(int position, View item)
    {
        AdditionalViewHolder holder = null;

        // A recycled row still carries the holder that an earlier bind stored as its tag.
        if (item != null)
        {
            holder = (AdditionalViewHolder) item.getTag();
        }
        else
        {
            item = View.inflate(context, R.layout.item_product_additional, null);
            holder = createHolder(item, position);
        }
        // Set on every bind so that a freshly inflated row keeps its holder for later reuse.
        item.setTag(holder);

        Additional data = getItem(position);
        String imgUrl = data.getImageUrl();

        ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.default_ic_glide, holder.image);

        App.logInfo(logTag, "Additional imageUrl:" + imgUrl);

        holder.nameView.setText(data.getName());
        holder.priceView.setText(context.getString(R.string.price_additional, data.getSpecialPrice()));
        holder.labelView.setSelected(data.isSelect());

        // Both branches reset enabled state and listeners, because a recycled row may have shown
        // an item with the other availability.
        if (!isUnavailable(data))
        {
            holder.selectCountButton.setTag(data);
            holder.selectCountButton.setOnClickListener(itemClickListener);
            holder.selectCountButton.setText(String.valueOf(data.getSelectQuantity()));
            holder.selectCountButton.setEnabled(true);

            holder.labelView.setEnabled(true);
            holder.boxLayout.setOnClickListener(buttonClickListener);
        }
        else
        {
            holder.selectCountButton.setText(context.getString(R.string.soldout));
            holder.selectCountButton.setEnabled(false);
            holder.labelView.setEnabled(false);
            holder.boxLayout.setOnClickListener(null);
        }

        // Set in both branches so that a box click listener can read the bound item from the view.
        holder.boxLayout.setTag(data);
        return item;
    }

    /**
     * True when the default order quantity is negative or either maximum is below 1. For example,
     * maxQuantity 0 gives sold out, while default 0, max 3 and per-product max 2 gives available.
     */
    private boolean isUnavailable(Additional additional)
    {
        int defaultOrderQuantity = additional.getDefaultOrderQuantity();
        int maxQuantity = additional.getMaxQuantity();
        int maxQuantityPerProduct = additional.getMaxQuantityPerProduct();

        if (defaultOrderQuantity < 0 ||
                1 > maxQuantity ||
                1 > maxQuantityPerProduct)
        {
            return true;
        }

        return false;
    }

    private static class AdditionalViewHolder
    {
        public final ImageView image;
        public final TextView nameView;
        public final TextView priceView;
        public final TextView labelView;
        public final RelativeLayout boxLayout;
        public final Button selectCountButton;

        public AdditionalViewHolder(ImageView image, TextView nameView, TextView priceView, TextView labelView,
                RelativeLayout boxLayout, Button selectCountButton)
        {
            this.image = image;
            this.nameView = nameView;
            this.priceView = priceView;
            this.labelView = labelView;
            this.boxLayout = boxLayout;
            this.selectCountButton = selectCountButton;
        }
    }
}
