/*
 * Builds an order's product summary: a vertical list of orders from OrderDetailAdapter, a
 * calculation area of amount rows, the order total, a payment-period note, an order-count line and
 * an expand/collapse-all button. The constructor stores both listeners, then runs initViews, which
 * looks up the views and creates the adapter with those listeners. bind fills everything from one
 * OrderDetail and swaps the adapter's data. onClick on the more button flips the adapter between
 * collapsed and expanded and keeps the button label in step.
 */
package com.fe.calroro.ui.viewholder;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.OrderProduct;
import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.model2.Product;
import com.fe.calroro.ui.adapter.OrderDetailAdapter;
import com.fe.calroro.ui.adapter.ProductAdapter2;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

public class ProductViewHolder extends BaseViewHolder implements View.OnClickListener {
    private static final String TAG = ProductViewHolder.class.getSimpleName();

    private RecyclerView productList;

    private RelativeLayout promotionAmountBox;
    private RelativeLayout freightBox;
    private RelativeLayout couponBox;
    private RelativeLayout pointBox;
    private RelativeLayout benefitBox;

    private TextView amountText; // 商品總計
    private TextView promotionAmountText; // 促銷優惠省
    private TextView freightText;  // 運費
    private TextView couponText; // 優惠序號省
    private TextView pointText;
    private TextView totalText;
    private TextView checkoutPeriodText;
    private TextView orderAmountText;
    private TextView moreButton;

    private ProductAdapter2.ProductListener productListener;
    private OrderDetailAdapter.OrderDetailListener ordersListener;
    private OrderDetailAdapter ordersAdapter;

    /**
     * Starts true, so the first tap collapses. bind never resets it or the button label, so a
     * re-bound holder keeps the state last chosen with the button.
     */
    private boolean expanded = true;

    private RelativeLayout redeemBox;
    private TextView redeemText;
    private TextView benefitText;

    public ProductViewHolder(View itemView,
            ProductAdapter2.ProductListener productListener,
            OrderDetailAdapter.OrderDetailListener ordersListener) {
        super(itemView);
        this.productListener = productListener;
        this.ordersListener = ordersListener;

        initViews();
    }

    @Override
    protected void initViews() {
        

        // calculation area
        amountText = rootView.findViewById(R.id.tvProductAmount); // 商品總計
        promotionAmountBox = rootView.findViewById(R.id.rlPromotionAmountBox); // 優惠方案優惠省金額總計 box area
        promotionAmountText = rootView.findViewById(R.id.tvProductPromotionAmount); // 優惠方案優惠省金額總計
        freightBox = rootView.findViewById(R.id.rlFreight);
        freightText = rootView.findViewById(R.id.tvFreight); // 運費
        couponBox = rootView.findViewById(R.id.rlCoupon);
        couponText = rootView.findViewById(R.id.tvCouponOff); // 優惠序號金額
        pointBox = rootView.findViewById(R.id.rlHappyGoPoint);
        pointText = rootView.findViewById(R.id.tvHappyGoPointsOff); // 幸福金/樂點金額
        totalText = rootView.findViewById(R.id.tvTotalAmount); // 訂單總計
        checkoutPeriodText = rootView.findViewById(R.id.tvCheckoutPeriod); // 結算區間說明
        benefitBox = rootView.findViewById(R.id.rlBenefit);
        benefitText = rootView.findViewById(R.id.tvSummeryBenefit); // 返利積點

        redeemBox = rootView.findViewById(R.id.redeemRow);
        redeemText = rootView.findViewById(R.id.tvRedeem); // 購物金
        

        productList = rootView.findViewById(R.id.recyclerView);
        orderAmountText = rootView.findViewById(R.id.tvOrderAmount);   // X筆訂單,展開
        moreButton = rootView.findViewById(R.id.buttonMore);
        moreButton.setOnClickListener(this);

        setupRecycler();
    }

    private void setupRecycler() {
        // The adapter receives both listeners here, which is why the constructor assigns them
        // before calling initViews.
        ordersAdapter = new OrderDetailAdapter(productListener, ordersListener);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.VERTICAL);
        manager.setAutoMeasureEnabled(true);
        productList.setLayoutManager(manager);
        productList.setHasFixedSize(true);
        productList.setNestedScrollingEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonMore:
                // First tap: expanded is true, so it becomes false, the label switches to the
                // expand-all text and the adapter collapses. The next tap reverses each step.
                if (expanded) {
                    expanded = false;
                    setMoreText(R.string.text_expand_all);
                    ordersAdapter.collapse();
                } else {
                    expanded = true;
                    setMoreText(R.string.text_collapse_all);
                    ordersAdapter.expand();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The discount, freight, benefit, point, coupon and redeem rows are updated only when the
     * summary amount is zero or more; with a negative amount they keep whatever the previous bind
     * set. Within that block each amount row shows only for a positive value: a coupon of 100
     * shows its row, and 0 hides it. The freight text is always set there, whatever its value.
     */
    public void bind(OrderDetail orderDetail) {
        // calculation area.
        if (orderDetail.getSummaryAmount() >= 0) {
            // promotion discount
            setAmountRow(promotionAmountBox, promotionAmountText, orderDetail.getSummaryDiscount());
            // freight
            freightText.setText(UiHelper.formatPrice((long) orderDetail.getSummaryShipping())); // 運費
            // benefit
            setAmountRow(benefitBox, benefitText, orderDetail.getSummaryBenefit()); // 返利積點
            // point
            setAmountRow(pointBox, pointText, orderDetail.getSummaryPoint()); // 幸福金/樂點
            // coupon
            setAmountRow(couponBox, couponText, orderDetail.getSummaryCoupon()); // 優惠序號

            // happy gift
            setAmountRow(redeemBox, redeemText, orderDetail.getPaymentRedeemAmount());

            
        }
        // product calculation area
        amountText.setText(UiHelper.formatPrice((long) orderDetail.getSummaryAmount())); // 商品總計
        // If any product is a point or partial-point product, the total combines the summary point
        // amount with the formatted payment price through order_money_point_format. Otherwise the
        // total is the summary cash alone.
        if (hasPointProduct(orderDetail)) {
            totalText.setText(
                    getFormattedString(R.string.order_money_point_format, orderDetail.getSummaryPointAmount(),
                    UiHelper.formatPrice(orderDetail.getPaymentPrice())));
        } else {
            totalText.setText(UiHelper.formatPrice((long) orderDetail.getSummaryCash())); // 訂單總計
        }

        // payment period description
        if (!UiHelper.isNullOrEmpty(orderDetail.getPaymentPeriodInfo())) {
            checkoutPeriodText.setVisibility(View.VISIBLE);
            checkoutPeriodText.setText(orderDetail.getPaymentPeriodInfo());
        } else {
            checkoutPeriodText.setVisibility(View.GONE);
            // The text is still assigned while the view is hidden, so the previous period text is
            // overwritten.
            checkoutPeriodText.setText(orderDetail.getPaymentPeriodInfo());
        }

        // Order data
        ordersAdapter.replaceAll(orderDetail.getOrdersDataList());
        // Items are replaced before the adapter is attached, and the same adapter instance is
        // re-attached on every bind.
        productList.setAdapter(ordersAdapter);
        Spanned totalCountDesc = Html.fromHtml(getFormattedString(R.string.text_total_order, orderDetail.getOrdersDataList().size()));
        orderAmountText.setText(totalCountDesc);
        // The button appears only with two or more orders. INVISIBLE rather than GONE keeps its
        // space in the layout, so the row does not shift.
        if (orderDetail.getOrdersDataList().size() > 1) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The row and its text share one visibility: amounts above 0 show, while 0 and negatives hide.
     * The text is always formatted with formatNegativePrice, so a hidden row still holds the
     * latest value.
     */
    private void setAmountRow(ViewGroup viewGroup, TextView textView, long amount) {
        int visibility = isPositive(amount) ? View.VISIBLE : View.GONE;
        viewGroup.setVisibility(visibility);
        String price = UiHelper.formatNegativePrice(amount);
        textView.setText(price);
        textView.setVisibility(visibility);
    }

    private boolean isPositive(long value) {
        return 0 < value;
    }

    private void setMoreText(int stringId) {
        moreButton.setText(stringId);
    }

    /**
     * Returns true once any product in any order has type POINT or PARTIAL_POINT, compared by the
     * enum name. After a match the outer loop stops before the next order, but the inner loop
     * still scans the rest of the current order's products. With orders [A, B] and a point product
     * in A, B is never examined.
     */
    private boolean hasPointProduct(OrderDetail orderDetail) {
        boolean hasPoint = false;
        for (OrdersData data : orderDetail.getOrdersDataList()) {
            if (hasPoint) {
                break;
            }

            for (Product product : data.getProducts()) {
                if (OrderProduct.PRODUCT_TYPE_CODE.POINT.name().equals(product.getProductType()) ||
                        OrderProduct.PRODUCT_TYPE_CODE.PARTIAL_POINT.name().equals(product.getProductType())) {
                    hasPoint = true;
                }
            }
        }

        return hasPoint;
    }
}
