/*
 * Shows one row per CartCountItem with a name and a count badge. The name comes from a string
 * resource id stored in the item. Every row shares one click listener and carries its adapter
 * position as the view tag, so the listener can tell which row was tapped. A null list is shown as
 * empty.
 */
package com.fe.calroro.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fe.calroro.loader.CartCountItem;
import com.calroro.mobileapp.R;

import java.util.List;

public class CartItemAdapter extends RecyclerView.Adapter<CartItemAdapter.CartItemViewHolder> {

    private View.OnClickListener clickListener;
    private List<CartCountItem> items;

    public CartItemAdapter(View.OnClickListener clickListener, List<CartCountItem> items) {
        this.clickListener = clickListener;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return null == items ? 0 : items.size();
    }

    @Override
    public CartItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateCartItem(viewGroup,i);
    }

    @Override
    public void onBindViewHolder( CartItemViewHolder cartItemViewHolder, int i) {
        bindCartItem(cartItemViewHolder,i);
    }

    public CartItemViewHolder inflateCartItem(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.shopping_cart_list_item, viewGroup, false);
        return new CartItemViewHolder(view);
    }

    public void bindCartItem(CartItemViewHolder viewHolder, int position) {
        CartCountItem item = items.get(position);
        int count = item.getCartCount();
        // The value is used as a string resource id, since setText(int) below resolves it from
        // resources.
        int stringID = item.getPosition();

		viewHolder.itemName.setText(stringID);
        viewHolder.itemLayer.setOnClickListener(clickListener);
        // One listener serves all rows, so the position tag is the only thing that tells them
        // apart.
        viewHolder.itemLayer.setTag(position);

		// Zero or negative counts hide the badge. The text is cleared as well, so a recycled row
		// never keeps an old number.
		if(count > 0) {
			viewHolder.countBadge.setText(String.valueOf(count));
			viewHolder.countBadge.setVisibility(View.VISIBLE);
		} else {
			viewHolder.countBadge.setText("");
			viewHolder.countBadge.setVisibility(View.GONE);
		}
    }

    public class CartItemViewHolder extends RecyclerView.ViewHolder {

        private TextView itemName;
        private TextView countBadge;
        private LinearLayout itemLayer;
        /**
         * The views are looked up once per holder and reused on every bind.
         */
        public CartItemViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.shopping_cart_list_item_name);
            countBadge = itemView.findViewById(R.id.shopping_cart_list_count);
            itemLayer = itemView.findViewById(R.id.item_layer);
        }
    }
}
