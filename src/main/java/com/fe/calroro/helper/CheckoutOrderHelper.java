/*
 * Turns checkout orders (Deal.Order) and their string-typed line items into queries, counts,
 * trimmed item lists and Car objects: findFirstMainItem treats types "0", "1", "5" and "6" as
 * main, "2" marks combo members, "3" additionals and "4" gifts. syncOrderQueries walks the orders
 * and asks a ProductBundleCallback to fetch any product, combo, cart or reward-rule data not found
 * locally, and returns how many requests it issued. Once that data is local, buildCarMap reads it
 * back through the same callback and builds one Car per order with CarBuilder. Other methods
 * count, filter, trim and index line items, build query Bundles, and map OrderDetailData into an
 * OrderDetail model. Beyond its log tag and two calculators, the helper keeps no state; it changes
 * the orders, line item lists and ProductDetail objects passed to it in place.
 */
package com.fe.calroro.helper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.model.Additional;
import com.fe.calroro.model.Address;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.Car;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Invoice;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.OrderDetail;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.RewardPoint;
import com.fe.calroro.model.ThirdPartyPayInfo;
import com.fe.calroro.model2.AddressDetail;
import com.fe.calroro.model2.Consignee;
import com.fe.calroro.model2.CreditRedeem;
import com.fe.calroro.model2.Deal;
import com.fe.calroro.model2.OrderDetailData;
import com.fe.calroro.model2.OrdersData;
import com.fe.calroro.model2.Payment;
import com.fe.calroro.model2.Reward;
import com.fe.calroro.model2.Summary;
import com.fe.calroro.model2.Transfer;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.UserInfoManager;
import com.fe.calroro.ui.activity.CarBuilder;
import com.fe.calroro.ui.fragment.ProductBundleCallback;
import com.fe.calroro.util.GsonUtils;
import com.fe.calroro.util.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Every public method works only on its arguments and the two calculator fields, so one instance
 * can serve many orders; results are written into the caller's objects rather than held here.
 */
public class CheckoutOrderHelper {

    /**
     * Log tag passed to every App.logInfo and App.logVerbose call in this class.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Used only by trimAdditionals and trimGifts to work out, from the main item's buy quantity,
     * the highest allowed quantity for each additional or gift product id.
     */
    private final ProductHelper quantityCalculator = new ProductHelper();
    /**
     * Used only by buildSummaryBundle to get the shipping cost for the whole checkout.
     */
    private final CheckoutHelper freightCalculator = new CheckoutHelper();


    // reward

    public void applyRewardPoint(List<Deal.Order> orders, Bundle result) {
        // The result Bundle is expected to carry the target order id under "orderId" and a
        // serialized RewardPoint under "data"; if no order has that id the rule is dropped and
        // nothing changes.
        String orderId = result.getString("orderId");
        RewardPoint rule = (RewardPoint) result.getSerializable("data");
        
        // findOrderById calls orderId.equals, so a Bundle without "orderId" throws a
        // NullPointerException as soon as the list is non-empty.
        Deal.Order targetOrder = findOrderById(orders, orderId);
        if (targetOrder != null) {
            targetOrder.setPointRule(rule);
        }
    }

    /**
     * Only replaces entries whose key is already in the map, so the map never gains new orders; it
     * just points existing ids at the current Deal.Order instances, and an order id missing from
     * currentOrders keeps its old entry.
     */
    public void updateOrderMap(List<Deal.Order> currentOrders, Map<String, Deal.Order> orderMap) {
        if (orderMap == null || orderMap.isEmpty()) return;
        
        for (Deal.Order currentOrder : currentOrders) {
            String orderId = currentOrder.getOrderId();
            if (orderMap.containsKey(orderId)) {
                orderMap.put(orderId, currentOrder);
            }
        }
    }

    /**
     * Types "0" and "5" add price × buy quantity over all lines except additionals ("3") and gifts
     * ("4"); type "1" uses the order's own amount string instead. Example: lines priced "100" ×
     * "2" and "50" with no quantity give 250. Any other type returns 0, and a null productType
     * throws, since a switch on a null String does.
     */
    public int countByType(Deal.Order order, String productType) {
        int total = 0;

        switch (productType) {
            case "0":
                total = sumItemTotals(order);
                break;

            case "1":
                total = parseOrderAmount(order);
                break;

            case "5":
                total = sumItemTotalsAlt(order);
                break;
        }

        return total;
    }

    /**
     * Counts every line in the order, including additionals and gifts, not just main items.
     */
    public int countLineItems(Deal.Order order) {
        List<Deal.Order.OrderLineItem> validLineItems = order.getOriginalUnDivideOrderLineItems();
        return validLineItems.size();
    }

    /**
     * The first main item's type picks which lines to add up: a combo ("1") sums the buy
     * quantities of its type "2" members, a cart ("5") sums its type "5" lines, and any other type
     * returns 0. Example: lines of type 1 (qty 1), 2 (qty 3) and 2 (qty 2) give 5.
     */
    public int countQuantityByType(Deal.Order order) {
        int total = 0;
        List<Deal.Order.OrderLineItem> lineItems = order.getOriginalUnDivideOrderLineItems();

        // findFirstMainItem returns null for an order with no main item, and the next line then
        // throws.
        Deal.Order.OrderLineItem firstItem = findFirstMainItem(lineItems);
        String mainType = firstItem.getProductType();

        switch (mainType) {
            case "1":
                int qty1 = 0;
                for (Deal.Order.OrderLineItem item : lineItems) {
                    String type = item.getProductType();
                    if ("2".equals(type)) {
                        qty1 += Integer.valueOf(item.getBuyQuantity());
                    }
                }
                return qty1;

            case "5":
                int qty5 = 0;
                for (Deal.Order.OrderLineItem item : lineItems) {
                    String type = item.getProductType();
                    if ("5".equals(type)) {
                        qty5 += Integer.valueOf(item.getBuyQuantity());
                    }
                }
                return qty5;
        }

        return total;
    }

    /**
     * If no measure matches the spec id, findMeasureById returns a new default Measure, so the
     * result is that default's maximum rather than an error.
     */
    public int maxPurchaseQuantity(ProductDetail productDetail, String orderSpecId) {
        Measure measure = findMeasureById(productDetail, orderSpecId);
        return measure.getMaxPurchaseQuantity();
    }

    /**
     * Counts gift lines with a positive quantity; it does not add up quantities. Example: gifts
     * with quantities "0", "2" and "1" give 2. A non-numeric quantity makes Integer.valueOf throw
     * a NumberFormatException.
     */
    public int countSelectedGifts(List<Deal.Order.OrderLineItem> allLineItems) {
        List<Deal.Order.OrderLineItem> gifts = filterByProductType(allLineItems, "4");
        List<Deal.Order.OrderLineItem> selectedGift = new ArrayList<>();

        for (Deal.Order.OrderLineItem gift : gifts) {
            int quantity = Integer.valueOf(gift.getBuyQuantity());
            if (quantity > 0) {
                selectedGift.add(gift);
            }
        }
        return selectedGift.size();
    }

    /**
     * The return value is the number of requests handed to the callback for this pass: one per
     * reward rule, single product or cart query, plus the full bundle count of every combo or cart
     * product list that is sent.
     */
    public int syncOrderQueries(ProductBundleCallback callback, CheckoutDealData checkoutDealData, List<Deal.Order> orders) {
        int queryCount = 0;

        // A null or empty order list issues no queries and returns 0.
        if ((orders == null) || (orders.isEmpty())) {
            return queryCount;
        }
        int orderItemCount = orders.size();

        App.logInfo(tag, " Deal.Order List:" + orders.size());

        // The loop runs by index because orderIndex is passed to updateItem and updateItems, tying
        // each product query back to the order's position in the list.
        for (int orderIndex = 0; orderIndex < orderItemCount; orderIndex++) {
            Deal.Order currentOrder = orders.get(orderIndex);
            // findProductType falls back to "0" when the order has no main item.
            String orderProductType = findProductType(currentOrder);

            String orderId = currentOrder.getOrderId();
            RewardPoint rule = currentOrder.getPointRule();
            // buildOrderBundle returns null while the matched product (or, for carts, the cart
            // detail) is not yet local, so the reward rule query waits for a later pass.
            Bundle queryBundle = buildOrderBundle(callback, checkoutDealData, currentOrder);

            App.logVerbose(tag, "Deal.Order:" + orderId + " -> syncAllProducts on type:" + orderProductType + ", has RewardRule: " + (rule != null));
            App.logVerbose(tag, "rewardRuleQueryArg:" + (queryBundle != null));

            // Reward rule is queried only for logged-in users without a cached rule
            if (rule == null && (queryBundle != null) && UserInfoManager.getInstance().isLoggedIn()) {
                App.logInfo(tag, "Deal.Order:" + orderId + " -> RewardRule Query: " + queryBundle.toString());
                callback.onItemRemoved(queryBundle);
                queryCount++;
            }

            // Decides which data the order still needs: a single product for "0" and "6", all
            // combo members for "1", and both the cart detail and its products for "5".
            switch (orderProductType) {
                case "0":
                case "6":
                    Deal.Order.OrderLineItem apiProduct = findFirstMainItem(currentOrder.getOriginalUnDivideOrderLineItems());
                    Bundle productBundle = toProductBundle(apiProduct);
                    ProductDetail localProduct = callback.toProductDetail(productBundle);

                    // 本機沒有product Detail資料才需要query
                    if (localProduct != null) {
                        // continue skips straight to the next order; because the switch is the
                        // last statement in the loop body, it has the same effect as break here.
                        continue;
                    }
                    App.logInfo(tag, " query " + productBundle.toString());
                    // Queries for one order's main product go through updateItem; the query Bundle
                    // is the same one used for the local lookup, so the keys match.
                    callback.updateItem(orderIndex, productBundle);
                    queryCount++;
                    break;

                case "1":
                    // filterMainItems also returns the type "2" combo members, so every product in
                    // the combo is checked.
                    List<Deal.Order.OrderLineItem> apiProducts = filterMainItems(currentOrder);
                    List<Bundle> toProductList = toProductBundles(apiProducts);
                    List<ProductDetail> productDetailsList = callback.convertToProductDetails(toProductList);

                    // 本機沒有所有 combo 商品的 Product Detail 需要query
                    if (toProductList.size() != productDetailsList.size()) {
                        App.logInfo(tag, "combo query list:" + toProductList.toString());
                        callback.updateItems(orderIndex, toProductList);
                        queryCount += toProductList.size();
                    }
                    break;

                case "5":
                    // The cart's line items come from the same filterMainItems list that the
                    // product lookup below uses.
                    List<Deal.Order.OrderLineItem> apiProductList = filterMainItems(currentOrder);

                        // 1. cart detail data
                        // -----------------------------
                        Bundle cartQueryBundle = toPromotionBundle(currentOrder);
                        CartDetail cartDetail = callback.toCartDetail(cartQueryBundle);

                        // 本機沒有購物車相關資料才需要query
                        if (cartDetail == null) {
                            App.logInfo(tag, "promotion query " + cartQueryBundle.toString());
                            // Cart detail requests go through onItemSelected, not through the
                            // product callbacks.
                            callback.onItemSelected(cartQueryBundle);
                            queryCount++;
                        }

                        // 2. product detail data
                        // -----------------------------
                        List<Bundle> toOrderProductList = toProductBundles(apiProductList);
                        List<ProductDetail> localProductDetailsList = callback.convertToProductDetails(toOrderProductList);

                        // 本機沒有所有商品的 Product Detail 需要query
                        if (toOrderProductList.size() != localProductDetailsList.size()) {
                            App.logInfo(tag, "promotion query list:" + toOrderProductList);
                            callback.updateItems(orderIndex, toOrderProductList);
                            queryCount += toOrderProductList.size();
                        }
                        break;

                default:
                    // Only reached when findProductType yields a type not listed above; no query
                    // is issued.
                    App.logInfo(tag, " corner case");
                    break;
            }
        }

        App.logInfo(tag, " query Counts:" + queryCount);
        return queryCount;
    }

    /**
     * Combine all orders' O2oBranch value to one (lowest three bits only).
     */
    public int combineO2oBranchValues(ArrayList<Deal.Order> orders) {
        // OR-combines the masked values, so the result holds every bit set in any order. Example:
        // branches with values 1 and 4 give 5; a value of 9 contributes 9 & 7 = 1. Orders whose
        // O2oBranch string maps to no branch are skipped, and a null or empty list returns 0.
        int combined = 0;

        if (orders == null || orders.isEmpty()) {
            return combined;
        }

        for (Deal.Order o : orders) {
            Deal.Order.O2oBranch branch = Deal.Order.O2oBranch.valuesOf(o.getO2oBranch());
            if (branch == null) {
                continue;
            }
            int value = branch.getValue();
            combined |= (value & 7);
        }
        return combined;
    }

    /**
     *  Check carts is o2o type
     *  如果其中一個是o2o，就回傳true
     */
    public boolean hasO2oBranch(CheckoutDealData data) {
        // Returns false when there is no data or no orders; a null order list is not checked here.
        if (data == null || data.getOrders().isEmpty()) {
            return false;
        }
        // Loops over a copy of the order list, so the check never touches CheckoutDealData's own
        // list.
        List<Deal.Order> tmpOrders = new ArrayList<Deal.Order>(data.getOrders());
        for (Deal.Order order : tmpOrders) {
            Deal.Order.O2oBranch branch = Deal.Order.O2oBranch.valuesOf(order.getO2oBranch());
            if (branch != null) {
                // The mask keeps only the bits for 2 and 4: a branch value of 1 gives 0 and is
                // ignored, while 3 gives 2 and returns true.
                if ((branch.getValue() & 6) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only checks the first order's address.
     */
    public boolean isSameO2oAddress(Address address, CheckoutDealData data) {
        // All three parts (address text, county name, city name) must be non-empty and equal by
        // String.equals, which is case-sensitive; a blank part on the given address gives false
        // even if the order's matching part is blank as well.
        if (address == null || data == null) return false;

        Deal.Order currentOrder = firstOrder(data);
        if (currentOrder == null) return false;

        String addressText = address.getText();
        String addressCounty = address.getCountyName();
        String addressCity = address.getCityName();
        String currentAddressText = currentOrder.getO2oAddress();
        String currentAddressCounty = currentOrder.getO2oCounty();
        String currentAddressCity = currentOrder.getO2oCity();

        if (!TextUtils.isEmpty(addressText) && addressText.equals(currentAddressText) &&
                !TextUtils.isEmpty(addressCounty) && addressCounty.equals(currentAddressCounty) &&
                !TextUtils.isEmpty(addressCity) && addressCity.equals(currentAddressCity)) {
            return true;
        }

        return false;
    }

    /**
     * Returns true only when the product has more than one measure; no detail, a null measure
     * list, or a single measure all give false.
     */
    public boolean hasMultipleMeasures(ProductDetail productDetail) {
        if (productDetail == null) {
            return false;
        }
        if ((productDetail.getMeasure() != null) && (1 < productDetail.getMeasure().size())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A measure with a maximum quantity of 0 counts as unavailable even when it is not flagged
     * sold out.
     */
    public boolean isUnavailable(Measure measure) {
        boolean soldOut = measure.isSoldOut();
        boolean noStock = (measure.getMaxQuantity() == 0);

        return soldOut || noStock;
    }

    /**
     * Checks unique keys across all orders together, so the same key in two different orders also
     * counts as a duplicate. ArrayList.contains makes this quadratic in the number of lines, and
     * two null keys also count as duplicates.
     */
    public boolean hasDuplicateLineItems(List<Deal.Order> orders) {
        List<String> uniqueKeys = new ArrayList<>();

        for (Deal.Order deal : orders) {
            List<Deal.Order.OrderLineItem> allLineItems = deal.getOriginalUnDivideOrderLineItems();
            if(allLineItems.isEmpty()) continue;

            for (Deal.Order.OrderLineItem item : allLineItems) {
                if (uniqueKeys.contains(item.getUniqueKey())) {
                    return true;
                } else {
                    uniqueKeys.add(item.getUniqueKey());
                }
            }
        }

        return false;
    }

    /**
     * Double.parseDouble accepts forms such as "1e3" and surrounding whitespace, and throws a
     * NumberFormatException on text that is not a number. Example: "0" gives true, "-1" gives
     * false, "-0" parses to -0.0, which compares equal to 0d and so gives true.
     */
    public boolean isNonNegativeNumber(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }

        double number = Double.parseDouble(input);

        return 0d <= number;
    }


    // checkout

    public boolean hasDealAndTransaction(Bundle result) {
        // A null Bundle, or one missing either id or holding it as an empty string, gives false.
        if (result == null) {
            return false;
        }

        String dealId = result.getString("dealId");
        String transactionId = result.getString("transactionId");

        if (!TextUtils.isEmpty(dealId) && !TextUtils.isEmpty(transactionId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The seller whose id equals the constant shows its store name; every other seller shows the
     * category name.
     */
    public String getStoreOrCategoryName(ProductDetail productDetail) {
        final int HAPPYGO_SID = 691;
        int sid = productDetail.getSid();
        String displayName = HAPPYGO_SID == sid ? productDetail.getStoreName() : productDetail.getCategoryName();
        return displayName;
    }

    /**
     * Matches by comparing the measure's numeric id as a string, so "07" never matches id 7. It
     * returns a new blank Measure rather than null, so callers can read fields without a null
     * check; a null orderSpecId throws.
     */
    public Measure findMeasureById(ProductDetail productDetail, String orderSpecId) {
        Measure emptyMeasure = new Measure();

        for (Measure measure : productDetail.getMeasure()) {
            if (orderSpecId.equals(String.valueOf(measure.getId()))) {
                return measure;
            }
        }
        return emptyMeasure;
    }

    /**
     * Returns the spec of the first line with this product id whose spec is non-null; a matching
     * line with a null spec is passed over and the search goes on. The empty string means that no
     * order or no such line was found.
     */
    public String findProductSpec(List<Deal.Order> orders, String orderId, String productId) {
        if (orders != null && !TextUtils.isEmpty(orderId)) {
            Deal.Order order = findOrderById(orders, orderId);

            if (order != null && order.getOriginalUnDivideOrderLineItems() != null) {
                for (Deal.Order.OrderLineItem lineItem : order.getOriginalUnDivideOrderLineItems()) {
                    if (lineItem.getProductId().equals(productId)) {
                        // found productId in checkoutDeal, return ProductSpec
                        if (lineItem.getProductSpec() != null) {
                            return lineItem.getProductSpec();
                        }
                    }
                }
            }
        }
        return "";
    }
    /**
     * Bundle parameters for Product API
     *
     * @return Bundle data api needs
     */

    public Bundle toProductBundle(Deal.Order.OrderLineItem lineItem) {
        // record info to Query
        Bundle bundle = new Bundle();
        // The same five keys serve both as the local lookup key (callback.toProductDetail) and as
        // the remote query arguments, so changing one key changes both paths.
        bundle.putString("pid", lineItem.getProductId());
        bundle.putString("cid", lineItem.getCategoryId());
        bundle.putString("specid", lineItem.getSpecId());
        bundle.putString("parentPid", lineItem.getParentId());
        bundle.putString("comboGroupType", lineItem.getComboGroupType());
        return bundle;
    }

    /**
     * Bundle parameters for Cart API
     *
     * @return Bundle data api needs
     */

    public Bundle toPromotionBundle(Deal.Order order) {
        // The order id and promotion id together identify a cart, both for the local toCartDetail
        // lookup and for the cart query.
        Bundle bundle = new Bundle();
        bundle.putString("orderId", order.getOrderId());
        bundle.putString("promotionId", order.getPromotionId());
        return bundle;
    }

    /**
     * Always returns a fresh Intent: the string extra is URL-decoded, parsed as a Uri, and its
     * parameters are turned into extras by UrlUtil; if the extra is missing or decodes to nothing,
     * the returned Intent has no extras.
     */
    public Intent parseLinePayIntent(Intent intent) {
        Intent internalIntent = new Intent();

        if (intent.hasExtra("LINEPay")) {
            String uriString = intent.getStringExtra("LINEPay");
            String lineData = UrlUtil.decodeUrl(uriString);
            if (!TextUtils.isEmpty(lineData)) {
                Bundle lineBundle = UrlUtil.parseLinePayBundle(Uri.parse(lineData));
                internalIntent.putExtras(lineBundle);
            }
        }

        return internalIntent;
    }
    /**
     * Bundle parameters for Product API
     *
     * @return Bundle data list api needs
     */

    public List<Bundle> toProductBundles(List<Deal.Order.OrderLineItem> orderList) {
        // Builds one Bundle per line item, in the same order, so callers can compare its size with
        // the number of details found locally.
        List<Bundle> bundles = new ArrayList<>();

        for (Deal.Order.OrderLineItem order : orderList) {
            Bundle bundle = toProductBundle(order);
            bundles.add(bundle);
        }
        return bundles;
    }

    /**
     * Changes productDetail in place and returns the same object: the measure whose id equals the
     * line's spec id gets the line's buy quantity and becomes the selected measure. With no match,
     * the earlier selection stays; if several measures share the id, the last one wins. A
     * non-numeric spec id or quantity throws.
     */
    public ProductDetail selectMeasure(ProductDetail productDetail, Deal.Order.OrderLineItem lineItem) {
        if (productDetail == null) {
            return null;
        }
        for (Measure measure : productDetail.getMeasure()) {
            int oid = Integer.valueOf(lineItem.getSpecId());
            if (measure.getId() == oid) {
                // Set main Product Qty to selected
                measure.setSelectQuantity(Integer.valueOf(lineItem.getBuyQuantity()));
                productDetail.setSelectedMeasure(measure);
            }
        }
        return productDetail;
    }

    /**
     * The measure is taken from the order's first main item, then every type "3" line in the same
     * list is applied as an additional.
     */
    public ProductDetail selectMeasureAndAdditionals(ProductDetail productDetail, List<Deal.Order.OrderLineItem> orderItems) {
        ProductDetail modifiedProductDetail = selectMeasure(productDetail, findFirstMainItem(orderItems));
        return selectAdditionals(modifiedProductDetail, orderItems);
    }

    /**
     * Marks each matched additional as selected and adds its subtotal to a running sum. Example:
     * additionals with subtotals 30 and 20 give an additional sum of 50. If no additional matches,
     * the earlier selected list and sum are left as they were.
     */
    public ProductDetail selectAdditionals(ProductDetail productDetail, List<Deal.Order.OrderLineItem> orderItems) {
        // add selected additional
        if (productDetail == null) {
            return null;
        }
        ApiList<Additional> selectedAdditionalList = new ApiList<>();
        int additionalSum = 0;
        for (Deal.Order.OrderLineItem orderItem : orderItems) {
            if ("3".equals(orderItem.getProductType())) {
                Additional additional = findAdditional(productDetail, orderItem);
                if (additional != null) {
                    additionalSum = additionalSum + additional.getSubTotal();
                    additional.setSelect(true);
                    selectedAdditionalList.addToList(additional);
                }
            }
        }

        if (!selectedAdditionalList.getList().isEmpty()) {
            productDetail.setSelectedAdditional(selectedAdditionalList);
            productDetail.setAdditionalSum(additionalSum);
        }
        return productDetail;
    }

    /**
     * Matches an additional whose aid, written as a string, equals the line's product id; the
     * match is given the line's buy quantity as its select quantity before it is returned. Returns
     * null when nothing matches.
     */
    public Additional findAdditional(ProductDetail productDetail, Deal.Order.OrderLineItem orderItem) {
        final String productId = orderItem.getProductId();
        
        for (Additional additional : productDetail.getAdditional()) {
            if (!productId.equals(String.valueOf(additional.getAid()))) {
                continue;
            }
            additional.setSelectQuantity(Integer.valueOf(orderItem.getBuyQuantity()));
            return additional;
        }
        return null;
    }

    /**
     * The list order decides which main item is first; type "2" combo members are not counted as
     * main here, unlike in filterMainItems. Returns null when the list has no line of type 0, 1, 5
     * or 6.
     */
    public Deal.Order.OrderLineItem findFirstMainItem(List<Deal.Order.OrderLineItem> orderItems) {
        
        for (Deal.Order.OrderLineItem orderItem : orderItems) {
            String productType = orderItem.getProductType();
            
            if ("0".equals(productType)) {
                return orderItem;
            } else if ("1".equals(productType)) {
                return orderItem;
            } else if ("5".equals(productType)) {
                return orderItem;
            } else if ("6".equals(productType)) {
                return orderItem;
            }
        }
        return null;
    }

    public Deal.Order.OrderLineItem findFirstType0Item(List<Deal.Order.OrderLineItem> orderItemList) {
        for (Deal.Order.OrderLineItem orderItem : orderItemList) {
            String type = orderItem.getProductType();
            if ("0".equals(type)) {
                return orderItem;
            }
        }
        return null;
    }

    public Deal.Order.OrderLineItem findFirstType1Item(List<Deal.Order.OrderLineItem> orderItemList) {
        for (Deal.Order.OrderLineItem orderItem : orderItemList) {
            String type = orderItem.getProductType();
            if ("1".equals(type)) {
                return orderItem;
            }
        }
        return null;
    }

    /**
     * Returns the first line whose unique key equals the given one, or null; a null uniqueKey
     * throws.
     */
    public Deal.Order.OrderLineItem findLineItemByKey(Deal.Order order, String uniqueKey) {
        List<Deal.Order.OrderLineItem> lineItems = order.getOriginalUnDivideOrderLineItems();
        for (int i = 0; i < lineItems.size(); i++) {
            Deal.Order.OrderLineItem lineItem = lineItems.get(i);
            if (uniqueKey.equals(lineItem.getUniqueKey())) {
                return lineItem;
            }
        }
        return null;
    }

    /**
     * Clamps the order's additionals to what the main item's quantity allows: an additional with a
     * maximum of 0 is removed, one above its maximum is lowered to it, and ids the calculator does
     * not return are left alone. Example: buying 5 with a maximum of 3 sets the quantity to "3".
     * additionalItems is a separate list built by filterByProductType, so removing from apiItems
     * does not change the list being looped over.
     */
    public void trimAdditionals(ProductDetail productDetail, Deal.Order order) {
        List<Deal.Order.OrderLineItem> apiItems = order.getOriginalUnDivideOrderLineItems();
        Deal.Order.OrderLineItem bundleItem = findFirstType0Item(apiItems);
        List<Deal.Order.OrderLineItem> additionalItems = filterByProductType(apiItems, "3");

        if ((bundleItem == null) || (additionalItems == null)) {
            return;
        }

        int selectQuantity = Integer.valueOf(bundleItem.getBuyQuantity());
        // Maxima come from ProductHelper and are keyed by the additional's product id as a Long,
        // which is why the string id is converted before lookup.
        Map<Long, Integer> producedQuantity = quantityCalculator.getAdditionalQuantities(productDetail.getApiListAdditional().getList(), selectQuantity);

        for (Deal.Order.OrderLineItem additionalItem : additionalItems) {
            Long productId = Long.valueOf(additionalItem.getProductId());
            if (!producedQuantity.containsKey(productId)) {
                continue;
            }

            int buyQuantity = Integer.valueOf(additionalItem.getBuyQuantity());
            int maxQuantity = producedQuantity.get(productId);

            if ((0 == maxQuantity) && (apiItems.contains(additionalItem))) {
                apiItems.remove(additionalItem);
            } else if (buyQuantity > maxQuantity) {
                String limit = String.valueOf(maxQuantity);
                additionalItem.setBuyQuantity(limit);  // max qty by rule
            }
        }
    }

    /**
     * Works like trimAdditionals, but every gift with a non-zero maximum is set to exactly that
     * maximum, so a quantity below it is raised. Example: buying 1 with a maximum of 2 sets the
     * quantity to "2".
     */
    public void trimGifts(ProductDetail productDetail, Deal.Order order) {
        List<Deal.Order.OrderLineItem> apiItems = order.getOriginalUnDivideOrderLineItems();
        Deal.Order.OrderLineItem bundleItem = findFirstType0Item(apiItems);
        List<Deal.Order.OrderLineItem> giftItems = filterByProductType(apiItems, "4");

        if ((bundleItem == null) || (giftItems == null)) {
            return;
        }

        int selectQuantity = Integer.valueOf(bundleItem.getBuyQuantity());
        Map<Long, Integer> producedQuantity = quantityCalculator.getGiftQuantities(productDetail.getGift(), selectQuantity);

        for (Deal.Order.OrderLineItem giftItem : giftItems) {
            Long productId = Long.valueOf(giftItem.getProductId());
            if (!producedQuantity.containsKey(productId)) {
                continue;
            }

            int maxQuantity = producedQuantity.get(productId);
            if ((0 == maxQuantity) && (apiItems.contains(giftItem))) {
                apiItems.remove(giftItem);
            } else {
                String limit = String.valueOf(maxQuantity);
                giftItem.setBuyQuantity(limit);  // max qty by rule
            }
        }
    }

    /**
     * Returns null for missing data, a null order list or an empty one, so callers only need one
     * null check.
     */
    public Deal.Order firstOrder(CheckoutDealData data) {
        if (data == null || data.getOrders() == null || data.getOrders().isEmpty()) {
            return null;
        }
        
        return data.getOrders().get(0);
    }

    /**
     * A copy of the order (through its JSON tree) for a reload, so the reload does not share the
     * line item list the page edits.
     */
    public Deal.Order prepareOrder(Deal.Order order) {
        return GsonUtils.convert(order, Deal.Order.class);
    }

    /**
     * Returns the first order with a matching id, or null; a null orderId throws once the list
     * holds any order.
     */
    public Deal.Order findOrderById(List<Deal.Order> orders, String orderId) {
        
        for (Deal.Order order : orders) {
            if (orderId.equals(order.getOrderId())) {
                return order;
            }
        }
        return null;
    }

    /**
     * Removes the first line whose unique key matches, then, in every ProductDetail, takes the
     * additional with that line's product id out of the selected list and unselects it in the full
     * additional list. Only the first matching additional per list is touched in each pass.
     */
    public Deal.Order removeLineItemAndAdditional(List<ProductDetail> productDetailList, Deal.Order order, String uniqueId) {
        List<Deal.Order.OrderLineItem> mainItems = order.getOriginalUnDivideOrderLineItems();
        String productId = "";
        for (int i = 0; i < mainItems.size(); i++) {
            Deal.Order.OrderLineItem orderItem = mainItems.get(i);
            if (uniqueId.equals(orderItem.getUniqueKey())) {
                mainItems.remove(i);
                productId = orderItem.getProductId();
                break;
            }
        }

        for (int i = 0; i < productDetailList.size(); i++) {
            ProductDetail productDetailLoop = productDetailList.get(i);
            ApiList<Additional> additionalList = productDetailLoop.getSelectedAdditional();

            for (int j = 0; j < additionalList.getList().size(); j++) {
                Additional additional = additionalList.getList().get(j);

                String idStr = String.valueOf(additional.getAid());
                if (idStr.equals(productId)) {
                    additionalList.getList().remove(j);
                    break;
                }
            }
        }
        
        for (int i = 0; i < productDetailList.size(); i++) {
            ProductDetail productDetailLoop = productDetailList.get(i);
            ApiList<Additional> originalAdditionalList = productDetailLoop.getApiListAdditional();
            
            for (int j = 0; j < originalAdditionalList.getList().size(); j++) {
                Additional additional = originalAdditionalList.getList().get(j);
                String idStr = String.valueOf(additional.getAid());

                if (idStr.equals(productId)) {
                    additional.setSelect(false);
                    // The additional sum is reset to 0, not reduced by the removed additional's
                    // subtotal.
                    productDetailList.get(i).setAdditionalSum(0);
                    productDetailList.set(i, productDetailLoop);
                   break;
                }
            }
        }
        // The edited list is stored back on the order, and the same order object is returned.
        order.setOriginalUnDivideOrderLineItems(mainItems);
        return order;
    }

    /**
     * Convert JSON data to Model.
     *
     * @param orderDetailData JSON data part of order detail
     * @return Order detail model
     */

    public OrderDetail toOrderDetail(OrderDetailData orderDetailData) {
        // Copies each section of the server data that is present into a new OrderDetail, turning
        // null strings into empty ones; sections that are absent keep the model's defaults. The
        // order list is copied into a new LinkedList, so the model's list is separate from the
        // data's list, though the elements are shared.
        OrderDetail model = new OrderDetail();

        model.setOrdersDataList(new LinkedList<>(orderDetailData.getOrders()));

        // 商品
        Summary summary = orderDetailData.getSummary();
        if (summary != null) {
            model.setSummaryAmount(summary.getAmount());
            model.setSummaryShipping(summary.getShipping());
            model.setSummaryBenefit(summary.getBenefit());
            model.setSummaryPoint(summary.getPoint());
            model.setSummaryCoupon(summary.getCoupon());
            model.setSummaryDiscount(summary.getDiscount());
            model.setSummaryCash(summary.getCash());
            model.setSummaryPointAmount(summary.getPointAmount());
        }

        // 累積獎金
        Reward reward = orderDetailData.getReward();
        if (reward != null) {
            model.setRewardPoints(reward.getHappyGoReward().getPoint());
            model.setRewardMessage(nullToEmpty(reward.getHappyGoReward().getMessage()));
            model.setRewardBinding(reward.getHappyGoReward().isBinding());

            // The coin reward is optional inside the reward section; when it is missing, only the
            // other reward fields are set.
            Reward.FcoinReward fcoinReward = reward.getFcoinReward();
            if (fcoinReward != null) {
                model.setFcoin(nullToEmpty(fcoinReward.getFcoinPoint()));
            }
        }

        // 付款
        Payment payment = orderDetailData.getPayment();
        if (payment != null) {
            App.logInfo(tag, "Log : payment.getPayment() " + payment.getPayment());

            model.setPaymentDealId(nullToEmpty(payment.getDealId()));
            model.setPaymentDealTime(nullToEmpty(payment.getOrderTime()));
            model.setPaymentPayment(nullToEmpty(payment.getPayment()));
            model.setPaymentPrice(payment.getPrice());
            model.setPaymentPaid(payment.getPaid());
            model.setPaymentPeriodInfo(nullToEmpty(payment.getPeriodInfo()));

            App.logInfo(tag, "Log : model.getPayment() " + model.getPaymentPayment());
            App.logInfo(tag, "Log : model.getPayment() " + payment.getPayType());

            CreditRedeem creditRedeem = payment.getCreditRedeem();
            if (creditRedeem != null) {
                model.setPaymentRedeemPoint(creditRedeem.getPoint());
                model.setPaymentRedeemAmount(creditRedeem.getAmount());
                model.setPaymentRedeemMessage(nullToEmpty(creditRedeem.getMessage()));
            }
            // toPaymentType switches on the enum, so a null pay type throws a
            // NullPointerException.
            model.setPaymentPayType(toPaymentType(payment.getPayType()));
            model.setPaymentBenefit(payment.getBenefit());
            model.setPaymentHappygo(payment.getPoint());
            model.setPaymentCoupon(payment.getCoupon());
        }

        // 發票
        OrderDetailData.Invoice invoice = orderDetailData.getInvoice();
        if (invoice != null) {
            // 捐贈
            OrderDetailData.Invoice.Donation donation = invoice.getDonation();
            if (donation != null) {
                model.setInvoiceDonationId(donation.getDonateId());
                model.setInvoiceDonationName(nullToEmpty(donation.getName()));
            }

            model.setInvoiceDevice(invoice.getDevice());

            // A null type is also caught here; the failure is recorded, the invoice type keeps its
            // default, and the invoice fields after it are still set.
            try {
                // 發票型態。 可能構成 enum 不存在，而丟 exception.
                model.setInvoiceType(Invoice.InvoiceType.valueOf(invoice.getType().getCode()));
            } catch (Exception e) {
                App.recordException(e);
            }

            model.setInvoiceRecipient(nullToEmpty(invoice.getRecipient()));
            model.setInvoiceAddress(nullToEmpty(invoice.getAddress()));
            model.setInvoiceVat(nullToEmpty(invoice.getVat()));
            model.setInvoiceCompany(nullToEmpty(invoice.getCompany()));
        }

        // 物流
        Consignee consignee = orderDetailData.getConsignee();
        if (consignee != null) {
            model.setConsigneeName(nullToEmpty(consignee.getName()));

            // getAddre is used when it is non-null, and getAddress only as the fallback.
            if (consignee.getAddre() != null) {
                model.setConsigneeAddress(nullToEmpty(consignee.getAddre()));
            } else {
                model.setConsigneeAddress(nullToEmpty(consignee.getAddress()));
            }

            model.setConsigneeTelephone(nullToEmpty(consignee.getTelephone()));
            model.setConsigneeMobile(nullToEmpty(consignee.getMobile()));
            model.setConsigneeDelivery(nullToEmpty(consignee.getDelivery()));
            model.setConsigneeDeliveryLogisticInfo(nullToEmpty(consignee.getDeliverLogisticInfo()));
            model.setConsigneeMemo(nullToEmpty(consignee.getMemo()));

            // 地址
            AddressDetail addressDetail = consignee.getAddressDetail();
            if (addressDetail != null) {
                model.setAddressZip(nullToEmpty(addressDetail.getZip()));
                model.setAddressText(nullToEmpty(addressDetail.getText()));
                model.setAddressCityName(nullToEmpty(addressDetail.getCityName()));
                model.setAddressCity(addressDetail.getCity());
                model.setAddressCountyName(nullToEmpty(addressDetail.getCountyName()));
                model.setAddressCounty(addressDetail.getCounty());
            }
        }

        // ATM
        Transfer transfer = orderDetailData.getTransfer();
        if (transfer != null) {
            model.setTransferTerminate(nullToEmpty(transfer.getTerminate()));
            model.setTransferCode(nullToEmpty(transfer.getCode()));
            model.setTransferAccount(nullToEmpty(transfer.getAccount()));
            model.setTransferTotal(transfer.getTotal());
            model.setTransferIsPay(transfer.isPay());
        }

        // 第三方支付
        ThirdPartyPayInfo thirdPartyPayInfo = orderDetailData.getThirdPartyPayInfo();
        if (thirdPartyPayInfo != null){
            model.setThirdPartyPayInfo(thirdPartyPayInfo);
        }

        // 訂單取消
        model.setOrderCancel(orderDetailData.isCancel());

        // 判斷是否為 O2-O 商品
        model.setO2oDeal(orderDetailData.isO2oDeal());

        // describeOrderDetail is only used to build this log line.
        App.logInfo(tag, ">> transferToOrderDetail" + describeOrderDetail(model));

        return model;
    }

    /**
     * Returns the first type "1" group product found locally, or null when there is none.
     */
    public ProductDetail findFirstType1Product(Deal.Order order, ProductBundleCallback callback) {
        List<ProductDetail> products = getProductsByType(order, callback, "1");
        return products.isEmpty() ? null : products.get(0);
    }

    /**
     * Immediate purchase: the main product detail with its selected measure and additionals, plus
     * the list of main products.
     */
    public Car buildImmediateCar(ProductDetail group, List<ProductDetail> subs, Deal.Order order) {
        CarBuilder builder = new CarBuilder();
        
        builder.setProductDetail(group)
               .setOrder(order)
               .setCheckoutType(CheckoutOrder.CheckoutType.IMMEDIATE)
               .addProductDetails(subs);
        
        return builder.build();
    }

    /**
     * Combo: the group product set through setProduct, cart type "1", and the combo members as
     * sub-products.
     */
    public Car buildComboCar(ProductDetail group, List<ProductDetail> subs, Deal.Order order) {
        CarBuilder builder = new CarBuilder();
        
        builder.setProduct(group)
               .setCartType("1")
               .addProductDetails(subs)
               .setCheckoutType(CheckoutOrder.CheckoutType.IMMEDIATE)
               .setOrder(order);
        
        return builder.build();
    }

    public Car buildCartCar(CartDetail cartDetail, List<ProductDetail> productList, Deal.Order order) {
        // A cart whose sell type is CART_A checks out as CART; every other sell type checks out as
        // ONSALE.
        CheckoutOrder.CheckoutType type = CartDetail.SellType.CART_A == cartDetail.getSellType() ?
                CheckoutOrder.CheckoutType.CART : CheckoutOrder.CheckoutType.ONSALE;
        
        CarBuilder builder = new CarBuilder();
        builder.setFreight(cartDetail.getExtraFee())
               .setOrder(order)
               .setCartType("5")
               .setCheckoutType(type)
               .setCartDetail(cartDetail)
               .addProductDetails(productList);
        
        return builder.build();
    }

    /**
     * Builds one Car per order, keyed by order id, from the first main item's type: "0" and "6"
     * make an immediate car, "1" a combo car and "5" a cart car. Every detail is read through the
     * callback, so syncOrderQueries' requests must have finished first. An order with no main item
     * makes findFirstMainItem return null, and the switch on its type then throws.
     */
    public Map<String, Car> buildCarMap(ProductBundleCallback callback, Map<String, Deal.Order> orders) {
        Map<String, Car> cars = new HashMap<>();

        for (Deal.Order order : orders.values()) {
            List<Deal.Order.OrderLineItem> items = order.getOriginalUnDivideOrderLineItems();
            Deal.Order.OrderLineItem mainItem = findFirstMainItem(items);
            Car car = null;

            switch (mainItem.getProductType()) {
                case "0":
                case "6":
                    car = buildImmediateCar(selectMeasureAndAdditionals(callback.toProductDetail(toProductBundle(mainItem)), items),
                            getMainProducts(callback, order), order);
                    break;
                case "1":
                    car = buildComboCar(findFirstType1Product(order, callback), getType2Products(order, callback), order);
                    break;
                case "5":
                    car = buildCartCar(callback.toCartDetail(toPromotionBundle(order)), getMainProducts(callback, order), order);
                    break;
                default:
                    break;
            }

            if (car != null) {
                cars.put(order.getOrderId(), car);
            }
        }
        return cars;
    }

    /**
     * Keys are collected in the map's key order and duplicates are kept; orders with no lines add
     * nothing.
     */
    public List<String> collectUniqueKeys(Map<String, Deal.Order> orders) {
        List<String> uniqueKeys = new ArrayList<>();
        
        for (String orderId : orders.keySet()) {
            Deal.Order order = orders.get(orderId);
            List<Deal.Order.OrderLineItem> items = order.getOriginalUnDivideOrderLineItems();
            
            if (items.isEmpty()) {
                continue;
            }
            
            for (Deal.Order.OrderLineItem item : items) {
                uniqueKeys.add(item.getUniqueKey());
            }
        }
        return uniqueKeys;
    }

    /**
     * A key that appears in several orders ends up pointing at whichever order the HashMap visits
     * last.
     */
    public Map<String, String> mapUniqueKeyToOrderId(Map<String, Deal.Order> orders) {
        Map<String, String> uniqueIdToOrderId = new HashMap<>();
        
        for (String orderId : orders.keySet()) {
            Deal.Order order = orders.get(orderId);
            List<Deal.Order.OrderLineItem> items = order.getOriginalUnDivideOrderLineItems();
            
            if (items.isEmpty()) {
                continue;
            }
            
            for (Deal.Order.OrderLineItem item : items) {
                uniqueIdToOrderId.put(item.getUniqueKey(), orderId);
            }
        }
        return uniqueIdToOrderId;
    }

    /**
     * Same mapping as mapUniqueKeyToOrderId but over a list, so on a repeated key the later order
     * in the list wins.
     */
    public Map<String, String> mapUniqueKeyToOrderIdList(List<Deal.Order> orders) {
        Map<String, String> uniqueIdToOrderId = new HashMap<>();
        
        for (Deal.Order order : orders) {
            List<Deal.Order.OrderLineItem> items = order.getOriginalUnDivideOrderLineItems();
            
            if (items.isEmpty()) {
                continue;
            }
            
            for (Deal.Order.OrderLineItem item : items) {
                uniqueIdToOrderId.put(item.getUniqueKey(), order.getOrderId());
            }
        }
        return uniqueIdToOrderId;
    }

    public List<ProductDetail> getType2Products(Deal.Order order, ProductBundleCallback callback) {
        return getProductsByType(order, callback, "2");
    }

    /**
     * The local lookup runs for every line before the type check, so a line of another type still
     * costs one callback call. Matching products get their measure selected in place, as in
     * selectMeasure, and lines whose product is not local are skipped, so the list can be shorter
     * than the number of matching lines.
     */
    public List<ProductDetail> getProductsByType(Deal.Order order, ProductBundleCallback callback, String productType) {
        List<Deal.Order.OrderLineItem> items = order.getOriginalUnDivideOrderLineItems();
        List<ProductDetail> productList = new ArrayList<>();
        
        for (Deal.Order.OrderLineItem item : items) {
            Bundle bundle = toProductBundle(item);
            ProductDetail productDetail = callback.toProductDetail(bundle);
            
            if (productDetail == null || !productType.equals(item.getProductType())) {
                continue;
            }

            for (com.fe.calroro.model.Measure measure : productDetail.getMeasure()) {
                int oid = Integer.valueOf(item.getSpecId());
                if (measure.getId() == oid) {
                    measure.setSelectQuantity(Integer.valueOf(item.getBuyQuantity()));
                    productDetail.setSelectedMeasure(measure);
                }
            }

            productList.add(productDetail);
        }
        return productList;
    }

    /**
     * 取得主要購買商品
     */

    public List<ProductDetail> getMainProducts(ProductBundleCallback callback, Deal.Order order) {
        // Lines whose product detail is not local are skipped, so the result can be shorter than
        // filterMainItems' list.
        List<Deal.Order.OrderLineItem> lineItems = filterMainItems(order);
        ArrayList<ProductDetail> productDetails = new ArrayList<>();

        for (Deal.Order.OrderLineItem lineItem : lineItems) {
            Bundle productBundle = toProductBundle(lineItem);
            ProductDetail productDetail = callback.toProductDetail(productBundle);
            
            if (productDetail != null) {
                // Set main Product Qty to selected
                ProductDetail modifiedProductDetail = selectMeasure(productDetail, lineItem);
                productDetails.add(modifiedProductDetail);
            }
        }
        return productDetails;
    }

    /**
     * Uses the first line of the order's main type; measure and additionals are then applied from
     * all the order's lines. Returns null when there is no such line or its product is not local.
     */
    public ProductDetail findMatchedProduct(ProductBundleCallback callback, Deal.Order order) {
        List<Deal.Order.OrderLineItem> items = order.getOriginalUnDivideOrderLineItems();
        List<Deal.Order.OrderLineItem> lineItems = filterByProductType(items, findProductType(order));

        if (!lineItems.isEmpty()) {
            Bundle bundle = toProductBundle(lineItems.get(0));
            ProductDetail productDetail = callback.toProductDetail(bundle);

            if (productDetail != null) {
                // add selected main product to productDetail
                productDetail = selectMeasureAndAdditionals(productDetail, items);
            }
            return productDetail;
        } else {
            return null;
        }
    }

    /**
     * Keeps types 0, 1, 2, 5 and 6, so unlike findFirstMainItem it includes the type "2" combo
     * members; additionals and gifts are left out.
     */
    public List<Deal.Order.OrderLineItem> filterMainItems(Deal.Order order) {
        List<Deal.Order.OrderLineItem> orderItems = order.getOriginalUnDivideOrderLineItems();
        List<Deal.Order.OrderLineItem> filteredList = new ArrayList<>();

        for (Deal.Order.OrderLineItem item : orderItems) {
            String productType = item.getProductType();

            if ("0".equals(productType)) {
                filteredList.add(item);
            } else if ("1".equals(productType)) {
                filteredList.add(item);
            } else if ("2".equals(productType)) {
                filteredList.add(item);
            } else if ("5".equals(productType)) {
                filteredList.add(item);
            } else if ("6".equals(productType)) {
                filteredList.add(item);
            }
        }
        return filteredList;
    }

    /**
     * Keeps each order that has at least one type "0" or "6" line; the break stops an order from
     * being added twice.
     */
    public List<Deal.Order> filterOrdersWithType06(List<Deal.Order> source) {
        List<Deal.Order> filteredList = new ArrayList<>();

        if (source.isEmpty()) {
            return filteredList;
        }

        for (Deal.Order order : source) {
            List<Deal.Order.OrderLineItem> orderItems = order.getOriginalUnDivideOrderLineItems();
            if (orderItems.isEmpty()) {
                continue;
            }

            for (Deal.Order.OrderLineItem item : orderItems) {
                String productType = item.getProductType();
                boolean isNormal = "0".equals(productType);
                boolean isCreditB = "6".equals(productType);
                
                if (isNormal || isCreditB) {
                    filteredList.add(order);
                    break;
                }
            }
        }
        return filteredList;
    }

    /**
     * Returns a new list; a null productType matches nothing and gives an empty list.
     */
    public List<Deal.Order.OrderLineItem> filterByProductType(List<Deal.Order.OrderLineItem> orderItems, String productType) {
        List<Deal.Order.OrderLineItem> filteredList = new ArrayList<>();
        
        for (Deal.Order.OrderLineItem orderItem : orderItems) {
            String type = orderItem.getProductType();
            boolean filter = (productType != null) && (productType.equals(type));
            if (filter) {
                filteredList.add(orderItem);
            }
        }
        return filteredList;
    }

    /**
     * Order ids come back in the same order as the detail's order list.
     */
    public LinkedList<String> collectOrderIds(OrderDetail orderDetail) {
        LinkedList<OrdersData> ordersDataList = orderDetail.getOrdersDataList();
        LinkedList<String> orderIds = new LinkedList<>();
        
        for (OrdersData ordersData : ordersDataList) {
            String ordersId = ordersData.getOrderId();
            orderIds.add(ordersId);
        }
        return orderIds;
    }


    // Private
    // ---------------------------------------------------------------------------------------------

    // Convenience method to calculate totals for product type "0"
    
    private int sumItemTotals(Deal.Order order) {
        // Adds price × quantity over every line except additionals ("3") and gifts ("4"). Example:
        // a main line "200" × "2" and a gift "0" × "1" give 400.
        int totalSum = 0;
        
        for (Deal.Order.OrderLineItem item : order.getOriginalUnDivideOrderLineItems()) {
            if ("3".equals(item.getProductType())) {
                continue;
            }
            if ("4".equals(item.getProductType())) {
                continue;
            }
            totalSum += itemTotalPrice(item);
        }
        
        return totalSum;
    }

    // Convenience method to parse amount for product type "1"
    
    private int parseOrderAmount(Deal.Order order) {
        // A null order or amount gives 0; an amount that is not an integer makes Integer.parseInt
        // throw.
        return (order != null && order.getAmount() != null) ?
                Integer.parseInt(order.getAmount()) : 0;
    }

    // Convenience method to calculate totals for product type "5"
    
    private int sumItemTotalsAlt(Deal.Order order) {
        // Uses the same filtering and arithmetic as sumItemTotals.
        int totalSum = 0;
        
        for (Deal.Order.OrderLineItem item : order.getOriginalUnDivideOrderLineItems()) {
            if ("3".equals(item.getProductType())) {
                continue;
            }
            if ("4".equals(item.getProductType())) {
                continue;
            }
            totalSum += itemTotalPrice(item);
        }
        
        return totalSum;
    }
    
    // Helper method to calculate item total price
    
    private int itemTotalPrice(Deal.Order.OrderLineItem item) {
        // A missing price counts as 0 and a missing quantity as 1. Example: price "120" with no
        // quantity gives 120. The product is int arithmetic, so very large values wrap around.
        int price = (item.getPrice() == null) ? 0 : Integer.valueOf(item.getPrice());
        int quantity = (item.getBuyQuantity() == null) ? 1 : Integer.valueOf(item.getBuyQuantity());
        return price * quantity;
    }

    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * Builds newline-separated label:value text for logging only; a null model gives a single
     * newline.
     */
    private String describeOrderDetail(OrderDetail model) {
        StringBuilder sb = new StringBuilder();

        sb.append("\n");

        if (model != null) {

            if (model.getProducts() != null) {
                sb.append("Product List Count:").append(model.getProducts().size()).append("\n");
            }

            // Summary
            sb.append("Summary-Amount:").append(model.getSummaryAmount()).append("\n");
            sb.append("Summary-Shipping:").append(model.getSummaryShipping()).append("\n");
            sb.append("Summary-Benefit:").append(model.getSummaryBenefit()).append("\n");
            sb.append("Summary-Point:").append(model.getSummaryPoint()).append("\n");
            sb.append("Summary-PointAmount:").append(model.getSummaryPointAmount()).append("\n");
            sb.append("Summary-Coupon:").append(model.getSummaryCoupon()).append("\n");
            sb.append("Summary-Discount:").append(model.getSummaryDiscount()).append("\n");
            sb.append("Summary-Cash:").append(model.getSummaryCash()).append("\n");

            // Reward
            sb.append("Reward-Point:").append(model.getRewardPoints()).append("\n");
            sb.append("Reward-Message:").append(model.getRewardMessage()).append("\n");
            sb.append("Reward-IsBinding:").append(model.isRewardBinding()).append("\n");
            sb.append("Reward-IsBinding:").append(model.isRewardBinding()).append("\n");

            // Payment
            sb.append("Payment-Id:").append(model.getPaymentPaid()).append("\n");
            sb.append("Payment-OrderTime:").append(model.getPaymentDealTime()).append("\n");
            sb.append("Payment-Type:").append(model.getPaymentPayment()).append("\n");
            sb.append("Payment-ProductPrice:").append(model.getPaymentPrice()).append("\n");
            sb.append("Payment-PaidPrice:").append(model.getPaymentPaid()).append("\n");
            sb.append("Payment-PeriodInfo:").append(model.getPaymentPeriodInfo()).append("\n");
            sb.append("Payment-PeriodInfo:").append(model.getPaymentPeriodInfo()).append("\n");
            sb.append("Payment-RedeemPoint:").append(model.getPaymentRedeemPoint()).append("\n");
            sb.append("Payment-RedeemAmount:").append(model.getPaymentRedeemAmount()).append("\n");
            sb.append("Payment-RedeemMessage:").append(model.getPaymentRedeemMessage()).append("\n");
            sb.append("Payment-Benefit:").append(model.getPaymentBenefit()).append("\n");
            sb.append("Payment-HappyGoPoint:").append(model.getPaymentHappygo()).append("\n");
            sb.append("Payment-Coupon:").append(model.getPaymentCoupon()).append("\n");

            // Invoice
            sb.append("Invoice-Type:").append(model.getInvoiceType()).append("\n");
            sb.append("Invoice-Company:").append(model.getInvoiceCompany()).append("\n");
            sb.append("Invoice-Device:").append(model.getInvoiceDevice()).append("\n");
            sb.append("Invoice-Recipient:").append(model.getInvoiceRecipient()).append("\n");
            sb.append("Invoice-Address:").append(model.getInvoiceAddress()).append("\n");
            sb.append("Invoice-Vat:").append(model.getInvoiceVat()).append("\n");
            sb.append("Invoice-Donation-Id:").append(model.getInvoiceDonationId()).append("\n");
            sb.append("Invoice-Donation-Name:").append(model.getInvoiceDonationName()).append("\n");

            // Consignee
            sb.append("Consignee-Name:").append(model.getConsigneeName()).append("\n");
            sb.append("Consignee-Address:").append(model.getConsigneeAddress()).append("\n");
            sb.append("Consignee-Address-Zip:").append(model.getAddressZip()).append("\n");
            sb.append("Consignee-Address-CityIndex:").append(model.getAddressCity()).append("\n");
            sb.append("Consignee-Address-CityName:").append(model.getAddressCityName()).append("\n");
            sb.append("Consignee-Address-CountyIndex:").append(model.getAddressCounty()).append("\n");
            sb.append("Consignee-Address-CountyName:").append(model.getAddressCountyName()).append("\n");
            sb.append("Consignee-Address-Line:").append(model.getAddressText()).append("\n");
            sb.append("Consignee-Tel:").append(model.getConsigneeTelephone()).append("\n");
            sb.append("Consignee-Mobile:").append(model.getConsigneeMobile()).append("\n");
            sb.append("Consignee-DeliverType:").append(model.getConsigneeDelivery()).append("\n");
            sb.append("Consignee-DeliverLogisticInfo:").append(model.getConsigneeDeliveryLogisticInfo()).append("\n");
            sb.append("Consignee-Memo:").append(model.getConsigneeMemo()).append("\n");

            // ATM
            sb.append("ATM-BankCode:").append(model.getTransferCode()).append("\n");
            sb.append("ATM-Account:").append(model.getTransferAccount()).append("\n");
            sb.append("ATM-TotalAmount:").append(model.getTransferTotal()).append("\n");
            sb.append("ATM-LimitDate:").append(model.getTransferTerminate()).append("\n");

            // 第三方支付
            if (model.getThirdPartyPayInfo() != null) {
                ThirdPartyPayInfo info = model.getThirdPartyPayInfo();
                sb.append("3rdPayment-Status:").append(info.getStatus()).append("\n");
                sb.append("3rdPayment-PaymentUrl:").append(info.getPaymentUrl()).append("\n");
                sb.append("3rdPayment-PaymentUrl:").append(info.getDescription()).append("\n");
                sb.append("3rdPayment-ErrorMsg:").append(info.getErrorMsg()).append("\n");
            }

            // 訂單取消
            sb.append("OrderCancel:").append(model.isOrderCancel()).append("\n");
        }

        return sb.toString();
    }

    /**
     * Returns the first main item's type, or "0" when the order has none.
     */
    private String findProductType(Deal.Order order) {
        Deal.Order.OrderLineItem firstItem = findFirstMainItem(order.getOriginalUnDivideOrderLineItems());
        if (firstItem == null)
            return "0";
        else
            return firstItem.getProductType();
    }

    // Builds the reward rule query argument for one order
    
    private Bundle buildOrderBundle(ProductBundleCallback callback, CheckoutDealData data, Deal.Order order) {
        // The point amount comes from data.happyGoUsePoint and is sent as "amount". A cart order
        // ("5") puts its cart id in "cid", and any other order puts the product's category id
        // there. Returns null if the matched product, or for a cart its cart detail, is not local.
        int happyGoPoint = data.happyGoUsePoint;
        String productType = findProductType(order);
        String orderId = order.getOrderId();
        String subtotal = order.getAmount();
        ProductDetail productDetail = findMatchedProduct(callback, order);

        if (productDetail != null) {
            return "5".equals(productType) ?
                    buildCartQueryBundle(productDetail, callback.toCartDetail(toPromotionBundle(order)), happyGoPoint, subtotal, orderId) :
                    buildProductQueryBundle(productDetail, happyGoPoint, subtotal, orderId);
        }

        return null;
    }

    /**
     * Collects seller ids, category or cart ids, subtotal and freight of the given orders.
     */

    public Bundle buildSummaryBundle(ProductBundleCallback callback, CheckoutDealData data, List<Deal.Order> orders) {
        // Orders whose product is not local add nothing. Example: amounts "300" and "200" give a
        // subtotal of 500. A cart order whose cart detail is missing still adds its amount and
        // seller but no category, so the two id lists can differ in length.
        int happyGoPoint = data.happyGoUsePoint;
        int freight = freightCalculator.getShippingCost(data);
        int subtotal = 0;
        ArrayList<Integer> sellerList = new ArrayList<>();
        ArrayList<Integer> categoryList = new ArrayList<>();

        // Collect subtotal, sellerList, categoryList
        for (Deal.Order order : orders) {
            ProductDetail productDetail = findMatchedProduct(callback, order);
            if (productDetail == null) {
                continue;
            }

            // Integer.valueOf throws on a null or non-numeric order amount.
            subtotal = subtotal + Integer.valueOf(order.getAmount());

            String productType = findProductType(order);
            if ("5".equals(productType)) {
                CartDetail cartDetail = callback.toCartDetail(toPromotionBundle(order));

                if (cartDetail != null) {
                    categoryList.add(cartDetail.getCartId());
                }
            } else {
                categoryList.add(productDetail.getCid());
            }
            sellerList.add(productDetail.getSid());
        }

        return buildCheckoutSummaryBundle(sellerList, categoryList, happyGoPoint, subtotal, freight);
    }


    private Bundle buildCheckoutSummaryBundle(ArrayList<Integer> sellerList, ArrayList<Integer> categoryList, int happygo, int subtotal, int freight) {
        Bundle bundle = new Bundle();
        // Key names such as "sid_list", "cid_list", "amount", "subtotal" and "freight" are what
        // readers of this Bundle look up; renaming one breaks them.
        bundle.putIntegerArrayList("sid_list", sellerList);
        bundle.putIntegerArrayList("cid_list", categoryList);
        bundle.putInt("amount", happygo);
        bundle.putInt("subtotal", subtotal);
        bundle.putInt("freight", freight);
        return bundle;
    }

    /**
     * Reward rule query argument for a cart order.
     */

    private Bundle buildCartQueryBundle(ProductDetail productDetail, CartDetail cartDetail,
                                            int happygo, String subtotal, String orderId) {
        // Returns null unless both the product and the cart detail are present; Integer.parseInt
        // throws a NumberFormatException on a null or non-numeric subtotal.
        Bundle queryBundle = null;

        if ((productDetail != null) && (cartDetail != null)) {
            queryBundle = new Bundle();
            queryBundle.putInt("cid", cartDetail.getCartId());
            queryBundle.putString("orderId", orderId);
            queryBundle.putInt("sid", productDetail.getSid());
            queryBundle.putInt("amount", happygo);
            queryBundle.putInt("subtotal", Integer.parseInt(subtotal));
        }
        return queryBundle;
    }

    /**
     * Reward rule query argument for a product order.
     *
     * @return Reward Rule Query Bundle
     */

    private Bundle buildProductQueryBundle(ProductDetail productDetail, int amount, String subtotal, String orderId) {
        // Same keys as the cart version, except that "cid" holds the product's category id instead
        // of a cart id.
        Bundle queryBundle = null;

        if (productDetail != null) {
            queryBundle = new Bundle();
            queryBundle.putInt("cid", productDetail.getCid());
            queryBundle.putString("orderId", orderId);
            queryBundle.putInt("sid", productDetail.getSid());
            queryBundle.putInt("amount", amount);
            queryBundle.putInt("subtotal", Integer.parseInt(subtotal));
        }
        return queryBundle;
    }

    private OrderDetail.PaymentType toPaymentType(Payment.PayType model) {
        OrderDetail.PaymentType paymentType;

        // Each listed pay type maps to one PaymentType; any pay type not listed becomes INVALID,
        // and a null one throws.
        switch (model) {
            case LINE_PAY:
                paymentType = OrderDetail.PaymentType.LINEPay;
                break;
            case ATM:
                paymentType = OrderDetail.PaymentType.ATM;
                break;
            case W_ATM:
                paymentType = OrderDetail.PaymentType.WEB_ATM;
                break;
            case CARD_C:
                paymentType = OrderDetail.PaymentType.CARD_BONUS;
                break;
            case STOR:
                paymentType = OrderDetail.PaymentType.STORE;
                break;
            case NO:
                paymentType = OrderDetail.PaymentType.FULLY_OFFSET;
                break;
            case DONE:
                paymentType = OrderDetail.PaymentType.FULLY_DONE;
                break;
            default:
                paymentType = OrderDetail.PaymentType.INVALID;
        }
        return paymentType;
    }

    public boolean hasFilteredOrders(List<Deal.Order> orders) {
        // True when at least one order has a type "0" or "6" line.
        List<Deal.Order> filteredList = filterOrdersWithType06(orders);
        return !filteredList.isEmpty();
    }
}
