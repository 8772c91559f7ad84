/*
 * Shows a single CMS item's image with a placeholder and stores the item in the item view's tag.
 * recycle clears any pending Glide request on the image view.
 */
package com.fe.calroro.ui.adapter.holder;

import com.bumptech.glide.Glide;

import android.view.View;
import android.widget.ImageView;

import com.facebook.R;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.provider.ImageLoader;

public class CategoryImageHolder extends BaseHolder<CmsItemVO>
{
    private ImageView imageView;

    @Override
    public void bind(CmsItemVO data)
    {
        CmsItemVO vo = data;
        bindItem(vo);
    }

    public CategoryImageHolder(View itemView)
    {
        super(itemView);
    }

    @Override
    protected void findViews()
    {
        imageView = itemView.findViewById(R.id.image);
    }

    public void bindItem(CmsItemVO vo)
    {
        String url = vo.getImg();

        ImageLoader.getInstance().loadImageWithPlaceholder(url, com.calroro.mobileapp.R.drawable.default_ic_glide, imageView);
        // The tag holds the bound item and is replaced on each bind.
        itemView.setTag(vo);
    }

    @Override
    public void recycle()
    {
        super.recycle();
        if (imageView != null)
        {
            // Clearing the Glide load stops a slow request for the earlier item from landing in a
            // reused view.
            Glide.with(imageView).clear(imageView);
        }
    }
}
