/*
 * Shows a list of image URLs as square tiles, each an ImageView inside a FrameLayout built in
 * code. Each tile's side is 88% of the screen width. Reused views are assumed to be frames made
 * here, with the ImageView as first child.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class SquareImageAdapter extends BaseAdapter
{
    private List<String> imageUrls = new ArrayList<String>();
    private LayoutInflater inflater;
    private Context context;
    private int padding;
    /**
     * Replaced in the constructor. For example, a 1080 px wide screen gives 1080 * 0.88 = 950.4,
     * truncated to 950.
     */
    private int imageSize = 400;
    private int placeholderColor = 0xFFCCCCCC;
    private FrameLayout.LayoutParams layoutParams;

    @Override
    public Object getItem(int position)
    {
        return getImageUrl(position);
    }

    public SquareImageAdapter(Context context, List<String> imageUrls)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageSize = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.88f);
        this.imageUrls = imageUrls;
        
        // getView uses a fifth of this on each side, for example 15 px becomes 3 px.
        this.padding = context.getResources().getDimensionPixelSize(R.dimen.dp5);
        this.placeholderColor = ContextCompat.getColor(context, R.color.ltgray_eeeeee);  
        // One LayoutParams instance is shared by every ImageView the adapter creates.
        this.layoutParams = new FrameLayout.LayoutParams(this.imageSize, this.imageSize);
    }

    @Override
    public int getCount()
    {
        return imageUrls.size();
    }

    /**
     * A position at or past the end yields an empty string; only the upper bound is checked.
     */
    public String getImageUrl(int position)
    {
        if (position < imageUrls.size())
        {
            return imageUrls.get(position);
        }

        return "";
    }


    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ImageView imageView = null;
        if (convertView == null)
        {
            FrameLayout frame = new FrameLayout(context);
            imageView = new ImageView(context);
            frame.addView(imageView, layoutParams);
            convertView = frame;
        }
        else
        {
            // Relies on convertView being a frame created by this adapter.
            imageView = (ImageView) ((FrameLayout)convertView).getChildAt(0);
        }

        imageView.setPadding(padding/5, padding/5,  padding/5,  padding/5);
        imageView.setBackgroundResource(R.drawable.bg_square_gray);

        // Indexes the list directly rather than through getImageUrl, so positions must be below
        // getCount.
        ImageLoader.getInstance().loadImageWithPlaceholder(imageUrls.get(position), R.drawable.default_ic_glide, imageView);

        return convertView;
    }
}
