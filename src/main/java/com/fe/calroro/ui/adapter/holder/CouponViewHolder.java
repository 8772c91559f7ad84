/*
 * Binds a coupon section made of a title, a horizontal coupon list and a receive-all button that
 * findViews hides. The views and the CouponAdapter are created once in findViews and share the
 * base holder's click listener. Each bind passes the bundle's coupon list to the adapter and also
 * attaches the whole list to the button as a tag.
 */
package com.fe.calroro.ui.adapter.holder;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.ui.adapter.BundleViewHolder;
import com.fe.calroro.ui.adapter.CouponAdapter;
import com.calroro.mobileapp.R;

import java.util.List;

public class CouponViewHolder extends BundleViewHolder {

    private TextView titleView;
    private TextView receiveButton;

    private RecyclerView couponList;
    private CouponAdapter couponAdapter;

    @Override
    public void bind(Object data) {
        bindArguments((Bundle) data);
    }

    public CouponViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
    }

    @Override
    protected void findViews() {
        View.OnClickListener clickListener = getClickListener();

        titleView = itemView.findViewById(R.id.text_title);
        receiveButton = itemView.findViewById(R.id.text_receive);
        couponList = itemView.findViewById(R.id.recycler_view);
        couponAdapter = new CouponAdapter(R.layout.item_home_coupon);

        couponList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        couponList.setNestedScrollingEnabled(false);
        couponAdapter.setClickListener(clickListener);
        receiveButton.setOnClickListener(clickListener);
        // Nothing in this class makes the receive button visible again.
        receiveButton.setVisibility(View.GONE);
    }

    @Override
    public void bindArguments(Bundle args) {
        super.bindArguments(args);
        List couponVOS = (List) args.getSerializable("coupons");
        // The tag is set before the empty check, so a null list is stored as well and replaces an
        // earlier list when the holder is rebound.
        receiveButton.setTag(R.id.coupon_receive_all, couponVOS);
        titleView.setText(getTitle());

        // With a null or empty list the adapter is neither attached nor updated, so a reused
        // holder keeps showing its earlier coupons.
        if (couponVOS != null && !couponVOS.isEmpty()) {
            couponList.setAdapter(couponAdapter);
            couponAdapter.replaceAll(couponVOS);
        }
    }
}
