/*
 * Shows one promotion group of the shopping cart. The header holds the cart name, the campaign
 * restriction title and the rule message, and below it a ShoppingCartAdapter lists the order's
 * line items. setOrder is the entry point: it stores the order and binds both the header and the
 * list. To build the header, the order is turned into a Bundle by CheckoutOrderHelper and then
 * into a CartDetail through the fragment callback. Taps on the rule bar and the confirm button go
 * to the supplied click listener, and adapter events go to adapterListener.
 */
package com.fe.calroro.ui.viewholder;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model2.Deal.Order;
import com.fe.calroro.model2.Deal.Order.OrderLineItem;
import com.fe.calroro.ui.adapter.ShoppingCartAdapter;
import com.fe.calroro.ui.customview.DividerItemDecoration;
import com.fe.calroro.ui.fragment.ItemEventListener;
import com.fe.calroro.ui.fragment.ProductBundleCallback;
import com.fe.calroro.util.CartRule;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.List;

public class PromotionViewHolder2 extends BaseViewHolder implements View.OnClickListener,
        ItemEventListener, CartRule.CheckoutRuleListener {

    private TextView cartNameText;
    private TextView campaignTitleText;
    private TextView ruleText;
    private ImageView moreArrow;
    private View amountView;
    private TextView totalAmountText;
    private Button confirmButton;
    private ShoppingCartAdapter adapter;
    private CheckoutOrderHelper bundleHelper;
    private Order order;
    private View.OnClickListener clickListener;
    private Dialog dialog;
    private ProductBundleCallback fragment;
    private ShoppingCartAdapter.ShoppingCartListener adapterListener;

    public PromotionViewHolder2(View itemView,
                                ProductBundleCallback fragment,
                                View.OnClickListener clickListener,
                                ShoppingCartAdapter.ShoppingCartListener adapterListener) {

        // The callbacks are assigned before initViews because initViews hands the fragment and
        // adapterListener to the adapter.
        super(itemView);
        bundleHelper = new CheckoutOrderHelper();
        this.fragment = fragment;
        this.clickListener = clickListener;
        this.adapterListener = adapterListener;
        initViews();
    }

    public void refreshItem(int curIndex) {
        adapter.notifyItemChanged(curIndex);
    }

    /**
     * Removes the adapter row, then refreshes from curIndex over a range sized by the order's full
     * line-item count. setOrder must have been called first, since the order is used here.
     */
    public void updateItemState(int curIndex) {
        adapter.removeAt(curIndex);
        adapter.notifyItemRemoved(curIndex);

        List<OrderLineItem> allLineItems = order.getOriginalUnDivideOrderLineItems();
        adapter.notifyItemRangeChanged(curIndex, allLineItems.size());
    }

    public void show() {
        moreArrow.setVisibility(View.VISIBLE);
    }

    public void hide() {
        moreArrow.setVisibility(View.GONE);
    }

    /**
     * The dialog is nulled after dismissing, so a second call does nothing.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void initViews() {
        RecyclerView promotionsDetailList =
                rootView.findViewById(R.id.promotions_detail_list);
        cartNameText = rootView.findViewById(R.id.promotional_title);
        campaignTitleText = rootView.findViewById(R.id.hint_title);
        ruleText = rootView.findViewById(R.id.promotional_rules);
        moreArrow = rootView.findViewById(R.id.promotion_more_arrow);
        View ruleBarLayout = rootView.findViewById(R.id.promotion_rule_bar_layout);
        amountView = rootView.findViewById(R.id.amount_view);
        // The total text is looked up inside the amount view, not the root view.
        totalAmountText = amountView.findViewById(R.id.total_amount);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
        adapter = new ShoppingCartAdapter();
        adapter.setFragment(fragment);
        promotionsDetailList.setLayoutManager(new LinearLayoutManager(getContext()));
        promotionsDetailList.addItemDecoration(
                new DividerItemDecoration(
                        getContext(), R.drawable.list_item_divider_dark, false, false));
        promotionsDetailList.setAdapter(adapter);

        ruleBarLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        adapter.setListener(adapterListener);
        // The amount view and the more-arrow both start hidden; show() reveals the arrow.
        amountView.setVisibility(View.GONE);
        hide();
    }

    @Override
    public void onClick(View view) {
        // Both branches forward the clicked view to the same listener, so the listener must tell
        // the confirm button and the rule bar apart by view id.
        switch (view.getId()) {
            case R.id.btn_confirm:
                clickListener.onClick(view);
                return;
            default:
                clickListener.onClick(view);
        }
    }

    @Override
    public void onEventReceived(int category, int type, Object data, String msg) {
    }

    @Override
    public void onNotice(String msg) {
    }

    @Override
    public void onTotalUpdated(int total, String discountMsg, boolean isOff) {
        // Writes the new total into the amount view as a price formatted by UiHelper.formatPrice.
        totalAmountText.setText(UiHelper.formatPrice(total));
    }

    public void setOrder(Order order) {
        this.order = order;
        bindPromotion(order);
        bindLineItems(order);
    }

    private void bindPromotion(Order order) {
        // The three header views stay hidden unless the order and cart detail yield all three
        // strings.
        int visibility = View.GONE;

        if (order != null) {
            Bundle bundle = bundleHelper.toPromotionBundle(order);
            CartDetail cartDetail = fragment.toCartDetail(bundle);
            boolean isCartDetailValidated = false;
            if (cartDetail != null) {
                String cartName = cartDetail.getCartName();
                String title = order.getCampaignRestrictionTitle();
                String ruleMessage = cartDetail.getRuleMessage();
                boolean ruleFulfill = order.isCampaignRestrictionFulfill();
                // Example: with a cart name and a rule message but an empty campaign title,
                // nothing is set and all three header views are hidden.
                isCartDetailValidated = !TextUtils.isEmpty(cartName)
                        && !TextUtils.isEmpty(title)
                        && !TextUtils.isEmpty(ruleMessage);
                if (isCartDetailValidated) {
                    cartNameText.setText(cartName);
                    campaignTitleText.setText(title);
                    ruleText.setText(ruleMessage);
                    Resources res = getContext().getResources();
                    int textColor;
                    Drawable background;
                    // A fulfilled restriction gets blue text and a blue border; an unfulfilled one
                    // gets red text and a red border.
                    if (ruleFulfill) {
                        textColor = res.getColor(R.color.blue_2d63d0);
                        background = res.getDrawable(R.drawable.border_campaign_title_blue);
                    } else {
                        textColor = res.getColor(R.color.hiiir_red);
                        background = res.getDrawable(R.drawable.border_campaign_title_red);
                    }
                    campaignTitleText.setTextColor(textColor);
                    campaignTitleText.setBackground(background);
                }
            }

            visibility = isCartDetailValidated ? View.VISIBLE : View.GONE;
        }

        cartNameText.setVisibility(visibility);
        campaignTitleText.setVisibility(visibility);
        ruleText.setVisibility(visibility);
    }

    private void bindLineItems(Order order) {
        if (order != null) {
            List<Order.OrderLineItem> orderLineItemList = order.getOriginalUnDivideOrderLineItems();
            // A null or empty line-item list leaves the adapter's previous items in place.
            if (orderLineItemList != null && !orderLineItemList.isEmpty()) {
                adapter.replaceAll(orderLineItemList);
            }
        }
    }

}
