/*
 * Shows a main cart and its sibling carts as one flat RecyclerView list, with one row per product
 * detail. The constructor joins each cart's product list in cart order. Every position lookup
 * walks the carts in that same order with a running total to find which cart owns a row. A combo
 * cart's first product gets a parent row, and its other products get plain rows. Non-parent rows
 * also get spec text and nested rows for additions and gifts, and on a cart's last row a freight
 * notice when the checkout data shows an unmet campaign restriction.
 */
package com.fe.calroro.ui.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fe.calroro.App;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.helper.CheckoutOrderHelper;
import com.fe.calroro.helper.ProductHelper;
import com.fe.calroro.model.Additional;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.Gift;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CartComboAdapter extends RecyclerView.Adapter<CartComboAdapter.ComboChildViewHolder> {
    /**
     * Layout inflated for each nested addition, gift or freight row added under a product row.
     */
    final int layoutId = R.layout.layer_simple_item;
    private final String logTag = CartComboAdapter.class.getSimpleName();
    private Context context;
    /**
     * The main cart comes first, then its siblings, in the same order their products were appended
     * to productDetails, so positions in both lists line up.
     */
    private List<Car> cars = new ArrayList<>();
    /**
     * Stays null when the constructor gets a null main cart, which getItemCount turns into an
     * empty list.
     */
    private List<ProductDetail> productDetails;

    private CheckoutHelper priceHelper = new CheckoutHelper();
    private CheckoutOrderHelper dealHelper = new CheckoutOrderHelper();
    private ProductHelper giftHelper = new ProductHelper();

    /**
     * Source of the spec text fallback and the deal orders used for freight rows; while it is
     * null, both lookups give nothing.
     */
    private CheckoutDealData checkoutData;

    public CartComboAdapter(Context context, Car mainCar) {
        this.context = context;

        // With no main cart, nothing is added and productDetails is left null.
        if (mainCar == null) return;

        cars.add(mainCar);
        // A copy is taken so that appending sibling products does not add to the main cart's own
        // list.
        this.productDetails = new ArrayList<>(mainCar.getList());

        // Siblings are appended in the set's iteration order, and cars gets the same order, so
        // findCarByPosition resolves positions consistently.
        Set<String> siblings = mainCar.getSiblingCartSet();
        Iterator<String> iterator = siblings.iterator();
        while (iterator.hasNext()) {
            Car car = mainCar.getSiblingCart(iterator.next());
            cars.add(car);
            productDetails.addAll(car.getList());
        }

        App.logInfo(logTag, "ProductDetailList:" + this.productDetails.size());
    }

    /**
     * Only stores the reference and does not trigger a rebind, so rows already bound keep the spec
     * and freight they had.
     */
    public void setCheckoutData(CheckoutDealData data) {
        this.checkoutData = data;
    }

    /**
     * Adds up cart list sizes until the position falls below the running total. With sizes 2 and
     * 3, positions 0–1 map to the first cart, 2–4 to the second, and 5 to null.
     */
    private Car findCarByPosition(int position) {
        Car found = null;
        int total = 0;
        for (Car car : cars) {
            total += car.getList().size();
            if (position < total) {
                found = car;
                break;
            }
        }
        return found;
    }

    /**
     * Checks the position against each cart's start offset before adding that cart's size. With
     * sizes 2 and 3, only positions 0 and 2 match.
     */
    private boolean isFirstPositionOfCar(int position) {
        boolean found = false;
        int base = 0;
        for (Car car : cars) {
            if (position == base) {
                found = true;
                break;
            }
            base += car.getList().size();
        }
        return found;
    }

    /**
     * Matches when the position is the last index covered by the running total. With sizes 2 and
     * 3, only positions 1 and 4 match.
     */
    private boolean isLastPositionOfCar(int position) {
        boolean found = false;
        int total = 0;
        for (Car car : cars) {
            total += car.getList().size();
            if (position + 1 == total) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * In a combo cart, the first product becomes the parent type (2) and later products become
     * type 3. Any product of a cart with cart detail becomes type 1, and all others stay type 0.
     */
    @Override
    public int getItemViewType(int position) {
        final int childType = 0, cartType = 1, parentType = 2, lastChildType = 3;
        int viewType = childType;

        Car car = findCarByPosition(position);
        if (car.isComboProduct()) {
            viewType = isFirstPositionOfCar(position) ? parentType : lastChildType;
        } else if (car.getCartDetail() != null) {
            viewType = cartType;
        }

        return viewType;
    }

    /**
     * Only type 2 gets the combo parent layout and holder; types 0, 1 and 3 all share the
     * subproduct layout and child holder.
     */
    @Override
    @NonNull
    public ComboChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        App.logInfo(logTag, "createViewHolder() viewType:" + viewType);
        final View view;
        final ComboChildViewHolder holder;
        final int ParentViewType = 2;
        if (ParentViewType == viewType) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layer_combo_parent_item, parent, false);
            holder = new ComboParentViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_combo_subproduct_item, parent, false);
            holder = new ComboChildViewHolder(view);
        }
        return holder;
    }

    /**
     * A parent holder gets only image, name and price; the quantity, spec and nested rows are
     * bound only for child holders.
     */
    @Override
    public void onBindViewHolder(ComboChildViewHolder holder, int position) {
        App.logInfo(logTag, "onBindViewHolder() " + position);

        boolean parent = holder instanceof ComboParentViewHolder;

        Car car = findCarByPosition(position);
        // The position indexes straight into the joined product list, which matches the cart found
        // for the same position.
        ProductDetail product = productDetails.get(position);

        // Recycled holders still carry rows added on an earlier bind; clearing first stops them
        // from piling up. findViewById gives null when the layout has no extraList view.
        if (holder.extraListLayout != null)
            holder.extraListLayout.removeAllViews();

        // The image view is made visible again on every bind, and the first image is loaded only
        // when the product has one.
        holder.productImage.setVisibility(View.VISIBLE);
        List<String> images = product.getImageSet();
        if (!images.isEmpty())
            AppUtil.loadImage(context, images.get(0), holder.productImage);

        holder.nameView.setText(product.getName());
        String price = UiHelper.formatPrice((long) calculatePrice(product));

        // Products of a combo cart show no price on child rows and hide the divider.
        if (!parent) {
            if (car.isComboProduct()) {
                price = "";
                holder.dividerView.setVisibility(View.GONE);
            }

            int quantity = product.getSelectedMeasure().getSelectQuantity();
            String quantity2 = context.getString(R.string.caption_quantity, quantity);

            final String spec;
            String pSpec = product.getSelectedMeasure().getSpec();
            // When the selected measure has no spec, the text is looked up from the checkout deal
            // by the cart's order id and the product id; it is empty when there is no checkout
            // data.
            if (TextUtils.isEmpty(pSpec)) {
                String oid = car.getOrderId();
                String dSpec = findOrderDescription(checkoutData, oid, String.valueOf(product.getPid()));
                spec = dSpec;
            } else {
                spec = pSpec;
            }

            String spec2 = context.getString(R.string.checkout_combo_spec, spec);

            holder.countView.setText(quantity2);
            holder.specView.setText(spec2);

            bindExtraRows(holder, product, position);
        }

        holder.priceView.setText(price);
        App.logInfo(logTag, position + " item:" + product.getExpression());
    }

    /**
     * Takes the product's unit price and passes it with the product's allowance discount and
     * checkout type to the helper that gives the amount shown.
     */
    private int calculatePrice(@NonNull ProductDetail product) {
        int quantity = product.getSelectedMeasure().getSelectQuantity();
        int price = priceHelper.getProductUnitPrice(product);
        return priceHelper.calculateAllowanceAmount(price, product.getAllowanceDiscount(), product.getCheckoutType());
    }

    /**
     * Needs both the checkout data and its checkout result; otherwise it returns an empty string.
     */
    private String findOrderDescription(final CheckoutDealData checkoutData, String orderId, String productId) {
        String dSpec = "";
        if ((checkoutData != null) && (checkoutData.doCheckOut != null)) {
            List<Deal.Order> list = checkoutData.doCheckOut.getDeal().getDealOrders();
            dSpec = dealHelper.findProductSpec(list, orderId, productId);
        }
        return dSpec;
    }

    public class ComboChildViewHolder extends ProductViewHolder {
        TextView specView;
        ViewGroup extraListLayout;

        public ComboChildViewHolder(View itemView) {
            super(itemView);
            priceView  = (TextView) itemView.findViewById(R.id.price);
            specView  = (TextView) itemView.findViewById(R.id.spec);
            extraListLayout = (ViewGroup) itemView.findViewById(R.id.extraList);
        }
    }

    /**
     * Inherits the child fields, then points name and price at the combo main product views in the
     * parent layout.
     */
    public class ComboParentViewHolder extends ComboChildViewHolder {

        public ComboParentViewHolder(View itemView) {
            super(itemView);
            nameView  = (TextView) itemView.findViewById(R.id.combo_main_product_name);
            priceView  = (TextView) itemView.findViewById(R.id.combo_main_product_price);
        }
    }

    /**
     * Additions are appended first, then gifts, then at most one freight row. The flag records
     * whether anything was added, so a relayout is requested only then.
     */
    private void bindExtraRows(@NonNull ComboChildViewHolder holder, ProductDetail productDetail, int position) {
        List<Gift> giftList = productDetail.getGift();
        List<Additional> additionList = productDetail.getSelectedAdditional().getList();

        final LayoutInflater inflater = LayoutInflater.from(context);
        boolean result = false;
        final Car car = findCarByPosition(position);

        if (!additionList.isEmpty()) {
            App.logInfo(logTag, "additionList:" + additionList.size());
            result = true;
            addAdditionalViews(layoutId, inflater, holder.extraListLayout, additionList, car);
        }

        if (!giftList.isEmpty()) {
            App.logInfo(logTag, "giftList:" + giftList.size());
            result = true;
            addGiftViews(layoutId, inflater, holder.extraListLayout, giftList, productDetail, car);
        }

        final Car pCar = car;
        // The freight row appears only on the cart's last product row. Its cart must have cart
        // detail, and its deal order must exist with the campaign restriction not fulfilled.
        if (pCar != null && pCar.getCartDetail() != null) {
            if (isLastPositionOfCar(position)) {
                CartDetail cart = pCar.getCartDetail();
                final Deal.Order order = findDealOrder(checkoutData, pCar.getOrderId());

                App.logInfo(logTag, "getExpression(): " + cart.getExpression() + ", freight: " + cart.getExtraFee() + ", second freight: " + cart.getOnsaleSndFee() + " at position: " + position);

                if (isCampaignRestrictionUnfulfilled(order)) {
                    CharSequence ruleMessge = getRuleMessage2(pCar);
                    int freight = priceHelper.getExtraFeeAmount(cart, order);
                    addFreightView(layoutId, inflater, holder.extraListLayout, freight, ruleMessge);

                    result = true;
                }
            }
        }

        if (result) {
            holder.extraListLayout.requestLayout();
        }
    }

    /**
     * Each gift's shown quantity comes from the helper using the product's selected quantity.
     * Gifts that work out to zero or less get no row.
     */
    private void addGiftViews(int layoutId, LayoutInflater inflater, ViewGroup container, List<Gift> gift, ProductDetail product, Car car) {
        int quantity = product.getSelectedMeasure().getSelectQuantity();
        for (Gift item : gift) {
            int giftQuantity = giftHelper.getGiftQuantity(item, quantity);
            if (giftQuantity > 0) {
                View view = inflater.inflate(layoutId, container, false);
                ProductViewHolder holder = new ProductViewHolder(view);

                // Gift rows hide the image and price and use the gift tag style.
                holder.productImage.setVisibility(View.GONE);
                holder.tagView.setTextColor(context.getResources().getColor(R.color.black_000000));
                holder.tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_rectangle_black_white));
                holder.tagView.setText(context.getString(R.string.checkout_gift));
                String name2 = item.getName();
                holder.nameView.setText(name2);
                holder.priceView.setVisibility(View.GONE);
                String quantity2 = context.getString(R.string.caption_quantity, giftQuantity);
                holder.countView.setText(quantity2);

                container.addView(view);
            }
        }
    }

    /**
     * Only additions with a selected quantity above zero get a row, which shows their image and
     * special price.
     */
    private void addAdditionalViews(int layoutId, LayoutInflater inflater, ViewGroup container, List<Additional> additionList, Car car) {
        for (Additional item : additionList) {
            int quantity = item.getSelectQuantity();
            if (quantity > 0) {
                View view = inflater.inflate(layoutId, container, false);
                ProductViewHolder holder = new ProductViewHolder(view);

                AppUtil.loadImage(context, item.getImageUrl(), holder.productImage);
                holder.tagView.setText(context.getString(R.string.checkout_additional));
                holder.nameView.setText(item.getName());
                String price = UiHelper.formatPrice((long) item.getSpecialPrice());
                holder.priceView.setText(price);
                holder.priceView.setVisibility(View.VISIBLE);
                String quantity2 = context.getString(R.string.caption_quantity, quantity);
                holder.countView.setText(quantity2);

                container.addView(view);
            }
        }
    }

    /**
     * A missing order counts as fulfilled, so no freight row is shown for it.
     */
    private boolean isCampaignRestrictionUnfulfilled(Deal.Order order) {
        return ((order != null) && !order.isCampaignRestrictionFulfill());
    }

    /**
     * Returns an empty message when the car or its cart detail is null.
     */
    private CharSequence getRuleMessage2(Car car) {
        CharSequence ruleMessage = "";
        if ((car != null) && (car.getCartDetail() != null)) {
            ruleMessage = car.getCartDetail().getRuleMessage();
        }
        return ruleMessage;
    }

    /**
     * Looks up the deal order by order id in the checkout data's order map; it returns null when
     * the data or the map is missing.
     */
    private Deal.Order findDealOrder(final CheckoutDealData checkoutData, String orderId) {
        Deal.Order order = null;

        if ((checkoutData != null) && (checkoutData.getDealOrders() != null)) {
            order = (Deal.Order) checkoutData.getDealOrders().get(orderId);
        }

        return order;
    }

    /**
     * The rule message goes in the name view and the freight amount in the count view, both in
     * red; the image and price views are hidden.
     */
    private void addFreightView(int layoutId, LayoutInflater inflater, ViewGroup container, int freight, CharSequence ruleMessage) {
        View view = inflater.inflate(layoutId, container, false);
        ProductViewHolder holder = new ProductViewHolder(view);

        holder.productImage.setVisibility(View.GONE);
        holder.tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rounded_rectangle_red_white));
        holder.tagView.setText(context.getString(R.string.checkout_freight));
        holder.nameView.setText(ruleMessage);
        holder.nameView.setTextColor(context.getResources().getColor(R.color.hiiir_red));
        holder.priceView.setVisibility(View.GONE);
        String freight2 = UiHelper.formatPrice((long) freight);
        holder.countView.setTextColor(context.getResources().getColor(R.color.hiiir_red));
        holder.countView.setText(freight2);

        container.addView(view);
    }

    /**
     * A null productDetails (no main cart given) counts as zero rows.
     */
    @Override
    public int getItemCount() {
        return this.productDetails == null ? 0 : this.productDetails.size();
    }

    /**
     * Shared by product rows and by each nested addition, gift and freight row; each field comes
     * from a fixed view id in the inflated layout.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        ImageView productImage;
        TextView nameView;
        View dividerView;
        TextView priceView;
        TextView tagView;
        TextView countView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = (ImageView) itemView.findViewById(R.id.product_image);
            nameView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.price);
            countView = (TextView) itemView.findViewById(R.id.count);
            tagView = (TextView) itemView.findViewById(R.id.tag);
            dividerView = itemView.findViewById(R.id.divided_gap);
        }
    }
}
