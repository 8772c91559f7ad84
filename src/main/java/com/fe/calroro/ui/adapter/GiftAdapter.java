/*
 * Binds each Gift into a row showing its image, its name and a sold-out label. The label's
 * visibility is derived from the gift's sell status. Child views are looked up once at inflation
 * and kept in a holder stored in the row tag.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.model.Gift;
import com.fe.calroro.provider.ImageLoader;
import com.calroro.mobileapp.R;

public class GiftAdapter extends ApiListAdapter<Gift> 
{
    private static final String logTag = GiftAdapter.class.getSimpleName(); 

    private Context context = null;
    
    public GiftAdapter(Context context)
    {
        this.context = context;
    }
    
    @Override
    public View getItemView(int position, View item) 
    {
        GiftViewHolder holder = null;
        Gift data = getItem(position);

        // A recycled row already carries the holder stored when it was first inflated.
        if(item != null)
        {
            holder = (GiftViewHolder) item.getTag();
        }
        else
        {
            item = View.inflate(context, R.layout.item_product_gift, null); 
            holder = createHolder(item);
            // Set only at inflation because the holder stays attached to the view for its whole
            // life.
            item.setTag(holder);
        }
        
        ImageLoader.getInstance().loadImageWithPlaceholder(data.getImageUrl(), R.drawable.default_ic_glide, holder.image);
        
        holder.nameView.setText(data.getName());

        App.logInfo(logTag, "Log : postition " + position + " : order quantity " + data.getDefaultOrderQuantity());
        updateSoldOutVisibility(data, holder);
        
        return item;
    }

    /**
     * Sell status 1 shows the label and any other value hides it. Setting it on every bind clears
     * state left by a recycled row.
     */
    private void updateSoldOutVisibility(Gift data, GiftViewHolder holder)
    {
        int soldOutVisibility = View.GONE;
        if (1 == data.getSellStatus())
        {
            soldOutVisibility = View.VISIBLE;
        }
        holder.soldOutView.setVisibility(soldOutVisibility);
    }

    private GiftViewHolder createHolder(View item)
    {
        return new GiftViewHolder(
            item.findViewById(R.id.iv),
            item.findViewById(R.id.tvName),
            item.findViewById(R.id.tvGiftSoldOut)
        );
    }
    
    private static class GiftViewHolder
    {
        public final ImageView image;
        public final TextView nameView;
        public final TextView soldOutView;
        
        public GiftViewHolder(ImageView image, TextView nameView, TextView soldOutView)
        {
            this.image = image;
            this.nameView = nameView;
            this.soldOutView = soldOutView;
        } 
    }
}
