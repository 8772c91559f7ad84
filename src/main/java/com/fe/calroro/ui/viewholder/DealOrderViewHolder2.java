/*
 * Abstract RecyclerView holder for deal-order rows. It keeps the bound DealOrders and an
 * ItemStateListener for subclasses, and gives them colour and string lookups through the item
 * view's context.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fe.calroro.helper.CartPointsCalculator;
import com.fe.calroro.model.DealOrders;
import com.fe.calroro.ui.adapter.ItemStateListener;

public abstract class DealOrderViewHolder2 extends RecyclerView.ViewHolder {
    protected DealOrders dealOrders;
    protected ItemStateListener adapter;
    private final CartPointsCalculator dealHelper = new CartPointsCalculator();

    public DealOrderViewHolder2(View itemView) {
        super(itemView);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
    protected int getColorValue(int res) {
        // Uses Resources.getColor(int), which takes no theme argument.
        return getContext().getResources().getColor(res);
    }
    protected String getStringValue(int res) {
        return getContext().getResources().getString(res);
    }

    protected void setDealOrders(DealOrders orders) {
        dealOrders = orders;
    }


}
