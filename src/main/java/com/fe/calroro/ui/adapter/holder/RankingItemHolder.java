/*
 * Shows one ranked product: its image with a placeholder, its sale description as the price, and a
 * rank number taken from the holder's adapter position. The item goes into the view's tag, and
 * recycle cancels the image load.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

public class RankingItemHolder extends BaseHolder<CmsItemVO>
{
    private TextView rankText;
    private TextView priceText;
    private ImageView imageView;

    @Override
    public void bind(CmsItemVO data)
    {
        CmsItemVO vo = data;
        bindItem(vo);
    }

    public RankingItemHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    protected void findViews()
    {
        rankText = itemView.findViewById(R.id.ranking_text);
        priceText = itemView.findViewById(R.id.price);
        imageView = itemView.findViewById(R.id.product_image);
    }

    public void bindItem(CmsItemVO item)
    {
        String url = item.getImg();

        ImageLoader.getInstance().loadImageWithPlaceholder(url, R.drawable.default_ic_glide, imageView);
        priceText.setText(item.getSaleDesc());
        // One-based rank from the binding position, so position 0 shows "1". With no adapter
        // position, getBindingAdapterPosition returns NO_POSITION (-1), which shows "0".
        String rankString = String.valueOf(getBindingAdapterPosition() + 1);
        rankText.setText(rankString);

        itemView.setTag(item);
    }

    @Override
    public void recycle()
    {
        super.recycle();
        if (imageView != null)
        {
            // Cancels any pending load so a reused view does not receive the earlier product's
            // image.
            Glide.with(imageView).clear(imageView);
        }
    }
}
