/*
 * Shows Coupon items in a horizontal grid, each inflated from the layout given to the constructor.
 * Every row shares the click listener that the base class returns from getClickListener4.
 */
package com.fe.calroro.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fe.calroro.model.Coupon;

public class CouponAdapter extends HorizontalGridAdapter<Object, CouponItemHolder> {

    public CouponAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public CouponItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View root = LayoutInflater.from(viewGroup.getContext())
                .inflate(getLayoutResId(), viewGroup, false);
        return new CouponItemHolder(root);
    }

    @Override
    public void onBindViewHolder(CouponItemHolder holder, int index) {
        // Items must be Coupon instances or the cast fails.
        holder.bindCoupon((Coupon) this.getItem(index));
        // The listener is set again on each bind, so a recycled row always carries the adapter's
        // current listener.
        holder.itemView.setOnClickListener(this.getClickListener4());
    }
}
