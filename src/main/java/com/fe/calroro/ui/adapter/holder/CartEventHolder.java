/*
 * Shows one cart entry as a title and a rule message, and sends taps on the row to the adapter's
 * item-click handler along with the bound CartDetail. bind casts the generic data and passes it to
 * bindCart, which stores the item for the click listener before it fills the text views.
 */
package com.fe.calroro.ui.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.model.CartDetail;
import com.fe.calroro.ui.adapter.BaseRecyclerAdapter;
import com.calroro.mobileapp.R;

public class CartEventHolder extends BaseHolder
{
    private TextView titleView;
    private TextView contentView;
    /**
     * Holds the cart from the latest bind. The click listener reads it when the tap happens, so a
     * tap reports whichever item was bound most recently.
     */
    CartDetail cartDetail;

    /**
     * One listener instance per holder, attached again on each bind. If there is no handler, the
     * tap does nothing.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            final BaseRecyclerAdapter.OnItemClickListener adapterClickListener;
            adapterClickListener = getClickHandler();
            if (adapterClickListener != null)
            {
                adapterClickListener.onItemClick(cartDetail);
            }
        }
    };

    @Override
    public void bind(Object data)
    {
        CartDetail cart = (CartDetail) data;
        bindCart(cart);
    }

    public CartEventHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener clickHandler)
    {
        super(itemView, clickHandler);
    }

    @Override
    protected void findViews()
    {
        titleView = itemView.findViewById(R.id.text_event_title);
        contentView = itemView.findViewById(R.id.text_event_content);
    }

    public void bindCart(CartDetail cart)
    {
        // A null cart returns before anything changes, so cartDetail and the click listener stay
        // as the last bind left them.
        if (cart == null)
            return;

        this.cartDetail = cart;
        String title = cart.getCartName();
        String content = cart.getRuleMessage();

        // An empty or null title or message skips setText, so that view keeps whatever text it
        // already held.
        if (!TextUtils.isEmpty(title))
            titleView.setText(title);
        if (!TextUtils.isEmpty(content))
            contentView.setText(content);

        itemView.setOnClickListener(itemClickListener);
    }
}
