/*
 * Shows one CMS product image, loaded with a placeholder after its URL passes through
 * UrlUtil.normalizeHttps, and sends taps on the image to the adapter's item-click handler with the
 * bound item. findViews attaches the click listener, which reads the item stored by the latest
 * bind.
 */
package com.fe.calroro.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.fe.calroro.util.UrlUtil;
import com.calroro.mobileapp.R;

public class ProductImageHolder2 extends BaseHolder<CmsItemVO> implements View.OnClickListener
{
    private CmsItemVO item;

    private ImageView imageView;

    @Override
    public void bind(CmsItemVO data)
    {
        CmsItemVO itemVO = data;
        bindItem(itemVO);
    }

    public ProductImageHolder2(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler)
    {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews()
    {
        imageView = itemView.findViewById(R.id.img_product);

        // The listener is attached to the image alone, not to the whole row.
        imageView.setOnClickListener(this);
    }

    public void bindItem(CmsItemVO item)
    {
        this.item = item;

        String imgUrl = UrlUtil.normalizeHttps(item.getImg());
        ImageLoader.getInstance().loadImageWithPlaceholder(imgUrl, R.drawable.default_ic_glide, imageView);
    }

    @Override
    public void onClick(View view)
    {
        BaseRecyclerAdapter.OnItemClickListener handler = getClickHandler();
        // If there is no handler, the tap does nothing.
        if (handler != null)
            handler.onItemClick(item);
    }
}
