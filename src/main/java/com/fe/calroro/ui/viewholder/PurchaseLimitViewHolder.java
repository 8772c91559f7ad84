/*
 * Shows a purchase-limit notice for an order that fails validation. The item is visible only when
 * the order is not valid. Its message and button text come from the first line item whose
 * purchase-limit info is itself invalid. Tapping the button sends the stored redirect URL to
 * DeepLinkDispatcher.
 */
package com.fe.calroro.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model2.Deal.Order;
import com.fe.calroro.model2.Deal.Order.OrderLineItem;
import com.calroro.mobileapp.R;

import java.util.List;

public class PurchaseLimitViewHolder extends BaseViewHolder implements View.OnClickListener {

    private TextView messageText;
    private TextView upgradeButton;
    private String redirectUrl;
    private Order order;

    public PurchaseLimitViewHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * The order must be non-null; it is stored before anything else reads it.
     */
    public void bind(Order order) {
        this.order = order;
        boolean validate = this.order.isValidate();
        boolean visible = !validate;
        // Only an invalid order scans its line items; a valid order just hides the view.
        if (visible) {
            findPurchaseLimit(this.order);
        }
        setVisible(visible);
    }

    @Override
    protected void initViews() {
        messageText = getView().findViewById(R.id.text_purchase_limit_Message);
        upgradeButton = getView().findViewById(R.id.btn_purchase_limit_upgrade);
        upgradeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_purchase_limit_upgrade:
                // A null or empty redirect URL makes the tap do nothing.
                if (!TextUtils.isEmpty(redirectUrl)) {
                    DeepLinkDispatcher dispatcher = new DeepLinkDispatcher(getContext());
                    dispatcher.dispatchFromUrl(redirectUrl);
                }
        }
    }

    private void setVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        getView().setVisibility(visibility);
    }

    private void findPurchaseLimit(Order order) {
        List<OrderLineItem> list = order.getOriginalUnDivideOrderLineItems();
        if (list != null && !list.isEmpty()) {
            // The first item with invalid limit info wins and the loop stops. If no item matches,
            // redirectUrl and the texts keep their values from an earlier bind.
            for (OrderLineItem item : list) {
                PurchaseLimitInfo info = item.getPurchaseLimitInfo();
                if (info != null && !info.isValidate()) {
                    bindPurchaseLimit(info);
                    redirectUrl = info.getRedirectUrl();
                    break;
                }
            }
        }
    }

    private void bindPurchaseLimit(PurchaseLimitInfo purchaseLimitInfo) {
        String redirectText = purchaseLimitInfo.getRedirectText();
        // Without redirect text the button is hidden.
        if (!TextUtils.isEmpty(redirectText)) {
            upgradeButton.setVisibility(View.VISIBLE);
            upgradeButton.setText(redirectText);
        } else {
            upgradeButton.setVisibility(View.GONE);
        }

        String showMessage = purchaseLimitInfo.getShowMessage();

        // An empty message leaves the earlier message text in place.
        if (!TextUtils.isEmpty(showMessage)) {
            messageText.setText(showMessage);
        }
    }

}
