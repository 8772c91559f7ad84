/*
 * Shows a titled block of coupons, with one inflated row per coupon. The constructor runs
 * initViews, which wraps the same root in a title holder and finds the row container. bindCoupons
 * then rebuilds the rows from scratch on each call and passes the current coupon mode into every
 * row holder. setCouponMode therefore has to be called before bindCoupons for the rows to use it.
 */
package com.fe.calroro.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.fe.calroro.model.Coupon;
import com.fe.calroro.ui.adapter.holder.CatalogEventTitleViewHolder;
import com.fe.calroro.ui.adapter.holder.CouponViewHolder2;
import com.calroro.mobileapp.R;

import java.util.List;

public class CouponListViewHolder extends BaseViewHolder {
    private CatalogEventTitleViewHolder header;
    private LinearLayout couponList;

    /**
     * Mode handed to every CouponViewHolder2 row; it stays 0 until setCouponMode changes it.
     */
    private int couponMode = 0;


    public void bindData(Object data) {
        // Unchecked cast: data must be a List of Coupon or null.
        List<Coupon> arg = (List<Coupon>) data;
        bindCoupons(arg);
    }

    public CouponListViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView, listener);
        initViews();
    }
    public void bindCoupons(List<Coupon> couponList){
        super.setData(couponList);
        // Rows from an earlier bind are cleared first, so a null or empty list leaves none.
        this.couponList.removeAllViews();
        if (couponList == null || couponList.isEmpty()) {
            return;
        }
        for(Coupon coupon: couponList){
            addCouponView(coupon, this.couponList,couponMode);
        }
    }

    public void setCouponMode(int couponMode){
        this.couponMode = couponMode;
    }

    @Override
    protected void initViews() {
        View root = getView();
        // The title holder shares this root view and click listener, and its title is set here
        // once rather than on each bind.
        header = new CatalogEventTitleViewHolder(root, getListener());

        couponList = root.findViewById(R.id.linear_product_coupon_list);

        header.setTitle(getString(R.string.page_title_coupon));
    }

    private void addCouponView(Coupon coupon, ViewGroup container, int type) {
        if (container == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with attachToRoot false so the layout params come from the container; the row
        // is then added below, which keeps rows in list order.
        View root = layoutInflater.inflate(R.layout.item_product_coupon, container, false);

        CouponViewHolder2 holder = new CouponViewHolder2(root, type);
        holder.bindCoupon(coupon);

        container.addView(root);
    }
}
