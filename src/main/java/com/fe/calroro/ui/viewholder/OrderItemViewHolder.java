/*
 * Abstract base for checkout order rows in a RecyclerView. Subclasses implement bind and use the
 * helpers here for resources, images, prices and deep links. bindOrder stores the order and takes
 * its purchase limit from the first main line item. checkInvalid then uses that limit when a click
 * lands on an order that failed validation: it either shows the limit's popup with a redirect
 * button or opens the redirect URL directly. The overloaded bindOrder routes discount-code and
 * coupon clicks to an OrderActionListener.
 */
package com.fe.calroro.ui.viewholder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.helper.DeepLinkDispatcher;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.PurchaseLimitInfo;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.ui.adapter.CheckoutDealProvider;
import com.fe.calroro.ui.adapter.CheckoutOrderAdapter;
import com.fe.calroro.ui.fragment.EmptyMarker;
import com.fe.calroro.ui.fragment.ProductBundleCallback;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.DialogUtil;
import com.calroro.mobileapp.R;

public abstract class OrderItemViewHolder extends RecyclerView.ViewHolder implements EmptyMarker {

    public static final String TAG = OrderItemViewHolder.class.getSimpleName();

    protected ProductBundleCallback fragment;

    protected CheckoutDealProvider adapter;

    private boolean editable;

    private final CheckoutOrderHelper priceHelper = new CheckoutOrderHelper();

    protected View rootView;
    protected View contentView;
    protected View footerView;

    protected ImageView productImage;
    protected TextView nameText;
    protected TextView priceText;
    protected TextView statusText;
    protected TextView quantityText;

    protected PurchaseLimitInfo purchaseLimitInfo;
    protected Deal.Order order;

    private DeepLinkDispatcher messageHelper;

    /**
     * Leaves fragment, adapter and the deep-link dispatcher unset; openUrl and the redirect paths
     * rely on the dispatcher that only the three-argument constructor creates.
     */
    public OrderItemViewHolder(View view) {
        super(view);
    }

    public OrderItemViewHolder(View view,
                               ProductBundleCallback fragment,
                               CheckoutDealProvider adapter) {
        super(view);

        this.fragment = fragment;
        this.adapter = adapter;

        messageHelper = new DeepLinkDispatcher(getContext());
    }

    public abstract void bind();

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    protected int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }

    protected String getImageUrl(ProductDetail detail) {
        return detail.getFirstAvailableImage();
    }

    protected String getString(int resId) {
        return getContext().getResources().getString(resId);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    protected CheckoutOrderHelper getPriceHelper() {
        return priceHelper;
    }

    protected void loadImage(String url, ImageView view) {
        AppUtil.loadImage(view.getContext(), url, view);
    }

    protected void bindOrder(Deal.Order order) {
        this.order = order;

        // Purchase limit comes from the first main item of the undivided line items; an order
        // without a main item has none.
        Deal.Order.OrderLineItem mainItem = priceHelper.findFirstMainItem(this.order.getOriginalUnDivideOrderLineItems());
        purchaseLimitInfo = null == mainItem ? null : mainItem.getPurchaseLimitInfo();
    }

    protected void openUrl(String url) {
        messageHelper.dispatchFromUrl(url);
    }

    /**
     * Returns true and raises the purchase-limit alert when the order failed validation and the
     * click did not come from the delete button, so an invalid order can still be deleted. A null
     * view maps to id 0, which no generated resource id equals, so it counts as a non-delete
     * click. bindOrder must have set order first.
     */
    protected boolean checkInvalid(View view) {
        boolean isInvalid = false;

        final int buttonResId;

        if (null != view) {
            buttonResId = view.getId();
        } else {
            buttonResId = 0;
        }

        boolean isNotFromValid = (!order.isValidate());
        boolean isNotFromButton = (R.id.btn_delete != buttonResId);

        if (isNotFromValid && isNotFromButton) {
            isInvalid = true;
            showInvalidateAlert();
        }

        return isInvalid;
    }

    /**
     * Dispatches a click by view id. The discount code row, button or input go to onDefaultAction,
     * and the coupon button or row go to onCouponSelected. Other ids are ignored, and the result
     * is false in every case.
     */
    protected boolean bindOrder(Deal.Order order,
                                View view,
                                CheckoutOrderAdapter.OrderActionListener listener,
                                DiscountViewHolder discountViewHolder) {

                      switch (view.getId()) {
                                    case R.id.select_discount_code_layout: case R.id.select_discount_code: case R.id.input_discount_code:
                                                  listener.onDefaultAction(view, order);
                                                  break;

                                    case R.id.select_coupon:
                                    case R.id.select_coupon_layout:
                                                  listener.onCouponSelected(order);
                                                  break;
                      }
                      return false;
    }

    /**
     * Does nothing when no purchase limit is known. A non-empty popup message goes to DialogUtil
     * with the redirect text as the action label, redirectClickListener as its handler and a
     * cancel button. With no message, the redirect URL is opened at once, but only when the limit
     * flags a location change and the URL is non-empty.
     */
    private void showInvalidateAlert() {
        if (null != purchaseLimitInfo) {
            App.logInfo(TAG, "showInvalidateAlert; LimitInfo: "  + purchaseLimitInfo.getExpression());

            String content = purchaseLimitInfo.getPopupMessage();  //顯示內容
            String actionUrl = purchaseLimitInfo.getRedirectText();
            String redirectUrl = purchaseLimitInfo.getRedirectUrl(); // 動作轉向的連結或內容
            boolean serviceRequired = purchaseLimitInfo.isLocationChange();

            if (!TextUtils.isEmpty(content)) {
                String cancellable = getString(R.string.dialog_alert_btn_cancel);
                DialogUtil.createDialogBuilderWithListeners(
                        getContext(),
                        content,
                        actionUrl,
                        redirectClickListener,
                        cancellable,
                        null,
                        null);
            } else {
                if (serviceRequired && (!TextUtils.isEmpty(redirectUrl))) {
                    openUrl(redirectUrl);
                }
            }
        }
    }

    /**
     * Reads purchaseLimitInfo when the button is tapped, not when the dialog was built, so
     * rebinding this recycled holder in between changes where the button leads.
     */
    private View.OnClickListener redirectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null != purchaseLimitInfo) {
                String url = purchaseLimitInfo.getRedirectUrl();
                boolean containsUrl = !TextUtils.isEmpty(url);

                if (containsUrl) {
                    openUrl(url);
                }
            }
        }
    };
}
