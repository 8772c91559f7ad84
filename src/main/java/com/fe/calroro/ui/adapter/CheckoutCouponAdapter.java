/*
 * Backs the coupon picker list on checkout. setSourceList copies the coupons whose status matches
 * statusFilter into filteredList, and every count, lookup and row reads from that filtered copy.
 * selectedPosition is an index into the filtered list, with -1 meaning nothing is chosen, and
 * getSelectedCoupon turns it back into a Coupon. disabledCoupons, keyed by coupon id, decides for
 * each row whether the coupon is shown greyed out with the disabled title format. None of the
 * setters redraw the list, so the caller refreshes the view after changing the selection, the
 * source or the disabled set.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Coupon;
import com.fe.calroro.model.CouponList;
import com.calroro.mobileapp.R;

import java.util.HashMap;
import java.util.List;

public class CheckoutCouponAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Status value a coupon must carry to survive applyFilter; it is 1 unless changed.
     */
    private int statusFilter = 1;
    private ApiList<Coupon> filteredList = null;
    private ApiList<Coupon> sourceList = null;
    /**
     * Index into filteredList, not sourceList; -1 is the no-selection marker that
     * getSelectedCoupon tests.
     */
    private int selectedPosition = -1;

    private String descFormat;
    private String expireFormat;

    public CheckoutCouponAdapter(Context context) {
        this.context = context;
        this.descFormat = context.getString(R.string.money_format_desc);
        this.expireFormat = context.getString(R.string.money_expiring_date_format);
        this.disabledCoupons = new HashMap<>();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void clearSelection() {
        this.selectedPosition = -1;
    }

    public void setSourceList(ApiList<Coupon> couponList) {
        this.sourceList = couponList; applyFilter();
    }

    /**
     * Rebuilds filteredList from scratch on each call, so earlier results are dropped. Each case
     * from 0 to 3 keeps the coupons whose getStatus equals that number. A statusFilter outside 0
     * to 3 matches no case and leaves an empty list, and so does a null source.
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

    public Coupon getSelectedCoupon() {
        // The position indexes the filtered list, so a position kept across a setSourceList call
        // may point at a different coupon afterwards.
        return -1 != selectedPosition ? getCoupon(selectedPosition) : null;
    }

    private HashMap<String, Coupon> disabledCoupons;
    public void setDisabledCoupons(HashMap<String, Coupon> disabledCoupons) {
        // Stores a copy, so later changes to the caller's map don't reach the rows; ids present as
        // keys mark coupons that can't be chosen.
        this.disabledCoupons = new HashMap<>(disabledCoupons);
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
        return filteredList == null ? null : filteredList.getList(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across filter changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View result;
        CheckoutCouponViewHolder holder;

        Coupon coupon = getCoupon(i);

        // A recycled row already carries its holder as a tag; only a newly inflated row looks up
        // its views.
        if(view != null) {
            result = view;
            holder = (CheckoutCouponViewHolder) result.getTag();
        } else {
            result = View.inflate(context , R.layout.item_checkout_coupon, null);
            holder = new CheckoutCouponViewHolder();
            holder.titleView = result.findViewById(R.id.tvDesc);
            holder.idView = result.findViewById(R.id.tvId);
            holder.expireView = result.findViewById(R.id.tvExpire);
            holder.checkView = result.findViewById(R.id.select_coupon_button);

            result.setTag(holder);
        }

        boolean checked = selectedPosition == i;

        holder.idView.setText(String.format(descFormat, coupon.getId()));
        holder.expireView.setText(String.format(expireFormat,String.valueOf(coupon.getExpiration())));

        holder.checkView.setSelected(checked);
        // Resets to the enabled look first, since a recycled row may still show the disabled look
        // of the coupon it held before.
        holder.enable();

        // Only the presence of the key counts. For example, if the map holds this coupon's id, the
        // texts and the check icon switch to the disabled look and the row itself is disabled.
        boolean status = disabledCoupons.containsKey(coupon.getId());
        if (status) {
            holder.disable();
            result.setEnabled(false);
        } else {
            result.setEnabled(true);
        }

        // The chosen format receives the amount as a string and the max coupon amount, and
        // Html.fromHtml renders its markup.
        String format = status ? context.getString(R.string.money_coupon_format_disable)
                : context.getString(R.string.money_coupon_format_enable);
        holder.titleView.setText(Html.fromHtml(String.format(format,String.valueOf(coupon.getAmount()),coupon.getMaxCouponAmount())));

        return result;
    }

    private class CheckoutCouponViewHolder {
        private TextView titleView;
        private TextView idView;
        private TextView expireView;
        private ImageView checkView;

        private void enable() {
            this.titleView.setEnabled(true);
            this.idView.setEnabled(true);
            this.expireView.setEnabled(true);
            this.checkView.setImageResource(R.drawable.ic_radio_button);
        }

        private void disable() {
            this.titleView.setEnabled(false);
            this.expireView.setEnabled(false);
            this.idView.setEnabled(false);
            this.checkView.setImageResource(R.drawable.svg_ic_check_use);
        }
    }
}
