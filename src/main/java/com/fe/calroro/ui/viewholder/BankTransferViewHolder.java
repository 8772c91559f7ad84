/*
 * Shows or hides a bank-transfer block on an order detail screen, and one class serves two layouts
 * that differ only by the root view id. initViews looks up the text views once. When the session
 * has an organization, it fixes the terminate text to a completion string and hides the info
 * layer, and bind then leaves that text alone. bind hides the whole root when the order has no
 * terminate text or when isTransferVisible rejects the pay/cancel pair; otherwise it fills in the
 * bank code, account and formatted total.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.SessionPrefs;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class BankTransferViewHolder extends BaseViewHolder {
    private static final String TAG = BankTransferViewHolder.class.getSimpleName();

    private View infoLayer;
    
    private TextView terminateText;
    private TextView bankText;
    private TextView accountText;
    private TextView amountText;

    public BankTransferViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    @Override
    protected void initViews() {
        infoLayer = rootView.findViewById(R.id.transfer_info_layer);

        terminateText = rootView.findViewById(R.id.tvTransferTerminate);
        bankText = rootView.findViewById(R.id.tvTransferBank);
        accountText = rootView.findViewById(R.id.tvTransferAccount);
        amountText = rootView.findViewById(R.id.tvTransferAmount);

        // This check runs only once per holder, so a session change after construction is not
        // reflected until a new holder is built.
        boolean isOrg = SessionPrefs.hasOrganization(rootView.getContext());
        if (isOrg) {
            terminateText.setText(R.string.transfer_is_complete);
            infoLayer.setVisibility(View.GONE);
        }
    }

    public void bind(OrderDetail item) {
        // A null or empty terminate text hides the block whatever the pay and cancel flags say.
        if (!TextUtils.isEmpty(item.getTransferTerminate())) {
            boolean visible = isTransferVisible(item.isTransferIsPay(), item.isOrderCancel());
            if (!visible) {
                hide();
            } else {
                show();

                // Organization sessions keep the string set in initViews instead of the order's
                // own value.
                if (!SessionPrefs.hasOrganization(rootView.getContext())) {
                    terminateText.setText(item.getTransferTerminate());
                }
                bankText.setText(item.getTransferCode());
                accountText.setText(item.getTransferAccount());
                amountText.setText(UiHelper.formatPrice(item.getTransferTotal()));
            }
        } else {
            hide();
        }
    }

    /**
     * Picks the rule by root id. The paid layout shows when paid or not cancelled; the unpaid
     * layout shows only when unpaid and cancelled. For example, isPay=false and isCancel=true
     * gives false for paid and true for unpaid. Any other root id returns false, so bind hides it.
     */
    private boolean isTransferVisible(boolean isPay, boolean isCancel) {
        boolean visible = false;
        int resId = rootView.getId();
        if (R.id.order_detail_bank_transfer_paid == resId) {
            visible = isPay || !isCancel;
        } else if (R.id.order_detail_bank_transfer_unpaid == resId) {
            visible = !isPay && isCancel;
        }
        return visible;
    }

    private void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    private void hide() {
        rootView.setVisibility(View.GONE);
    }
}
