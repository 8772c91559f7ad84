/*
 * Binds one coupon to a card view. findViews caches the child views, and bindCoupon writes the
 * amount and title, styles the label, icon and amount colour by coupon category, and shows whether
 * the coupon was already received. Received state appears through the selected state of the label,
 * icon and amount and through the visibility of receiveView. The item view is tagged with the
 * coupon under R.id.coupon only while the coupon is not received.
 */
package com.fe.calroro.ui.adapter;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Coupon;
import com.fe.calroro.ui.adapter.holder.BaseHolder;
import com.calroro.mobileapp.R;

public class CouponItemHolder extends BaseHolder<Object> {
    private TextView labelView;
    private TextView discountView;
    private TextView eventView;
    private View receiveView;
    private ImageView iconView;
    private Coupon coupon;

    public CouponItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(Object item) {
        // Any item that is not a Coupon fails the cast here; a null item is passed on and ignored
        // by bindCoupon.
        bindCoupon((Coupon) item);
    }

    @Override
    protected void findViews() {
        labelView = itemView.findViewById(R.id.text_coupon_label);
        discountView = itemView.findViewById(R.id.text_coupon_discount);
        eventView = itemView.findViewById(R.id.text_coupon_event);
        iconView = itemView.findViewById(R.id.img_icon);
        receiveView = itemView.findViewById(R.id.view_receive);
    }

    public void bindCoupon(Coupon coupon) {
        // A null coupon leaves the views and the stored coupon untouched.
        if (coupon != null) {
            this.coupon = coupon;
            boolean received = coupon.isReceived();
            String title = coupon.getTitle();
            int amount = coupon.getAmount();

            // An amount of 0 skips the text, as does an empty title below, so the view keeps
            // whatever it showed before.
            if (amount != 0)
                discountView.setText(getContext().getString(R.string.money_format, amount));

            if (!TextUtils.isEmpty(title))
                eventView.setText(title);

            applyCategoryStyle(iconView, labelView, discountView, coupon.getCategory());
            setReceivedState(receiveView, labelView, discountView, iconView, received);

            // A received coupon gets no tag here, and a tag set earlier on a reused view is
            // cleared.
            itemView.setTag(R.id.coupon, received ? null : this.coupon);
        }
    }

    /**
     * Starts from the default label, backgrounds and colour and overrides all four for AMART or
     * STORE; any other category keeps the defaults. The category must be non-null, because a
     * switch on a null enum throws.
     */
    private void applyCategoryStyle(
            ImageView iconView,
            TextView labelView,
            TextView discountView,
            Coupon.Category category
    ) {
        @StringRes int labelRes = R.string.common_label_friday;
        @DrawableRes int labelBg = R.drawable.selector_bg_home_friday_coupon_label;
        @DrawableRes int iconBg = R.drawable.selector_bg_home_friday_coupon_icon;
        @ColorRes int textColor = R.color.selector_text_color_red_f34f59;

        switch (category) {
            case AMART:
                labelRes = R.string.common_label_amart;
                labelBg = R.drawable.selector_bg_home_amart_coupon_label;
                iconBg = R.drawable.selector_bg_home_amart_coupon_icon;
                textColor = R.color.selector_text_color_red_d50039;
                break;
            case STORE:
                labelRes = R.string.common_label_friday_store;
                labelBg = R.drawable.selector_bg_home_store_coupon_label;
                iconBg = R.drawable.selector_bg_home_store_coupon_icon;
                textColor = R.color.selector_text_color_green_60ba9a;
                break;
            default:
                break;
        }

        labelView.setText(getContext().getString(labelRes));
        labelView.setBackground(ContextCompat.getDrawable(getContext(), labelBg));
        iconView.setImageDrawable(ContextCompat.getDrawable(getContext(), iconBg));
        // A colour state list can vary with view state, such as the selected state that
        // setReceivedState sets.
        discountView.setTextColor(getContext().getResources().getColorStateList(textColor));
    }


    /**
     * Avoids a setVisibility call when the view already matches; hidden views take no space.
     */
    private void setVisibilityFlag(View view, boolean visible) {
        final int flag = visible ? View.VISIBLE : View.GONE;
        if (view.getVisibility() != flag) {
            view.setVisibility(flag);
        }
    }

    /**
     * Sets the selected state on the label, icon and amount together, so their state-based
     * resources stay in step with receiveView.
     */
    private void setReceivedState(View receiveView, TextView labelView, TextView discountView, ImageView iconView, boolean received) {
        setVisibilityFlag(receiveView, received);
        labelView.setSelected(received);
        iconView.setSelected(received);
        discountView.setSelected(received);
    }
}
