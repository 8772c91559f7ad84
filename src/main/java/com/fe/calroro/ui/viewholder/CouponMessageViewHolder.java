/*
 * Shows a coupon summary line: up to two bracketed amount descriptions, or a fallback message when
 * neither could be written. bindCoupons hides the whole item for a null or empty list, clears both
 * description views, then fills them in list order. setMessage can later override that by showing
 * a message and hiding both descriptions. setViewVisible is the shared null-tolerant visibility
 * toggle, and setMoreVisible drives the extra icon separately from binding.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.Coupon;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class CouponMessageViewHolder extends BaseViewHolder {
    private TextView description1Text;
    private TextView description2Text;
    private TextView messageText;
    private ImageView moreIcon;

    public void bindData(Object data) {
        bindCoupons((List<Coupon>)data);
    }

    public CouponMessageViewHolder(View itemView) {
        super(itemView);
        initViews();
    }
    public void bindCoupons(List<Coupon> couponList){
        super.setData(couponList);
        boolean valid = couponList != null && !couponList.isEmpty();
        setVisibility(valid ? View.VISIBLE : View.GONE);
        if (!valid) {
            return;
        }
        Boolean updated1 = false;
        Boolean updated2 = false;
        // Cleared first because the loop below decides which slot is free by reading the views'
        // current text.
        description1Text.setText("");
        description2Text.setText("");

        // The first amount fills slot one; a later amount goes to slot two only if slot two is
        // still empty and its text differs from slot one, and any further coupons are ignored.
        // Example: amounts 50, 50, 100 put the 50 text in slot one, skip the repeated 50, and put
        // 100 in slot two.
        for (Coupon coupon : couponList) {
            if (coupon == null) {
                continue;
            }
            String amount = String.valueOf(coupon.getAmount());
            boolean hasAmount = !TextUtils.isEmpty(amount);
            if (!hasAmount) {
                continue;
            }
            String content1 = description1Text.getText().toString();
            String content2 = description2Text.getText().toString();
            String desc = UiHelper.wrapInBrackets(getFormattedString(R.string.coupon_money_format_desc, amount));
            if (content1.isEmpty()) {
                description1Text.setText(desc);
                updated1 = true;
            } else if (content2.isEmpty() && !desc.equals(content1)) {
                description2Text.setText(desc);
                updated2 = true;
            }
        }
        boolean updated = updated1 || updated2;
        // The message view is shown only when neither description slot was filled during this
        // bind.
        boolean showCoupons = !updated;
        setViewVisible(description1Text, updated1);
        setViewVisible(description2Text, updated2);
        setViewVisible(messageText, showCoupons);
    }
    public void setMessage(String message){
        boolean hasMessage = !TextUtils.isEmpty(message);
        // An empty message hides the message view but does not bring back descriptions hidden by
        // an earlier call.
        if (hasMessage && messageText != null) {
            messageText.setText(message);
            setViewVisible(description1Text, false);
            setViewVisible(description2Text, false);
        }
        setViewVisible(messageText, hasMessage);
    }

    public void setMoreVisible(boolean visible) {
        setViewVisible(moreIcon, visible);
    }

    @Override
    protected void initViews() {
        messageText = getView().findViewById(R.id.text_coupon_message);
        description1Text = getView().findViewById(R.id.text_coupon_description1);
        description2Text = getView().findViewById(R.id.text_coupon_description2);

        moreIcon = getView().findViewById(R.id.img_more);
    }
    private void setViewVisible(View view, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        // Skips setVisibility when the view is null or already in the wanted state.
        if (view != null && visibility != view.getVisibility()) {
            view.setVisibility(visibility);
        }
    }
}
