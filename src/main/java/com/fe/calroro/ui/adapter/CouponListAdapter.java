/*
 * Shows a customer's coupons filtered by status. setSourceList and setStatusFilter each rebuild
 * filteredList from sourceList, keeping the coupons whose status equals statusFilter, and the list
 * reads its counts and items from that filtered copy. Each row holder reads its format strings
 * once when created, then fills in the name, description, order number and a more arrow from a
 * coupon. Neither setter redraws the list, so the caller refreshes the view after a change.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.CouponList;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {
    private final static String TAG = CouponListAdapter.class.getSimpleName();
    private Context context = null;
    private ApiList<Coupon> filteredList = null;
    private ApiList<Coupon> sourceList = null;
    /**
     * Status a coupon must have to be shown; it is 1 unless setStatusFilter changes it.
     */
    private int statusFilter = 1;

    public CouponListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Re-filters the current source right away, so the order of calls between this and
     * setSourceList does not matter.
     */
    public void setStatusFilter(int statusFilter) {
        this.statusFilter = statusFilter; applyFilter();
    }

    public void setSourceList(ApiList<Coupon> couponList) {
        this.sourceList = couponList;
        applyFilter();
    }

    /**
     * Creates a fresh filteredList every time. A null source or a filter outside 0 to 3 yields an
     * empty list, and cases 0 to 3 each keep the coupons whose getStatus equals that case.
     */
    private void applyFilter() {
        filteredList = new CouponList();

        if(sourceList!=null) {
            List<Coupon> couponList = sourceList.getList();
            switch (statusFilter){
                case 0:
                    for(Coupon coupon: couponList){
                        if(0 == coupon.getStatus()){
                            filteredList.addToList(coupon);
                        }
                    }
                    break;
                case 1:
                    for(Coupon coupon: couponList){
                        if(1 == coupon.getStatus()){
                            filteredList.addToList(coupon);
                        }
                    }
                    break;
                case 2:
                    for(Coupon coupon: couponList){
                        if(2 == coupon.getStatus()){
                            filteredList.addToList(coupon);
                        }
                    }
                    break;
                case 3:
                    for(Coupon coupon: couponList){
                        if(3 == coupon.getStatus()){
                            filteredList.addToList(coupon);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int getCount() {
        return filteredList == null ? 0 : filteredList.getCount();
    }

    @Override
    public Object getItem(int i) {
        return getCoupon(i);
    }

    public Coupon getCoupon(int i) {
        return filteredList == null || i > filteredList.getCount() ? null : filteredList.getList(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View result;
        CouponListViewHolder holder;

        Coupon coupon = getCoupon(i);

        if(view != null) {
            result = view;
            holder = (CouponListViewHolder) result.getTag();
        } else {
            result = View.inflate(context , R.layout.item_coupon, null);
            holder = createHolder(result);
        }

        // The tag is written on both paths, so a recycled row keeps the holder it came with.
        result.setTag(holder);
        // Binding runs on every call, and both visibility branches are set, so a recycled row
        // never keeps the previous coupon's texts.
        holder.bind(coupon);

        return result;
    }

    private CouponListViewHolder createHolder(View view) {
        TextView nameView = view.findViewById(R.id.tvName);
        TextView descView = view.findViewById(R.id.tvDesc);
        TextView colorDescView = view.findViewById(R.id.tvColorDesc);
        ImageView moreIcon = view.findViewById(R.id.ivMore);

        return new CouponListViewHolder(nameView, descView, colorDescView, moreIcon);
    }

    private static class CouponListViewHolder {
        private final TextView nameView;
        private final TextView descView;
        private final TextView colorDescView;
        public final ImageView moreIcon;

        private Context context;
        private String orderNoFormat;
        private String descFormat;

        public CouponListViewHolder(TextView nameView, TextView descView, TextView colorDescView, ImageView moreIcon) {
            this.nameView = nameView;
            this.descView = descView;
            this.colorDescView = colorDescView;
            this.moreIcon = moreIcon;

            // The context comes from the icon view, so the holder needs no reference to the
            // adapter. Formats are read once per holder and reused for every coupon bound to it.
            this.context = moreIcon.getContext();
            this.descFormat = context.getString(R.string.shoppingmoney_format_desc);
            this.orderNoFormat = context.getString(R.string.shoppingmoney_format_orderno);
        }

        public void bind(Coupon coupon) {
            // The name string resource is filled with the amount and the max coupon amount.
            nameView.setText(context.getString(R.string.shoppingmoney_format_name
                    , coupon.getAmount()
                    , coupon.getMaxCouponAmount())
            );
            // The description takes the id as a string and the expiration as returned.
            descView.setText(String.format(descFormat
                    , String.valueOf(coupon.getId())
                    , coupon.getExpiration()));

            // Without an order id the coloured line is removed; otherwise it shows the id in the
            // order number format. For example, order id 123 fills the format with "123".
            if (UiHelper.isNullOrEmpty(coupon.getOrderId())) {
                colorDescView.setVisibility(View.GONE);
            } else {
                colorDescView.setVisibility(View.VISIBLE);
                colorDescView.setText(String.format(orderNoFormat, "" + coupon.getOrderId()));
            }

            // 無資訊時不顯示灰色箭頭，有資訊才顯示箭頭
            if (UiHelper.isNullOrEmpty(coupon.getDescription()) || (UiHelper.isNullOrEmpty(coupon.getSuitableC()) && UiHelper.isNullOrEmpty(coupon.getSuitableS())))
                moreIcon.setVisibility(View.INVISIBLE);
            else
                moreIcon.setVisibility(View.VISIBLE);
        }
    }
}
