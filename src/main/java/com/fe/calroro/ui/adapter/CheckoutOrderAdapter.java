/*
 * Builds the rows of the checkout order list: one blank placeholder row first, then one row per
 * order, drawn by one of three holder layouts. The layout is chosen from the product type of the
 * order's first main line item, through getItemViewType, stepIndexOf and onCreateViewHolder. The
 * placeholder row and unknown types go to the base class's step holder. Each holder fills its row
 * in bind from the order and from product or cart details that the fragment callback converts from
 * bundles, and asks the fragment to load any detail it cannot yet supply. User actions are
 * forwarded to the OrderActionListener, and the adapter answers CheckoutDealProvider queries from
 * the order map and deal data stored on it. setFragment must run before holders are created, since
 * each holder copies the listener once in its constructor.
 */
package com.fe.calroro.ui.adapter;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.api.UrlFactory;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.helper.ReductionCalculator;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.ui.WebviewActivity;
import com.fe.calroro.ui.customview.QuantityButton;
import com.fe.calroro.ui.fragment.EmptyMarker;
import com.fe.calroro.ui.fragment.ProductBundleCallback;
import com.fe.calroro.ui.viewholder.DeliverDateViewHolder;
import com.fe.calroro.ui.viewholder.DiscountViewHolder;
import com.fe.calroro.ui.viewholder.FcoinRebateViewHolder;
import com.fe.calroro.ui.viewholder.OrderItemViewHolder;
import com.fe.calroro.ui.viewholder.OrderItemsViewHolder;
import com.fe.calroro.ui.viewholder.PayTypeRemindViewHolder;
import com.fe.calroro.ui.viewholder.PurchaseLimitViewHolder;
import com.fe.calroro.ui.viewholder.StoreDiscountViewHolder;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CheckoutOrderAdapter extends CheckoutStepAdapter<Deal.Order, OrderItemViewHolder> implements CheckoutDealProvider {

    /**
     * Tag for the App.logInfo calls made by the single-product holder's quantity and gift
     * callbacks.
     */
    private static final String TAG = CheckoutOrderAdapter.class.getSimpleName();

    /**
     * Used only at adapter level, by getProductTypeAt and updateOrderQuantity, to find an order's
     * first main line item; the holders use getPriceHelper instead.
     */
    private final CheckoutOrderHelper helper = new CheckoutOrderHelper();

    /**
     * Read once per holder in onCreateViewHolder, so replacing it later does not reach holders
     * that already exist.
     */
    private OrderActionListener listener;

    /**
     * Keys are order ids. checkOrder and useDealPointRule look them up, and an order whose id is
     * present gets an activated checkbox on bind. The field stays null until setOrderMap runs.
     */
    private Map<String, Deal.Order> orderMap;

    /**
     * Returned unchanged by getDealData; null until setDealData runs.
     */
    private CheckoutDealData dealData;

    /**
     * Callbacks the holders fire on user actions; the adapter itself only hands the instance to
     * each holder it creates.
     */
    public interface OrderActionListener {

        /**
         * Fired by a tap on the main layer of a promotion-set or combo-set row.
         */
        void onOrderClicked(Deal.Order order);

        /**
         * isSelected is the inverse of the checkbox's current activated state. The checkbox is not
         * toggled at the click; its activated state changes on a later bind, from the order map.
         */
        void onSelectionChanged(boolean isSelected, Deal.Order orderData);

        /**
         * Fired when the single-product row's gift listener reports a gift click.
         */
        void onSpecSelected(Deal.Order orderData);

        /**
         * Fired after updateOrderQuantity has rewritten the line item and the order total, so the
         * order passed in already carries the new values.
         */
        void onQuantityUpdated(int quantity, Deal.Order orderData);

        void onPreOrderSelected(Deal.Order orderData, Deal.Order.OrderPreOrder preOrder);

        /**
         * Fired by the coupon views of a promotion-set row; for an on-sale cart this happens only
         * after the reduction check allows reward points or fails with an error.
         */
        void onCouponSelected(Deal.Order orderData);

        /**
         * Receives the clicked view, so the receiver can tell which of the discount-code controls
         * of a promotion-set row was used.
         */
        void onDefaultAction(View view, Deal.Order orderData);

        /**
         * Fired by the spec button of a single-product row, with that row's adapter position.
         */
        void onPositionClicked(int position);

        /**
         * Fired by the delete button of each row type, with both the adapter position and the
         * order.
         */
        void onPositionOrderClicked(int position, Deal.Order order);

        /**
         * Shares a name with the QuantityButton callback but carries a row position; it is fired
         * by a tap on the info layout of a single-product row.
         */
        void onQuantityChanged(int position);

        /**
         * Fired when the nested extra-product list of a single-product row reports a product key,
         * with the row position and the order.
         */
        void onAdditionalDeleted(int position, String productKey, Deal.Order order);

        /**
         * Fired in place of the requested action when ReductionCalculator reports that reward
         * points cannot be used on an on-sale promotion set.
         */
        void onCouponUnavailable();
    }

    /**
     * Must be called before rows are created, because onCreateViewHolder passes the current
     * listener into each new holder's constructor.
     */
    public void setFragment(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's map by reference, so entries the caller adds or removes later take effect
     * on the next bind of each row.
     */
    public void setOrderMap(Map<String, Deal.Order> orderIdMap) {
        orderMap = orderIdMap;
    }

    public void setDealData(CheckoutDealData data) {
        dealData = data;
    }

    /**
     * refresh runs replaceAll on whatever getItems holds when the adapter is built.
     */
    public CheckoutOrderAdapter() {
        refresh();
    }

    /**
     * Row 0 short-circuits to -1, so getProductTypeAt never reads the blank placeholder order.
     * Other rows use stepIndexOf: for example, a first main item of type "1" gives view type 2
     * (combo), and type "5" gives 1 (promotion).
     */
    @Override
    public int getItemViewType(int position) {
        // position 0 holds the placeholder order added by transformData
        return (position == 0) ? -1 : stepIndexOf(getProductTypeAt(position));
    }

    /**
     * Maps product type codes to the view types that onCreateViewHolder understands: 0 for a
     * single product, 1 for a promotion set, 2 for a combo set, and -1 for the step holder.
     * productType must be non-null, because a switch on a null String throws NullPointerException.
     */
    @Override
    protected int stepIndexOf(String productType) {
        int index;
        switch (productType) {

            case "0":
            case "6": {
                index = 0;
                break;
            }

            case "5": {
                index = 1;
                break;
            }

            case "1":
            case "2": {
                index = 2;
                break;
            }

            default: {
                index = -1;
                break;
            }
        }

        return index;
    }

    /**
     * Prepends a blank Deal.Order so row 0 has an item of its own, which shifts every order one
     * position down. For example, three orders become a list of four, with the orders at positions
     * 1 to 3.
     */
    @Override
    protected List transformData(List items) {
        List data = new ArrayList();
        data.add(new Deal.Order());
        data.addAll(items);
        return data;
    }

    @Override
    public void removeAt(int position) {
        // After the base removal, if at most one item is left, row 0 is notified as changed so it
        // is bound again against the shorter list.
        super.removeAt(position);
        if (getItems().size() <= 1) {
            notifyItemChanged(0);
        }
    }

    @Override
    public void removeItem(Deal.Order item) {
        // Same rule as removeAt, for removal by item instead of by position.
        super.removeItem(item);
        if (getItems().size() <= 1) {
            notifyItemChanged(0);
        }
    }

    /**
     * View types 2, 1 and 0 get the combo, promotion and single-product layouts. Every other
     * value, including the -1 used for row 0 and for unknown product types, falls to the base
     * class's step holder.
     */
    @Override
    public OrderItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        OrderItemViewHolder holder;
        if (viewType == 2) {
            View layout = inflateLayout(R.layout.layer_combo_product_set_item, parent);
            holder = new ComboSetViewHolder(
                    layout, this.getFragment(), listener, this);
        } else if (viewType == 1) {
            View layout = inflateLayout(R.layout.layer_promotion_product_set_item, parent);
            holder = new PromotionSetViewHolder(
                    layout, this.getFragment(), listener, this);
        } else if (viewType == 0) {
            View layout = inflateLayout(R.layout.layer_single_product_item, parent);
            holder = new SingleProductViewHolder(
                    layout, this.getFragment(), listener, this);
        } else {
            holder = createStepHolder(parent);
        }

        // The cast requires every holder built here to implement EmptyMarker; a holder that does
        // not makes the cast throw ClassCastException.
        addStep((EmptyMarker)holder);

        return holder;
    }

    @Override
    public void onBindViewHolder(OrderItemViewHolder holder, int position) {
        // holder.bind reads its order again through getBindingAdapterPosition instead of using the
        // position argument.
        super.onBindViewHolder(holder, position);
        holder.bind();
    }

    /**
     * Row for an order whose first main line item has type "0" or "6", or that has no main line
     * item at all. It listens to its own buttons, its quantity button and the gift callbacks of
     * its nested extra-product list.
     */
    private class SingleProductViewHolder extends OrderItemViewHolder
            implements View.OnClickListener,
            QuantityButton.QuantityChangeListener,
            OrderItemsViewHolder.GiftListener {

        private View itemLayout;

        private ImageButton deleteButton;

        private View selectionCheckbox;

        private TextView ruleLink;

        private Button specButton;

        private QuantityButton quantityButton;

        private DiscountViewHolder discountPanel;

        private View promotionLine;

        private StoreDiscountViewHolder promotionInfo;

        private PayTypeRemindViewHolder remindLayout;

        private FcoinRebateViewHolder fcoinBack;

        private PurchaseLimitViewHolder purchaseLimit;

        private OrderItemsViewHolder otherProductInfo;

        /**
         * Hides the adapter field of the same name and holds the listener value captured when this
         * holder was created.
         */
        private OrderActionListener listener;

        /**
         * Holds at most one entry, the detail of the main item. It is cleared and refilled on each
         * bind that finds the detail, and handed to the discount panel.
         */
        private List<ProductDetail> additionalProducts = new ArrayList<ProductDetail>();

        public SingleProductViewHolder(
                View itemView,
                ProductBundleCallback fragment,
                OrderActionListener listener,
                CheckoutDealProvider helper) {
            super(itemView, fragment, helper);

            this.listener = listener;

            bindViews(itemView);
        }

        /**
         * Looks up views and builds the nested holders once per holder. Each looked-up view must
         * exist in the inflated layout, since the listener calls at the end dereference them
         * directly.
         */
        protected void bindViews(View view) {
            productImage  = view.findViewById(R.id.product_image);
            nameText = view.findViewById(R.id.product_name);
            priceText = view.findViewById(R.id.price);
            specButton = view.findViewById(R.id.btn_spec);
            quantityButton = view.findViewById(R.id.btn_quantity);
            quantityText = view.findViewById(R.id.product_image_masking);
            itemLayout = view.findViewById(com.calroro.mobileapp.R.id.order_info_layout);
            deleteButton = view.findViewById(R.id.btn_delete);
            selectionCheckbox = view.findViewById(com.calroro.mobileapp.R.id.order_selection_checkbox);
            contentView = view.findViewById(com.calroro.mobileapp.R.id.divider_line);
            footerView = view.findViewById(com.calroro.mobileapp.R.id.divider_line2);
            promotionLine = view.findViewById(R.id.view_promotion_line);
            ruleLink = view.findViewById(R.id.selection_rule_description_link);
            // The nested list gets this holder as its gift listener, so its callbacks come back to
            // onGiftClick and onItemSelected below.
            otherProductInfo = new OrderItemsViewHolder(
                    view.findViewById(R.id.component_order_list_other_product_info),
                    this, listener);
            discountPanel = new DiscountViewHolder(
                    view.findViewById(R.id.order_discount_selection_panel_layout),
                    adapter, this);
            fcoinBack = new FcoinRebateViewHolder(view.findViewById(R.id.fcoin_back));
            purchaseLimit = new PurchaseLimitViewHolder(
                    view.findViewById(R.id.order_purchase_limit_layout));
            remindLayout = new PayTypeRemindViewHolder(view.findViewById(R.id.order_remind_layout));
            promotionInfo = new StoreDiscountViewHolder(view.findViewById(R.id.order_promotion_info));

            specButton.setOnClickListener(this);
            quantityButton.setQuantityChangeListener(this);
            itemLayout.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            selectionCheckbox.setOnClickListener(this);
            ruleLink.setOnClickListener(this);
        }

        @Override
        public void bind() {
            // Reads the row's order by its adapter position, then hands it to the base class
            // through bindOrder before filling the views.
            Deal.Order order = getItem(getBindingAdapterPosition());
            bindOrder(order);

            String rebate = order.getRebateRate();
            // A rebate rate that is a non-negative number turns on the coin rebate and both
            // divider lines further down.
            boolean isRebateEnabled = getPriceHelper().isNonNegativeNumber(rebate);

            List<Deal.Order.OrderLineItem> orderLineItems = order.getOriginalUnDivideOrderLineItems();
            Deal.Order.OrderLineItem orderLineItem = getPriceHelper().findFirstMainItem(orderLineItems);
            // Without a main item, the method stops after bindOrder, so the name, price, checkbox
            // and nested panels are not touched on this bind.
            if (orderLineItem == null) {
                return;
            }
            Bundle productBundle = getPriceHelper().toProductBundle(orderLineItem);
            ProductDetail detail = fragment.toProductDetail(productBundle);

            nameText.setText(orderLineItem.getProductName());
            // The line item price must parse as a long; formatPrice receives the parsed value.
            priceText.setText(UiHelper.formatPrice(Long.parseLong(orderLineItem.getPrice())));

            boolean isFreeGift;
            // A null detail means the fragment cannot convert the bundle yet. updateItem asks it
            // to load that position, and the image, spec and quantity are left for a later bind.
            if (detail == null) {
                fragment.updateItem(getBindingAdapterPosition(), productBundle);
                isFreeGift = false;
            } else {
                isFreeGift = detail.isAllowance();

                additionalProducts.clear();
                additionalProducts.add(detail);

                loadImage(getImageUrl(detail), productImage);
                updateSpecButton(detail, orderLineItem);
                updateQuantity(detail, orderLineItem);
            }

            // isValidate alone decides whether the checkbox, quantity, spec and gift controls are
            // enabled for this row.
            boolean isCheckoutEnabled = order.isValidate();
            setControlsEnabled(isCheckoutEnabled);

            if (isCheckoutEnabled) {
                // For a valid order, the checkbox is activated exactly when its order id is in the
                // order map; for an invalid order, the activated state is left as it was.
                selectionCheckbox.setActivated(adapter.checkOrder(order.getOrderId()));
            }

            discountPanel.bindDiscount(order, additionalProducts);
            otherProductInfo.bindOrder(order.getOriginalUnDivideOrderLineItems(), order);
            fcoinBack.setFcoinReward(isRebateEnabled, rebate);

            contentView.setVisibility(isRebateEnabled ? View.VISIBLE : View.GONE);
            footerView.setVisibility(isRebateEnabled ? View.VISIBLE : View.GONE);
            // The promotion line appears only when the main product's detail is an allowance; a
            // missing detail keeps it hidden.
            promotionLine.setVisibility(isFreeGift ? View.VISIBLE : View.GONE);

            purchaseLimit.bind(order);
            remindLayout.bind(order);
            promotionInfo.bind(order, detail);
        }

        @Override
        public void onClick(View view) {
            // Clicks for which checkInvalid returns true are dropped before any listener call.
            if (checkInvalid(view)) {
                return;
            }

            switch (view.getId()) {
                case com.calroro.mobileapp.R.id.btn_spec: {
                    listener.onPositionClicked(getBindingAdapterPosition());
                    break;
                }

                case com.calroro.mobileapp.R.id.order_info_layout: {
                    listener.onQuantityChanged(getBindingAdapterPosition());
                    break;
                }

                case com.calroro.mobileapp.R.id.btn_delete: {
                    listener.onPositionOrderClicked(getBindingAdapterPosition(), order);
                    break;
                }

                case com.calroro.mobileapp.R.id.order_selection_checkbox: {
                    // Reports the inverse of the current activated state: an activated box sends
                    // false, meaning the order should be deselected.
                    boolean isChecked = !view.isActivated();
                    listener.onSelectionChanged(isChecked, order);
                    break;
                }

                case R.id.selection_rule_description_link: {
                    // Opens the reward point description page in the in-app web view, titled with
                    // the discount link caption.
                    String url = UrlFactory.getUrl(UrlFactory.Target.RewardPointDescription);
                    String pageTitle = getString(R.string.checkout_discount_link_caption);
                    WebviewActivity.startWebview(itemView.getContext(), url, pageTitle);
                    break;
                }

                default: {
                    // Any other id goes to the four-argument bindOrder of the base class, together
                    // with this row's discount panel.
                    bindOrder(order, view, listener, discountPanel);
                    break;
                }
            }
        }

        @Override
        public void onQuantityChanged(int quantity) {
            App.logInfo(TAG, "onQuantityChange >> Count: " + quantity);
            updateOrderQuantity(order, quantity);
            listener.onQuantityUpdated(quantity, order);
        }

        @Override
        public void onGiftClick() {
            // A gift click from the nested list is reported as a spec selection for this order.
            listener.onSpecSelected(order);
        }

        @Override
        public void onItemSelected(String productKey) {
            App.logInfo(TAG, "onClickDeleteAdditional >> Key: " + productKey);
            listener.onAdditionalDeleted(getBindingAdapterPosition(), productKey, order);
        }

        /**
         * Used for orders that fail isValidate. The delete button, rule link and info layout are
         * not affected and stay clickable.
         */
        private void setControlsEnabled(boolean enabled) {
            selectionCheckbox.setEnabled(enabled);
            quantityButton.setEnable(enabled);
            specButton.setEnabled(enabled);
            otherProductInfo.setGiftLayoutEnabled(enabled);
        }

        /**
         * Shows the spec button only when the product has more than one measure. If the whole
         * product is sold out, the text is grey with no label. If the chosen measure is sold out,
         * the text is red, with the sold_out format wrapped around the spec. Otherwise the text is
         * dark and shows the spec. With a single measure, the button is INVISIBLE, which keeps its
         * space, and disabled.
         */
        private void updateSpecButton(ProductDetail detail, Deal.Order.OrderLineItem orderItem) {
            boolean isShow = getPriceHelper().hasMultipleMeasures(detail);
            boolean isSoldOut = detail.isSoldOut();

            String spec = "";
            int color = getColor(R.color.gray_353635);
            if (isShow) {
                if (isSoldOut) {
                    color = getColor(R.color.gray_adadad);
                } else {
                    // findMeasureById must find a measure for the line item's spec id, because its
                    // result is used without a null check.
                    Measure measure = getPriceHelper().findMeasureById(detail, orderItem.getSpecId());
                    if (measure.isSoldOut()) {
                        color = getColor(R.color.red_f5281e);
                        spec = String.format(getString(R.string.sold_out), measure.getSpec());
                    } else {
                        color = getColor(R.color.gray_353635);
                        spec = measure.getSpec();
                    }
                }
            }

            specButton.setText(spec);
            specButton.setTextColor(color);
            specButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            specButton.setEnabled(isShow);
        }

        /**
         * The buy quantity must parse as an int. The maximum is looked up from the detail and the
         * spec id and set on the button as its upper bound.
         */
        private void updateQuantity(ProductDetail detail, Deal.Order.OrderLineItem orderItem) {
            int quantity = Integer.valueOf(orderItem.getBuyQuantity());
            int max = getPriceHelper().maxPurchaseQuantity(detail, orderItem.getSpecId());
            quantityButton.setQuantity(quantity);
            quantityButton.setMaxQuantity(max);
        }

    }

    /**
     * Row for an order whose first main line item has type "5". It shows the campaign title and
     * restriction, and for an on-sale cart it runs a reward point reduction check before the
     * selection, discount-code and coupon actions.
     */
    private class PromotionSetViewHolder extends OrderItemViewHolder
            implements View.OnClickListener {

        private TextView campaignTitle;

        private TextView campaignRestriction;

        private ImageView campaignRestrictionIcon;

        private View promotionLine;

        private ImageButton deleteButton;

        private View selectionCheckbox;

        private TextView ruleLink;

        private DeliverDateViewHolder deliverDate;

        private DiscountViewHolder discountPanel;

        private FcoinRebateViewHolder fcoinBack;

        private StoreDiscountViewHolder promotionInfo;

        private PayTypeRemindViewHolder remindLayout;

        private PurchaseLimitViewHolder purchaseLimit;

        private OrderActionListener listener;

        /**
         * Built with the row's context; it is asked on clicks whether reward points can be used
         * for this cart.
         */
        private ReductionCalculator ruleHelper;

        /**
         * Cart detail from the last bind. It stays null while the fragment cannot yet convert the
         * cart bundle, and isOnSale treats null as not on sale.
         */
        private CartDetail cartDetail;

        /**
         * This field and totalQuantity are set on each bind from the order's amount and quantity
         * strings and passed to calculateReduction on later clicks.
         */
        private int totalAmount = 0;

        private int totalQuantity = 0;

        public PromotionSetViewHolder(
                View itemView,
                ProductBundleCallback fragment,
                OrderActionListener listener,
                CheckoutDealProvider helper) {
            super(itemView, fragment, helper);

            this.listener =  listener;
            ruleHelper = new ReductionCalculator(itemView.getContext());

            bindViews(itemView);
        }

        protected void bindViews(View view) {
            productImage  = view.findViewById(R.id.product_image);
            campaignTitle = view.findViewById(R.id.campaign_title);
            campaignRestriction = view.findViewById(R.id.campaign_restriction);
            campaignRestrictionIcon = view.findViewById(R.id.campaign_restriction_icon);
            nameText      = view.findViewById(R.id.product_set_name);
            statusText    = view.findViewById(R.id.product_set_amount);
            quantityText  = view.findViewById(R.id.product_image_masking);
            rootView  = view.findViewById(R.id.product_main_layer);
            deleteButton = view.findViewById(R.id.btn_delete);
            selectionCheckbox = view.findViewById(com.calroro.mobileapp.R.id.order_selection_checkbox);
            contentView = view.findViewById(com.calroro.mobileapp.R.id.divider_line);
            footerView = view.findViewById(com.calroro.mobileapp.R.id.divider_line2);
            promotionLine = view.findViewById(R.id.view_promotion_line);
            ruleLink = view.findViewById(R.id.selection_rule_description_link);
            discountPanel = new DiscountViewHolder(
                    view.findViewById(R.id.order_discount_selection_panel_layout), adapter, this);
            fcoinBack = new FcoinRebateViewHolder(view.findViewById(R.id.fcoin_back));
            deliverDate = new DeliverDateViewHolder(
                    view.findViewById(R.id.deliver_date), listener);
            purchaseLimit = new PurchaseLimitViewHolder(
                    view.findViewById(R.id.order_purchase_limit_layout));
            remindLayout = new PayTypeRemindViewHolder(view.findViewById(R.id.order_remind_layout));
            promotionInfo = new StoreDiscountViewHolder(view.findViewById(R.id.order_promotion_info));

            deleteButton.setOnClickListener(this);
            rootView.setOnClickListener(this);
            selectionCheckbox.setOnClickListener(this);
            ruleLink.setOnClickListener(this);
        }

        @Override
        public void bind() {
            Deal.Order order = getItem(getBindingAdapterPosition());
            bindOrder(order);

            totalAmount = AppUtil.parseIntSafe(order.getAmount());
            totalQuantity = AppUtil.parseIntSafe(order.getQuantity());

            String rebate = this.order.getRebateRate();
            boolean isRebateEnabled = getPriceHelper().isNonNegativeNumber(rebate);

            // Only main line items become product bundles; the whole order becomes the cart bundle
            // used for the sell type and the rule message.
            List<Deal.Order.OrderLineItem> orderLineItems = getPriceHelper().filterMainItems(this.order);
            Bundle cartBundle = getPriceHelper().toPromotionBundle(this.order);
            List<Bundle> productBundles = getPriceHelper().toProductBundles(orderLineItems);

            cartDetail = fragment.toCartDetail(cartBundle);
            List<ProductDetail> details = fragment.convertToProductDetails(productBundles);

            showSelectedCount(this.order);

            String rule = "";
            // A missing cart detail makes onItemSelected ask the fragment for it, and the
            // restriction message stays empty for this bind.
            if (cartDetail == null) {
                fragment.onItemSelected(cartBundle);
            } else {
                rule = cartDetail.getRuleMessage();
            }

            boolean isCampaignFulfill = this.order.isCampaignRestrictionFulfill();
            String campaignTitle = this.order.getCampaignRestrictionTitle();
            bindCampaign(isCampaignFulfill, campaignTitle, rule);

            // A size mismatch means some details are not available yet, so the fragment is asked
            // to reload this row's bundles. For example, three bundles that convert to two details
            // trigger updateItems.
            if (productBundles.size() != details.size()) {
                fragment.updateItems(getBindingAdapterPosition(), productBundles);
            }

            boolean isFreeGift = false;
            // Only the first detail supplies the image, title, gift flag and promotion info. With
            // no details, those views are left as they were and the promotion line is hidden.
            if (details.size() > 0) {
                ProductDetail detail = details.get(0);
                loadImage(getImageUrl(detail), productImage);
                nameText.setText(getProductTitle(detail));
                isFreeGift = detail.isAllowance();
                promotionInfo.bind(this.order, detail);
            }

            // Unlike the other two row types, selection here also requires canDoCheckout to be
            // true.
            boolean isCheckoutEnabled = this.order.isValidate() && this.order.canDoCheckout();
            setCheckoutEnabled(isCheckoutEnabled);

            if (isCheckoutEnabled) {
                selectionCheckbox.setActivated(adapter.checkOrder(this.order.getOrderId()));
            }

            discountPanel.bindDiscount(this.order, details);
            fcoinBack.setFcoinReward(isRebateEnabled, rebate);

            contentView.setVisibility(isRebateEnabled ? View.VISIBLE : View.GONE);
            footerView.setVisibility(isRebateEnabled ? View.VISIBLE : View.GONE);
            promotionLine.setVisibility(isFreeGift ? View.VISIBLE : View.GONE);

            deliverDate.bindOrder(this.order);
            purchaseLimit.bind(this.order);
            remindLayout.bind(this.order);
        }

        @Override
        public void onClick(final View view) {
            if (checkInvalid(view)) {
                return;
            }

            switch (view.getId()) {
                case R.id.product_main_layer: {
                    listener.onOrderClicked(this.order);
                    break;
                }

                case R.id.btn_delete: {
                    listener.onPositionOrderClicked(getBindingAdapterPosition(), this.order);
                    break;
                }

                case R.id.order_selection_checkbox: {
                    // An on-sale cart is checked with ReductionCalculator first, passing the
                    // stored amount, the quantity and zero. The return keeps the direct call below
                    // for carts that are not on sale or have no detail.
                    if (isOnSale(cartDetail)) {
                        ruleHelper.calculateReduction(totalAmount, totalQuantity, 0, cartDetail, new ReductionCalculator.ReductionCallback() {
                            @Override
                            public void onResult(boolean useRewardPoint, boolean useReduction, boolean useCoupon, int discountAmount, int discountPercent, String message) {
                                // The activated state is read when the result arrives, not when
                                // the click happened. If reward points are not usable, the
                                // listener gets onCouponUnavailable instead of a selection change.
                                if (useRewardPoint) {
                                    boolean isChecked = !view.isActivated();
                                    listener.onSelectionChanged(isChecked, PromotionSetViewHolder.this.order);
                                } else {
                                    listener.onCouponUnavailable();
                                }
                            }

                            @Override
                            public void onError(int apiError, ApiException exception) {
                                boolean isChecked = !view.isActivated();
                                listener.onSelectionChanged(isChecked, order);
                            }
                        });
                        return;
                    }
                    boolean isChecked = !view.isActivated();
                    listener.onSelectionChanged(isChecked, this.order);
                    break;
                }

                // None of these ids is wired in bindViews, so they reach this method only through
                // listeners that other objects set with this holder. They use the same on-sale
                // gate and then forward the clicked view to onDefaultAction.
                case R.id.select_discount_code:
                case R.id.select_discount_code_layout:
                case R.id.input_discount_code: {
                    if (isOnSale(cartDetail)) {
                        ruleHelper.calculateReduction(totalAmount, totalQuantity, 0, cartDetail, new ReductionCalculator.ReductionCallback() {
                            @Override
                            public void onResult(boolean useRewardPoint, boolean useReduction, boolean useCoupon, int discountAmount, int discountPercent, String message) {
                                if (useRewardPoint) {
                                    listener.onDefaultAction(view, PromotionSetViewHolder.this.order);
                                } else {
                                    listener.onCouponUnavailable();
                                }
                            }

                            @Override
                            public void onError(int apiError, ApiException exception) {
                                listener.onDefaultAction(view, order);
                            }
                        });
                        return;
                    }
                    listener.onDefaultAction(view, this.order);
                    break;
                }

                // Same on-sale gate as the checkbox; a passing check or an error leads to
                // onCouponSelected.
                case R.id.select_coupon:
                case R.id.select_coupon_layout: {
                    if (isOnSale(cartDetail)) {
                        ruleHelper.calculateReduction(totalAmount, totalQuantity, 0, cartDetail, new ReductionCalculator.ReductionCallback() {
                            @Override
                            public void onResult(boolean useRewardPoint, boolean useReduction, boolean useCoupon, int discountAmount, int discountPercent, String message) {
                                if (useRewardPoint) {
                                    listener.onCouponSelected(PromotionSetViewHolder.this.order);
                                } else {
                                    listener.onCouponUnavailable();
                                }
                            }

                            @Override
                            public void onError(int apiError, ApiException exception) {
                                listener.onCouponSelected(order);
                            }
                        });
                        return;
                    }
                    listener.onCouponSelected(this.order);
                    break;
                }

                case R.id.selection_rule_description_link: {
                    String url = UrlFactory.getUrl(UrlFactory.Target.RewardPointDescription);
                    String pageTitle = getString(R.string.checkout_discount_link_caption);
                    WebviewActivity.startWebview(itemView.getContext(), url, pageTitle);
                    break;
                }

                default: {
                    bindOrder(this.order, view, listener, discountPanel);
                    break;
                }
            }
        }

        /**
         * Besides enabling the controls, it syncs the checkbox activation from the order map when
         * enabled; bind sets the same value again right after.
         */
        private void setCheckoutEnabled(boolean enabled) {
            selectionCheckbox.setEnabled(enabled);
            deliverDate.setSelectorEnabled(enabled);

            if (enabled) {
                selectionCheckbox.setActivated(adapter.checkOrder(order.getOrderId()));
            }
        }

        /**
         * Formats cart_selected with the line item count first and the countQuantityByType result
         * second. For example, counts of 3 and 2 fill the first and second placeholders in that
         * order.
         */
        private void showSelectedCount(Deal.Order order) {
            int selectedQuantity = getPriceHelper().countQuantityByType(order);
            int orderQuantity = getPriceHelper().countLineItems(order);
            String length = getContext().getResources().getString(
                    com.calroro.mobileapp.R.string.cart_selected, orderQuantity, selectedQuantity);
            statusText.setText(length);
        }

        /**
         * A non-empty title is shown in blue with a blue border when the restriction is fulfilled,
         * and in red with a red border otherwise. The restriction text and its icon appear only
         * for a non-empty message on an unfulfilled campaign; otherwise they are made INVISIBLE,
         * which keeps their space.
         */
        private void bindCampaign(boolean isFulfill, String title, String message) {
            boolean showTitle = !TextUtils.isEmpty(title);
            boolean showMessage = !TextUtils.isEmpty(message);

            if (showTitle) {
                campaignTitle.setVisibility(View.VISIBLE);
                campaignTitle.setText(title);

                int color;
                Drawable border;
                if (isFulfill) {
                    color = getColor(R.color.blue_2d63d0);
                    border = getContext().getResources().getDrawable(R.drawable.border_campaign_title_blue);
                } else {
                    color = getColor(R.color.hiiir_red);
                    border = getContext().getResources().getDrawable(R.drawable.border_campaign_title_red);
                }
                campaignTitle.setTextColor(color);
                campaignTitle.setBackground(border);
            } else {
                campaignTitle.setVisibility(View.GONE);
            }

            if (showMessage && !isFulfill) {
                campaignRestriction.setText(message);
                campaignRestriction.setVisibility(View.VISIBLE);
                campaignRestrictionIcon.setVisibility(View.VISIBLE);
            } else {
                campaignRestriction.setVisibility(View.INVISIBLE);
                campaignRestrictionIcon.setVisibility(View.INVISIBLE);
            }
        }

        private boolean isOnSale(CartDetail cartDetail) {
            // the cart detail is still being fetched until bind() finds it
            return cartDetail != null && CartDetail.SellType.ONSALE == cartDetail.getSellType();
        }

        /**
         * Delegates to the price helper, whereas the combo holder picks the store or product name
         * itself from the mid.
         */
        private String getProductTitle(ProductDetail detail) {
            return getPriceHelper().getStoreOrCategoryName(detail);
        }
    }

    /**
     * Row for an order whose first main line item has type "1" or "2". The main product is the
     * first type-1 main item, and selection needs no reduction check.
     */
    private class ComboSetViewHolder extends OrderItemViewHolder
            implements View.OnClickListener {

        private View promotionLine;

        private ImageButton deleteButton;

        private View selectionCheckbox;

        private TextView ruleLink;

        private DeliverDateViewHolder deliverDate;

        private PurchaseLimitViewHolder purchaseLimit;

        private FcoinRebateViewHolder fcoinBack;

        private DiscountViewHolder discountPanel;

        private StoreDiscountViewHolder promotionInfo;

        private PayTypeRemindViewHolder remindLayout;

        private OrderActionListener listener;

        public ComboSetViewHolder(
                View itemView,
                ProductBundleCallback fragment,
                OrderActionListener listener,
                CheckoutDealProvider helper) {
            super(itemView, fragment, helper);
            this.listener = listener;

            bindViews(itemView);
        }

        protected void bindViews(View view) {
            productImage  = view.findViewById(R.id.product_image);
            nameText      = view.findViewById(R.id.product_set_name);
            statusText    = view.findViewById(R.id.product_set_amount);
            quantityText  = view.findViewById(R.id.product_image_masking);
            rootView  = view.findViewById(R.id.product_main_layer);
            deleteButton = view.findViewById(R.id.btn_delete);
            selectionCheckbox = view.findViewById(R.id.order_selection_checkbox);
            contentView = view.findViewById(R.id.divider_line);
            footerView = view.findViewById(R.id.divider_line2);
            promotionLine = view.findViewById(R.id.view_promotion_line);
            ruleLink = view.findViewById(R.id.selection_rule_description_link);
            discountPanel = new DiscountViewHolder(
                    view.findViewById(R.id.order_discount_selection_panel_layout), adapter, this);
            fcoinBack = new FcoinRebateViewHolder(view.findViewById(R.id.fcoin_back));
            deliverDate = new DeliverDateViewHolder(
                    view.findViewById(R.id.deliver_date), listener);
            purchaseLimit = new PurchaseLimitViewHolder(
                    view.findViewById(R.id.order_purchase_limit_layout));
            remindLayout = new PayTypeRemindViewHolder(view.findViewById(R.id.order_remind_layout));
            promotionInfo = new StoreDiscountViewHolder(view.findViewById(R.id.order_promotion_info));

            deleteButton.setOnClickListener(this);
            rootView.setOnClickListener(this);
            selectionCheckbox.setOnClickListener(this);
            ruleLink.setOnClickListener(this);
        }

        @Override
        public void bind() {
            Deal.Order order = getItem(getBindingAdapterPosition());
            bindOrder(order);

            String rebate = order.getRebateRate();
            boolean isRebateEnabled = getPriceHelper().isNonNegativeNumber(rebate);

            List<Deal.Order.OrderLineItem> items = getPriceHelper().filterMainItems(order);
            // The image, title, gift flag and promotion info come from this first type-1 item,
            // while the discount panel gets details for all main items.
            Deal.Order.OrderLineItem mainItem = getPriceHelper().findFirstType1Item(items);
            Bundle productBundle = getPriceHelper().toProductBundle(mainItem);
            List<Bundle> detailBundles = getPriceHelper().toProductBundles(items);
            List<ProductDetail> productList = fragment.convertToProductDetails(detailBundles);
            ProductDetail detail = fragment.toProductDetail(productBundle);

            showSelectedCount(order);

            // As in the promotion row, fewer details than bundles makes the fragment reload this
            // row's bundles.
            if (detailBundles.size() != productList.size()) {
                fragment.updateItems(getBindingAdapterPosition(), detailBundles);
            }

            boolean isFreeGift = false;
            if (detail != null) {
                loadImage(getImageUrl(detail), productImage);
                nameText.setText(getProductTitle(detail));
                isFreeGift = detail.isAllowance();
                promotionInfo.bind(order, detail);
            }

            // Only isValidate gates the checkbox and the delivery date selector here.
            boolean isCheckoutEnabled = order.isValidate();
            setCheckoutEnabled(isCheckoutEnabled);

            if (isCheckoutEnabled) {
                selectionCheckbox.setActivated(adapter.checkOrder(order.getOrderId()));
            }

            discountPanel.bindDiscount(order, productList);
            fcoinBack.setFcoinReward(isRebateEnabled, rebate);

            contentView.setVisibility(isRebateEnabled ? View.VISIBLE : View.GONE);
            footerView.setVisibility(isRebateEnabled ? View.VISIBLE : View.GONE);
            promotionLine.setVisibility(isFreeGift ? View.VISIBLE : View.GONE);

            deliverDate.bindOrder(order);
            purchaseLimit.bind(order);
            remindLayout.bind(order);
        }

        @Override
        public void onClick(View view) {
            if (checkInvalid(view)) {
                return;
            }

            switch (view.getId()) {
                case R.id.product_main_layer: {
                    listener.onOrderClicked(order);
                    break;
                }

                case R.id.btn_delete: {
                    listener.onPositionOrderClicked(getBindingAdapterPosition(), order);
                    break;
                }

                case R.id.order_selection_checkbox: {
                    boolean isChecked = !view.isActivated();
                    listener.onSelectionChanged(isChecked, order);
                    break;
                }

                case R.id.selection_rule_description_link: {
                    String url = UrlFactory.getUrl(UrlFactory.Target.RewardPointDescription);
                    String pageTitle = getString(R.string.checkout_discount_link_caption);
                    WebviewActivity.startWebview(itemView.getContext(), url, pageTitle);
                    break;
                }

                default: {
                    bindOrder(order, view, listener, discountPanel);
                    break;
                }
            }
        }

        /**
         * Unlike the promotion holder, it leaves the checkbox activation entirely to bind.
         */
        private void setCheckoutEnabled(boolean enabled) {
            selectionCheckbox.setEnabled(enabled);
            deliverDate.setSelectorEnabled(enabled);
        }

        private void showSelectedCount(Deal.Order order) {
            int selectedQuantity = getPriceHelper().countQuantityByType(order);
            int orderQuantity = getPriceHelper().countLineItems(order);
            String length = itemView.getContext().getResources().getString(
                    com.calroro.mobileapp.R.string.cart_selected, orderQuantity, selectedQuantity);
            statusText.setText(length);
        }

        private String getProductTitle(ProductDetail detail) {
            // A mid of "4" shows the store name; any other mid, including null, shows the product
            // name.
            return "4".equals(detail.getMid())
                    ? detail.getStoreName() : detail.getName();
        }

    }

    /**
     * Runs replaceAll on the current items.
     */
    private void refresh() {
        replaceAll(getItems());
    }

    /**
     * Orders with no main line item report type "0", so they get the single-product layout.
     */
    private String getProductTypeAt(int position) {
        Deal.Order order = getItem(position);
        Deal.Order.OrderLineItem orderLineItem = helper.findFirstMainItem(order.getOriginalUnDivideOrderLineItems());
        if (orderLineItem == null) {
            return "0";
        }
        return orderLineItem.getProductType();
    }

    /**
     * Rewrites the first main line item for a new buy quantity, then recomputes the order total.
     * The old quantity and amount are read before setBuyQuantity overwrites them, because
     * calculateAmount needs both to derive the unit price. For example, a buy quantity of "3" with
     * an amount of "300" changed to 5 gives 500. The main item must exist and its strings must
     * parse as ints.
     */
    private void updateOrderQuantity(Deal.Order order, int quantity) {
        Deal.Order.OrderLineItem orderLineItem = helper.findFirstMainItem(order.getOriginalUnDivideOrderLineItems());
        int calculationQuantity = Integer.valueOf(orderLineItem.getBuyQuantity());
        int calculationAmount = Integer.valueOf(orderLineItem.getAmount());
        int amount = calculateAmount(calculationQuantity, calculationAmount, quantity);
        orderLineItem.setBuyQuantity(String.valueOf(quantity));
        orderLineItem.setAmount(String.valueOf(amount));

        // Sums the amount of every original line item, gifts and extras included, into the order
        // amount, so the total reflects the line just changed. Each amount must parse as an int.
        int oriamount = 0;
        for (Deal.Order.OrderLineItem item : order.getOriginalUnDivideOrderLineItems()) {
            oriamount += Integer.valueOf(item.getAmount());
        }
        order.setAmount(String.valueOf(oriamount));
    }

    /**
     * The unit price comes from integer division, then is multiplied by the third argument, which
     * is the new buy quantity. For example, a total of 100 over 3 gives 33, and a new quantity of
     * 2 gives 66. A quantity of zero throws ArithmeticException.
     */
    private int calculateAmount(int quantity, int totalAmount, int amount) {
        return (totalAmount / quantity) * amount;
    }

    /**
     * Returns false for every key until setOrderMap supplies a map, so before that every checkbox
     * is bound as not activated.
     */
    @Override
    public boolean checkOrder(String key) {
        if (orderMap != null) {
            return orderMap.containsKey(key);
        }

        return false;
    }

    /**
     * Returns null until setDealData has run.
     */
    @Override
    public CheckoutDealData getDealData() {
        return dealData;
    }

    /**
     * An order without a point rule of its own follows the deal's rule.
     */
    @Override
    public boolean useDealPointRule(String orderId) {
        // Returns false when the map is unset or holds no order for the id; only a known order
        // with a null point rule returns true.
        Deal.Order order = (orderMap != null) ? orderMap.get(orderId) : null;
        return order != null && order.getPointRule() == null;
    }
}
