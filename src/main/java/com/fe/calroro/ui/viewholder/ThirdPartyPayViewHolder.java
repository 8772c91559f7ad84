/*
 * Shows the hand-off screen while a third-party payment opens: the remind view starts hidden,
 * showLinePay sets the forwarding title, starts the loading animation and reveals it, and
 * resetRemindView hides it again. The continue and order list buttons both report to the listener
 * passed at construction.
 */
package com.fe.calroro.ui.viewholder;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.model.ThirdPartyPayInfo;
import com.calroro.mobileapp.R;

public class ThirdPartyPayViewHolder extends BaseViewHolder {

    private View.OnClickListener listener;
    private TextView titleText;
    private ImageView loadingImage;
    private View remindView;

    public ThirdPartyPayViewHolder(View itemView, View.OnClickListener listener) {
        super(itemView);
        // The listener is stored before initViews runs because initViews attaches it to both
        // buttons; assigning it afterwards would leave them with null.
        this.listener = listener;
        initViews();
    }

    @Override
    protected void initViews() {
        remindView = rootView.findViewById(R.id.third_party_remind_view);
        titleText = rootView.findViewById(R.id.third_party_forwarding_title);
        loadingImage = rootView.findViewById(R.id.loading_anim_image);

        hideRemindView();
        rootView.findViewById(R.id.continue_button).setOnClickListener(listener);
        rootView.findViewById(R.id.order_list_button).setOnClickListener(listener);
    }

    public void resetRemindView() {
        hideRemindView();
    }

    public void showLinePay(ThirdPartyPayInfo linePayInfo) {
        // A null info does nothing, leaving the remind view as it was.
        if (null != linePayInfo) {
            String title = getContext().getString(R.string.checkout_paytype_line_pay);
            setForwardingTitle(title);
            startLoadingAnim();
            showRemindView();
        }
    }

    private void setForwardingTitle(String title) {
        // The payment name is inserted into the forwarding format string, here the Line Pay label
        // from showLinePay.
        String forwardingTitle = getContext().getString(R.string.forwarding_to_3rd_payment, title);
        titleText.setText(forwardingTitle);
    }

    private void startLoadingAnim() {
        // The image's drawable must be an AnimationDrawable, or the cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
        animationDrawable.start();
    }

    private void showRemindView() {
        remindView.setVisibility(View.VISIBLE);
    }

    private void hideRemindView() {
        remindView.setVisibility(View.GONE);
    }
}
