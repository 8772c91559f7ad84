/*
 * Answers questions about product models (pay methods, cart type, discount, sell and collection
 * status), picks display prices, and caps add-on and gift quantities. It also builds localized
 * price, payment and transport text, packs navigation Bundles, converts between Products and
 * ProductDetail, and matches products to shopping-cart entries. The only field is a log tag, so
 * the methods share no state. clampAdditionalQuantities chains getAdditionalQuantity and then
 * selectAdditionals: it caps each add-on and then rebuilds the product's selected list and sum.
 * Cart lookups parse the string pid of a cart entry with AppUtil.parseIntSafe and compare it with
 * the int pid of a product.
 */
package com.fe.calroro.helper;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.cache.HistoryProductDao;
import com.fe.calroro.model.Additional;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.CmsItemVO;
import com.fe.calroro.model.CollectionInfo;
import com.fe.calroro.model.Gift;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.PaymentInfoItem;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.ProductStatus;
import com.fe.calroro.model.Products;
import com.fe.calroro.model.datatype.PayMethod;
import com.fe.calroro.model2.ShoppingCart;
import com.fe.calroro.util.AppUtil;
import com.fe.calroro.util.UiHelper;
import com.calroro.mobileapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductHelper {

    // =============================================================================================
    // Constants
    // =============================================================================================
    private static final String TAG = ProductHelper.class.getSimpleName();

    // =============================================================================================
    // Public Methods
    // =============================================================================================
    // 調整加購品數量
    public void clampAdditionalQuantities(ProductDetail product) {
        // This quantity is the basis for every add-on cap. With no selected measure the product
        // counts as one unit. For example, a measure quantity of 3 with an add-on limit of 2 per
        // product allows up to 6.
        int productQty = product.getSelectedMeasure() == null ? 1 : product.getSelectedMeasure().getSelectQuantity(); // 一個規格、一樣數量
        
        ApiList<Additional> additionals = product.getApiListAdditional();
        List<Additional> additionalList = additionals.getList();
        // Each add-on is only ever lowered to its cap, never raised. For example, 5 selected with
        // a cap of 4 becomes 4, while 2 selected stays 2.
        for (Additional additional : additionalList) {
            int additionalQty = getAdditionalQuantity(additional, productQty);
            if (additional.getSelectQuantity() > additionalQty) {
                additional.setSelectQuantity(additionalQty); // 若 selectQty > maxQty 則調整數量
            }
        }
        // The same ApiList whose items were just adjusted is written back to the product.
        product.setApiListAdditional(additionals);

        // Must run after the clamping loop, so that the rebuilt selected-add-on list and the
        // additional sum use the capped quantities.
        selectAdditionals(product, additionals); // 設定商品加購資料
    }

    // =============================================================================================
    // Public Methods - Product
    // =============================================================================================
    public void saveProductDetailAsync(final Context context, final ProductDetail product) {
        // A null product starts no thread. The save runs on a fresh background thread with no
        // callback, so callers cannot tell when the write has finished.
        if (null != product) {
            new Thread() {
                @Override
                public void run() {
                    HistoryProductDao dao = HistoryProductDao.getInstance(context);
                    dao.saveProductDetail(product);
                }
            }.start();
        }
    }

    public boolean hasCashPayMethod(ProductDetail product) {
        if (null != product) {
            List<PayMethod> methods = product.getPayMethodList();
            // Gives false for a null product or a null pay method list. Gives true only when CASH
            // appears somewhere in the list.
            return (null != methods && !methods.isEmpty() && -1 != methods.indexOf(PayMethod.CASH));
        } else {
            return false;
        }
    }

    public boolean hasCashPayMethod(Products product) {
        // Same CASH membership test as the ProductDetail overload. An empty list needs no separate
        // check because indexOf returns -1 for it.
        return (null != product.getPayMethodList() && -1 != product.getPayMethodList().indexOf(PayMethod.CASH));
    }

    public boolean isSpecialCartType(ProductDetail product) {
        boolean result = false;
        if (product != null) {
            // The cart type is compared by its string form with "3", so a null product gives
            // false.
            result = TextUtils.equals(String.valueOf(product.getCartType()), "3");
        }
        return result;
    }

    public boolean isSpecialCartType(Products product) {
        boolean result = false;
        if (product != null) {
            result = TextUtils.equals(String.valueOf(product.getCartType()), "3");
        }
        return result;
    }

    public boolean isDiscounted(ProductDetail product) {
        boolean result = false;
        // A null product counts as not discounted.
        if (product != null) result = product.isDiscount();
        return result;
    }

    public boolean isDiscounted(Products product) {
        boolean result = false;
        if (product != null) result = product.isDiscount();
        return result;
    }

    public boolean isSellable(Products product) {
        // Any nonzero sell status, negative values included, counts as sellable.
        return (product.getSellStatus() != 0);
    }

    public boolean isFcoinAvailable(Products products) {
        if (products != null) {
            boolean hasPayMethodCash = hasCashPayMethod(products);
            // Both conditions are required. The fcoin value counts as present only when its string
            // is non-empty.
            boolean hasFcoin = !TextUtils.isEmpty(products.getFcoin());
            return hasPayMethodCash && hasFcoin;
        }
        return false;
    }

    public boolean containsCashPayMethod(List<PayMethod> methods) {
        // Only tests membership, so the caller must pass a non-null list.
        return (-1 != methods.indexOf(PayMethod.CASH));
    }

    public boolean isProductInCart(List<ShoppingCart> cartList, Products product) {
        boolean result = false;
        boolean isValidParams = (cartList != null && !cartList.isEmpty() && null != product);
        if (isValidParams) {
            for (ShoppingCart cart : cartList) {
                // The cart pid is a string and is parsed before being compared with the int
                // product pid. The loop stops at the first matching entry.
                boolean isExist = (AppUtil.parseIntSafe((cart).getPid()) == product.getPid());
                if(isExist) {
                    result = isExist;
                    break;
                }
            }
        }
        return result;
    }

    public boolean hasMultipleMeasures(ProductDetail product) {
        boolean hasMultiMeasure = false;
        if (null != product) {
            List<Measure> measures = product.getMeasure();
            // Needs at least two measures. A null list or a single measure gives false.
            hasMultiMeasure = (null != measures && 1 < measures.size());
        }
        return hasMultiMeasure;
    }

    public boolean isStatusAvailable(@ProductStatus.Status int status) {
        // Statuses 1 through 4 count as unavailable. Every other value, including 0 and negatives,
        // counts as available.
        return (1 != status && 2 != status && 3 != status && 4 != status);
    }

    public boolean isExtraFeeApplicable(ProductDetail product, CartDetail detail) {
        boolean result = false;
        // Needs a product whose isCartA is true and a non-null detail. Rule ids other than 0 and 2
        // fall through the switch and leave the result false.
        if (product != null && product.isCartA() && (detail != null)) {
            // 僅規則 0 與 2 會計算額外費用
            switch (detail.getRuleId()) {
                case 0:
                case 2:
                    // Only a strictly positive fee counts, so a zero fee under rule 0 or 2 still
                    // returns false.
                    result = detail.getExtraFee() > 0;
                    break;
            }
        }
        return result;
    }

    public boolean selectAdditionals(ProductDetail product, ApiList<Additional> additionals) {
        boolean result = false;
        if (product != null && additionals != null) {
            // get ProductAdditional from product
            ApiList<Additional> productAdditionals = product.getSelectedAdditional();
            // Without a selected-additional list on the product, nothing changes and false is
            // returned. The additionals argument itself is only read.
            if (productAdditionals != null) {
                // clear ProductAdditional
                productAdditionals.getList().clear();

                // add select Additional into productAdditionals
                int allowanceSum = 0;
                // Only selected add-ons are copied and summed. For example, selected subtotals of
                // 50 and 30 plus an unselected 20 give an additional sum of 80.
                List<Additional> additionalApiList = additionals.getList();
                for (Additional additional : additionalApiList) {
                    if (additional.isSelect()) {
                        allowanceSum += additional.getSubTotal();
                        productAdditionals.addToList(additional);
                        App.logDebug(TAG, "Add Additional:" + additional.getName());
                    }
                }

                // set additionalSum to product
                product.setAdditionalSum(allowanceSum);
                // True means the product's selected list and additional sum were both rebuilt.
                result = true;
                App.logDebug(TAG, "Product Additional:" + productAdditionals.getList().size());
            }
        }
        return result;
    }

    public boolean isCollected(int pid, List<CollectionInfo.CollectionStatus> collections) {
        boolean result = false;
        if (null != collections && !collections.isEmpty()) {
            for (CollectionInfo.CollectionStatus collection : collections) {
                if (null == collection) {
                    continue;
                }
                int collectionPid = collection.getPid();
                // A pid of 0 never matches, so isCollected(0, ...) is always false.
                boolean matchedPid = (0 != pid && pid == collectionPid);
                if (matchedPid) {
                    // Null entries are skipped. An entry with the same pid that reports "not
                    // collected" does not end the scan, so a later duplicate entry for that pid
                    // can still give true.
                    result = collection.isCollected();
                    if (result) break;
                }
            }
        }
        return result;
    }

    public int getAdditionalQuantity(Additional additional, int productQty) {
        // A default order quantity of 0 means only the max quantity limits the cap. Otherwise the
        // smaller of the default and the max is used. That cap is then bounded by productQty times
        // the per-product limit. Example: default 0, max 10, productQty 3, per-product 2 gives
        // min(10, 6) = 6. With default 4 it gives min(4, 6) = 4.
        int maxOrderQuantity = additional.getDefaultOrderQuantity() == 0 ? additional.getMaxQuantity() : Math.min(additional.getDefaultOrderQuantity(), additional.getMaxQuantity());
        return Math.min(maxOrderQuantity, productQty * additional.getMaxQuantityPerProduct());
    }

    public int getGiftQuantity(Gift gift, int productQty) {
        int quantity;
        if (gift.getDefaultOrderQuantity() == 0) {
            int gitkMaxQty = gift.getMaxQuantity();
            // When the stock cap is below the full per-product amount, the cap is rounded down to
            // a whole multiple of the per-product limit. Example: max 7, productQty 4, per-product
            // 2, so 7 < 8 and (7 / 2) * 2 = 6. With max 10 it gives 4 * 2 = 8.
            quantity = (gitkMaxQty < productQty * gift.getMaxQuantityPerProduct()) ? (gitkMaxQty / gift.getMaxQuantityPerProduct()) * gift.getMaxQuantityPerProduct() : productQty * gift.getMaxQuantityPerProduct();
        } else {
            // With a default order quantity, the result is not rounded. Example: default 5, max 7,
            // productQty 4, per-product 2 gives min(8, min(5, 7)) = 5.
            int limitQuantity = Math.min(gift.getDefaultOrderQuantity(), gift.getMaxQuantity());
            quantity = Math.min(productQty * gift.getMaxQuantityPerProduct(), limitQuantity);
        }
        return quantity;
    }

    public int getCategoryCount(List<CategoryResult.CategoryData.Category> categories) {
        // A null list counts as zero categories.
        return null != categories ? categories.size() : 0;
    }

    public int getDisplayPrice(boolean isUserLogin, Products products) {
        int result = 0;
        if (null != products) {
            int listPrice = products.getListPrice();
            int specPrice = products.getSpecialPrice();
            int realPrice = products.getRealPrice();
            // Delegates to pickPrice, which falls back from the member price to the special price
            // and then to the list price.
            result = pickPrice(isUserLogin, products.isAllowance(), listPrice, specPrice, realPrice);
        }
        return result;
    }

    public String getPriceText(Context context, Products product) {
        String priceText = "";
        // CASH takes precedence. Only the special price is shown, and any point-based methods are
        // ignored.
        if (-1 != product.getPayMethodList().indexOf(PayMethod.CASH)) {
            // PayMethodList具有CASH時，顯示現金
            int specPrice = product.getSpecialPrice();
            priceText = formatMoney(context, specPrice);
        } else {
            // 如果都沒有，預設顯示
            if (-1 != product.getPayMethodList().indexOf(PayMethod.EXCHANGE_POINT)) {
                // 顯示換購點數
                priceText = formatExchangePoint(context, product.getExchangePoint());
            }

            // When both exchange-point and partial-point methods exist, the result has two lines
            // joined by a newline. When neither exists, the text stays empty.
            if (-1 != product.getPayMethodList().indexOf(PayMethod.PARTIAL_POINT)) {
                if (!TextUtils.isEmpty(priceText)) {
                    priceText += "\n";
                }
                // 顯示部份點數點數+現金
                priceText += formatPartialPoint(context, product.getPartialPoint(), product.getPartialCash());
            }
        }
        return priceText;
    }

    // =============================================================================================
    // Public Methods - ProductDetail
    // =============================================================================================
    public int getDisplayPrice(boolean isUserLogin, ProductDetail product) {
        int result = 0;
        if (null != product) {
            int listPrice = product.getListPrice();
            int specPrice = product.getSpecialPrice();
            // The real price is cast to int before it joins the other candidates in pickPrice.
            int realPrice = (int) product.getRealPrice();
            result = pickPrice(isUserLogin, product.isAllowance(), listPrice, specPrice, realPrice);
        }
        return result;
    }

    public int getLowerPrice(CmsItemVO product) {
        int result = 0;
        if (null != product) {
            int listPrice = product.getMarketPrice();
            int specPrice = product.getSalePrice();
            // The sale price is used only when it is below the market price and nonzero. Otherwise
            // the market price is returned. Examples: market 500 and sale 399 give 399. Sale 0
            // gives 0, which falls back to 500. Sale 600 gives 500.
            result = (specPrice < listPrice) ? specPrice : result;
            result = (result != 0) ? result : listPrice;
        }
        return result;
    }

    // =============================================================================================
    // Public Methods - ProductDetail > PriceText
    // =============================================================================================

    /**
     * 取得自訂價格文字。
     * <p>PayMethodList具有CASH時，顯示現金。
     * <p>如果都沒有，預設顯示換購點數。
     */
    public String getPriceText(Context context, ProductDetail product) {
        String priceText = "";
        // Same selection order as the Products overload: CASH shows the special price alone,
        // otherwise exchange points and partial points may each add a line.
        if (-1 != product.getPayMethodList().indexOf(PayMethod.CASH)) {
            int specialPrice = (Integer) product.getSpecialPrice();
            priceText = formatMoney(context, specialPrice);
        } else {
            // 如果都沒有，預設顯示
            if (-1 != product.getPayMethodList().indexOf(PayMethod.EXCHANGE_POINT)) {
                // 顯示換購點數
                priceText = formatExchangePoint(context, product.getExchangePoint());
            }

            if (-1 != product.getPayMethodList().indexOf(PayMethod.PARTIAL_POINT)) {
                if (!TextUtils.isEmpty(priceText)) {
                    priceText += "\n";
                }
                // 顯示部份點數點數+現金
                priceText += formatPartialPoint(context, product.getPartialPoint(), product.getPartialCash());
            }
        }

        return priceText;
    }

    // =============================================================================================
    // Public Methods - CheckoutOrder
    // =============================================================================================
    /**
     * 取得付款方式文字。
     */
    public String getPaymentTypeText(Context context, PaymentInfoItem paymentInfoItem) {
        String paymentTypeText = "";
        if (null != paymentInfoItem) {
            PaymentInfoItem.PaymentType type = paymentInfoItem.getPayType();
            // A null pay type makes this enum switch throw NullPointerException. Types not listed
            // below leave the text empty.
            switch (type) {
                case PAYTYPE_CARD_1:
                    paymentTypeText = context.getString(R.string.ptransport_card1);
                    break;

                case PAYTYPE_MATM_1:
                    paymentTypeText = context.getString(R.string.ptransport_atm);
                    break;

                case PAYTYPE_DONE_0:
                    paymentTypeText = context.getString(R.string.ptransport_zero_payment);
                    break;

                case PAYTYPE_CARDC_1:
                    paymentTypeText = context.getString(R.string.ptransport_cardc1);
                    break;

                case PAYTYPE_STOR_1:
                    paymentTypeText = context.getString(R.string.ptransport_storepay);
                    break;

                case PAYTYPE_CARDI_3:
                case PAYTYPE_CARDI_6:
                case PAYTYPE_CARDI_12:
                case PAYTYPE_CARDI_18:
                case PAYTYPE_CARDI_24:
                case PAYTYPE_CARDI_30:
                case PAYTYPE_CARDI_36: {
                    // The period and rate are turned into text. The rate also passes through
                    // UiHelper.stripZeroDecimal before both fill the period-with-rate format
                    // string.
                    String paymentTypePeriod = String.valueOf(paymentInfoItem.getPeriod());
                    String rate = String.valueOf(paymentInfoItem.getFinalInterestRate());
                    rate = UiHelper.stripZeroDecimal(rate, "");
                    paymentTypeText = context.getString(R.string.ptransport_credit_card) + context.getString(R.string.ptransport_period_with_interest_rate, paymentTypePeriod, rate);
                    break;
                }
                case PAYTYPE_CARDPE_3:
                case PAYTYPE_CARDPE_6:
                case PAYTYPE_CARDPE_12:
                case PAYTYPE_CARDPE_18:
                case PAYTYPE_CARDPE_24:
                case PAYTYPE_CARDPE_30:
                case PAYTYPE_CARDPE_36: {
                    String cartDescription;
                    String cartTitle = context.getString(R.string.ptransport_credit_card);
                    // An exact comparison with 0.0 chooses between two promotion strings, and both
                    // are filled with the period.
                    boolean isZeroRate = 0.0 == paymentInfoItem.getFinalInterestRate();
                    cartDescription = (isZeroRate) ? context.getString(R.string.ptransport_card_with_zero_rate_in_promotion_activity, paymentInfoItem.getPeriod()) : context.getString(R.string.ptransport_cart_with_rate_in_promotion_activity, paymentInfoItem.getPeriod());
                    paymentTypeText = cartTitle + cartDescription;
                    break;
                }
                case PAYTYPE_CARD_3:
                case PAYTYPE_CARD_6:
                case PAYTYPE_CARD_12:
                case PAYTYPE_CARD_18:
                case PAYTYPE_CARD_24:
                case PAYTYPE_CARD_30:
                case PAYTYPE_CARD_36:
                    // These fixed-period card types always use the zero-rate string, with the
                    // period as its argument.
                    paymentTypeText = context.getString(R.string.ptransport_credit_card) + context.getString(R.string.ptransport_zero_rate, paymentInfoItem.getPeriod());
                    break;

                case PAYTYPE_LINE_PAY:
                    paymentTypeText = context.getString(R.string.ptransport_line);
                    break;
            }
        }
        return paymentTypeText;
    }

    /**
     * 取得自訂配送方式。
     */
    public String getTransportText(Context context, CheckoutOrder.Transport transport) {
        String transportText = "";
        if (null != transport) {
            // A null transport, or one not listed, gives an empty string. The three store variants
            // share a single label.
            switch (transport) {
                case HOME_FAST:
                    transportText = context.getString(R.string.ptransport_home_fast);
                    break;

                case HOME:
                    transportText = context.getString(R.string.ptransport_home);
                    break;

                case STORE_DKS:
                case STORE_711:
                case STORE_CVS:
                    transportText = context.getString(R.string.ptransport_store);
                    break;
            }
        }
        return transportText;
    }

    // =============================================================================================
    // Public Methods - Bundle
    // =============================================================================================
    public Bundle buildSearchBundle(long sid, long cid, String sorting, int searchPage, int searchRows) {
        Bundle bundle = new Bundle();
        // The ids are stored as longs under package-prefixed keys. buildProductArgs instead stores
        // them as strings under bare keys, so readers must use the matching key and getter.
        bundle.putLong("com.fe.calroro.sid", sid);
        bundle.putLong("com.fe.calroro.cid", cid);
        bundle.putString("sorting", sorting);
        bundle.putInt("searchPage", searchPage);
        bundle.putInt("searchRows", searchRows);
        return bundle;
    }

    public Bundle buildSearchBundleWithPids(long sid, long cid,
                                            ArrayList<Integer> possiblePidList, String sorting,
                                            int searchPage, int searchRows) {
        Bundle bundle = new Bundle();
        bundle.putLong("com.fe.calroro.sid", sid);
        bundle.putLong("com.fe.calroro.cid", cid);
        // The pid list is stored whether or not it is null or empty, unlike the similar-products
        // handling elsewhere.
        bundle.putSerializable("pidList", possiblePidList);
        bundle.putString("sorting", sorting);
        bundle.putInt("searchPage", searchPage);
        bundle.putInt("searchRows", searchRows);
        return bundle;
    }

    public Bundle buildComboBundle(long sid, long cid, long pid, String comboGroup, int pageIndex, int pageSize) {
        Bundle bundle = new Bundle();
        bundle.putLong("com.fe.calroro.sid", sid);
        bundle.putLong("com.fe.calroro.cid", cid);
        // Page index and page size reuse the searchPage and searchRows keys of the search bundles.
        bundle.putLong("com.fe.calroro.pid", pid);
        bundle.putString("comboGroup", comboGroup);
        bundle.putInt("searchPage", pageIndex);
        bundle.putInt("searchRows", pageSize);
        return bundle;
    }

    public Bundle buildProductBundle(long sid, long cid, long pid) {
        // mid is fixed at 0. The empty keyword is dropped by the isEmpty check in
        // buildProductArgs, and no similar list is added.
        return buildProductArgs(0L, sid, cid, pid, "", null);
    }

    public Bundle buildProductBundleFor(Products product) {
        Bundle bundle;
        if (null != product) {
            // A null keyword is treated like an empty one, so no productKeyword key is written.
            bundle = buildProductArgs(product.getMid(), product.getSid(), product.getCid(), product.getPid(), null, null);
        } else {
            // A null product gives an empty Bundle rather than null.
            bundle = new Bundle();
        }
        return bundle;
    }

    public Bundle buildWebBundle(String url, List<? extends Serializable> similarProducts, String productKeyword, String fallbackTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("productKeyword", productKeyword);
        // The url, keyword and title keys are always written, even when their values are null.
        bundle.putString("title", fallbackTitle);

        boolean hasSimilarProducts = (null != similarProducts && !similarProducts.isEmpty());
        if (hasSimilarProducts) {
            // The cast requires the runtime list class to be Serializable, as ArrayList is.
            // Otherwise a ClassCastException is thrown.
            bundle.putSerializable("similarProducts", (Serializable) similarProducts);
        }

        return bundle;
    }

    public Bundle fillProductBundle(Products product, List<? extends Serializable> similarProducts, Bundle bundle) {
        // Without a bundle, a new one is built with an empty keyword. Otherwise the string ids are
        // written into the caller's bundle, overwriting any existing mid, sid, cid and pid keys.
        if (bundle == null) {
            bundle = buildSimilarBundle(product, "", similarProducts);
        } else {
            bundle.putString("mid", String.valueOf(product.getMid()));
            bundle.putString("sid", String.valueOf(product.getSid()));
            bundle.putString("cid", String.valueOf(product.getCid()));
            bundle.putString("pid", String.valueOf(product.getPid()));

            boolean hasSimilarProducts = (null != similarProducts && !similarProducts.isEmpty());
            if (hasSimilarProducts) {
                bundle.putSerializable("similarProducts", (Serializable) similarProducts);
            }
        }

        if (bundle == null) {
            bundle = new Bundle();
        }

        return bundle;
    }

    public Bundle buildSimilarBundle(Products product, String productKeyword, List<? extends Serializable> similarProducts) {
        Bundle bundle = null;
        // A null product leads to the empty-Bundle fallback below.
        if (null != product) {
            bundle = buildProductArgs(product.getMid(), product.getSid(), product.getCid(), product.getPid(), productKeyword, similarProducts);
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    public Bundle buildUrlBundle(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The title key is written only for a non-empty title, so readers must handle its absence.
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        return bundle;
    }

    public Bundle buildCartBundle(int maxAllowPurchase, ArrayList<Integer> amountList, int method, ArrayList<Integer> ePayAmountList, int paymentCodeMask, CartDetail cartDetail) {
        Bundle bundle = new Bundle();
        // The key names differ from the parameter names: maxAllowPurchase goes under "amount" and
        // method under "quantity".
        bundle.putInt("amount", maxAllowPurchase);
        bundle.putInt("quantity", method);
        if (null != amountList && !amountList.isEmpty()) {
            bundle.putIntegerArrayList("amount_list", amountList);
        }
        if (null != ePayAmountList && !ePayAmountList.isEmpty()) {
            // ePayAmountList is stored under "round_method_list", and only when it is non-empty.
            bundle.putIntegerArrayList("round_method_list", ePayAmountList);
        }
        // paymentCodeMask is stored under "expressionMask".
        bundle.putInt("expressionMask", paymentCodeMask);
        if (null != cartDetail) {
            bundle.putSerializable("CartDetail", cartDetail);
        }
        return bundle;
    }

    // =============================================================================================
    // Public Methods - Model Transform
    // =============================================================================================
    public ProductDetail toProductDetail(Products product) {
        // Copies fields one by one into a fresh ProductDetail. mid becomes a string here.
        ProductDetail productDetail = new ProductDetail();
        // typeVO
        productDetail.setCartType(product.getCartType());

        // identifyVO
        productDetail.setMid(String.valueOf(product.getMid()));
        productDetail.setCid(product.getCid());
        productDetail.setSid(product.getSid());
        productDetail.setPid(product.getPid());
        productDetail.setShelfId(product.getShelfId());

        // productVO
        productDetail.setName(product.getName());
        productDetail.setProductName(product.getProductName());
        productDetail.setDescription(product.getDescription());
        productDetail.setImageUrl(product.getImageUrl());
        productDetail.setListPrice(product.getListPrice());
        productDetail.setSpecialPrice(product.getSpecialPrice());
        productDetail.setRealPrice(product.getRealPrice());
        productDetail.setMeasure(product.getMeasure());
        productDetail.setSelectedMeasure(product.getSelectedMeasure());
        productDetail.setDiscount(product.isDiscount());

        // promotionVO
        productDetail.setPromotion(product.getPromotion());
        productDetail.setEmployeeOnly(product.isEmployeeOnly());
        productDetail.setIsOnShelf(product.isOnShelf());
        productDetail.setSoldOut(product.isSoldout());
        productDetail.setIsAbleToUpgrade(product.isAbleToUpgrade());
        productDetail.setAllowance(product.isAllowance());
        productDetail.setAllowanceDiscount(product.getAllowanceDiscount());

        // paymentVO
        productDetail.setCheckoutType(product.getCheckoutType());
        productDetail.setPaymentCode(product.getPaymentCode());
        productDetail.setTransport(product.getTransport());
        productDetail.setTransportCode(product.getTransportCode());

        // Custom
        productDetail.getPayMethodList().addAll(product.getPayMethodList());
        productDetail.setTimestamp(product.getTimestamp());
        productDetail.setCart(product.getCart());
        productDetail.setOnsale(product.getOnsale());

        return productDetail;
    }

    public Products toProducts(ProductDetail product) {
        // The reverse copy takes the image from getFirstAvailableImage instead of a single image
        // URL, and casts the real price to int.
        Products result = new Products();

        result.setCartType(product.getCartType());

        result.setCid(product.getCid());
        result.setDescription(product.getDescription());
        result.setImageUrl(product.getFirstAvailableImage());
        result.setListPrice(product.getListPrice());
        result.setMeasure(product.getMeasure());
        result.setName(product.getName());
        result.setPid(product.getPid());
        result.setIsPromotion(product.getPromotion());

        result.setSelectedMeasure(product.getSelectedMeasure());
        result.setShelfId(product.getShelfId());
        result.setSid(product.getSid());
        result.setSpecialPrice(product.getSpecialPrice());
        result.setRealPrice((int) product.getRealPrice());

        result.setEmployeeOnly(product.isEmployeeOnly());
        result.setIsOnShelf(product.isOnShelf());
        result.setSoldout(product.isSoldOut());
        result.setIsAbleToUpgrade(product.isAbleToUpgrade());
        result.setAllowance(product.isAllowance());
        result.setAllowanceDiscount(product.getAllowanceDiscount());

        result.setCheckoutType(product.getCheckoutType());
        result.setPaymentCode((ArrayList) product.getPaymentCode());
        result.setTransport(product.getTransport());
        result.setTransportCode(product.getTransportCode());

        result.setDiscount(product.isDiscount());
        result.setProductName(product.getProductName());
        result.setPayMethodList(product.getPayMethodList());
        result.setTimestamp(product.getTimestamp());
        result.setCart(product.getCart());
        result.setOnSale(product.getOnsale());

        return result;
    }

    public Products findProductForCart(List<Products> products, ShoppingCart cart) {
        // Returns the first product whose pid matches, or null. The measure and spec are ignored,
        // unlike the matching done in getCartProducts.
        int pid = AppUtil.parseIntSafe(cart.getPid());

        boolean isValidList = (products != null && !products.isEmpty());
        if (isValidList) {
            for (Products product : products) {
                boolean isExist = (pid == product.getPid());
                if (isExist) {
                    return product;
                }
            }
        }

        return null;
    }

    public List<Products> getCartProducts(List<Products> products, Map<String, ShoppingCart> shoppingCartMap) {
        List<Products> results = new ArrayList<>();

        boolean isValidProductsList = (products != null && !products.isEmpty());
        boolean isValidCartMmap = (shoppingCartMap != null && !shoppingCartMap.isEmpty());
        boolean isValidParams = isValidProductsList && isValidCartMmap;
        if (isValidParams) {
            // Follows the map's value iteration order. Each cart entry adds at most one cloned
            // product, and entries with no matching pid and spec are dropped.
            Collection<ShoppingCart> carts = shoppingCartMap.values();
            for (ShoppingCart cart : carts) {
                int pid = AppUtil.parseIntSafe(cart.getPid());
                Products result = findCartProduct(products, cart, pid);
                if (null != result) {
                    results.add(result);
                }
            }
        }

        return results;
    }

    public List<Products> getCartProductsByPid(int pid, List<Products> products, Map<String, ShoppingCart> shoppingCartMap) {
        List<Products> filteredResult = new ArrayList<>();

        // Several cart entries can share a pid with different specs, so the filtered list may hold
        // more than one product.
        List<Products> readyForPidResult = getCartProducts(products, shoppingCartMap);
        for (Products official : readyForPidResult) {
            if (pid == official.getPid()) {
                filteredResult.add(official);
            }
        }

        return filteredResult;
    }

    /**
     * 重排順序：指定 pid 商品之後的商品排到前面，指定 pid 商品及其之前的商品接在後面。
     *
     * @param fromProducts Source Products list
     * @param highestPid   The Highest Order PID
     * @return 重排後的新列表
     */
    public ArrayList<Products> sortByPid(List<Products> fromProducts, int highestPid) {
        ArrayList<Products> result;
        boolean isValidParams = (fromProducts != null && !fromProducts.isEmpty());
        if (isValidParams) {
            int count = fromProducts.size();
            result = new ArrayList<>();
            ArrayList<Products> sub = new ArrayList<>();
            boolean isHighestPidFound = false;
            // Example: pids [1, 2, 3, 4] with highestPid 2 give [3, 4, 1, 2]. If the pid is
            // absent, everything lands in sub and the order is unchanged. A later duplicate of
            // highestPid also goes to sub.
            for (int index = 0; index < count; index++) {
                Products curr = fromProducts.get(index);
                boolean isHighestPid = (curr.getPid() == highestPid);
                if (isHighestPid) {
                    sub.add(curr);
                    isHighestPidFound = true;
                } else if (isHighestPidFound) {
                    result.add(curr);
                } else {
                    sub.add(curr);
                }
            }
            result.addAll(sub);
        } else {
            // fallback to empty list
            result = new ArrayList<>();
        }
        return result;
    }

    public ArrayList<CmsItemVO> sortByUrl(List<CmsItemVO> cmsItemVOList, String highestUrl) {
        ArrayList<CmsItemVO> result;
        boolean isValidParams = (cmsItemVOList != null && !cmsItemVOList.isEmpty());
        if (isValidParams) {
            int count = cmsItemVOList.size();
            result = new ArrayList<>();
            ArrayList<CmsItemVO> sub = new ArrayList<>();
            boolean isHighestUrlFound = false;
            for (int index = 0; index < count; index++) {
                CmsItemVO curr = cmsItemVOList.get(index);
                // Rotates the list the same way as sortByPid, keyed by URL instead.
                // TextUtils.equals lets a null URL match a null highestUrl.
                boolean isHighestUrl = TextUtils.equals(curr.getUrl(), highestUrl);
                if (isHighestUrl) {
                    sub.add(curr);
                    isHighestUrlFound = true;
                } else if (isHighestUrlFound) {
                    result.add(curr);
                } else {
                    sub.add(curr);
                }
            }
            result.addAll(sub);
        } else {
            // fallback to empty list
            result = new ArrayList<>();
        }
        return result;
    }

    public ArrayList<Products> sortAndLimit(List<Products> fromProducts, int highestPid, int maxCount) {
        ArrayList<Products> result;
        result = sortByPid(fromProducts, highestPid);
        // The limit applies after the rotation. The subList is copied into a new ArrayList, so the
        // result does not remain a view of the longer list.
        if (result.size() > maxCount) {
            List<Products> subList = result.subList(0, maxCount);
            ArrayList<Products> subResult = new ArrayList<>(subList);
            result = subResult;
        }
        return result;
    }

    public Map<Long, Integer> getAdditionalQuantities(List<Additional> additionals, int productQty) {
        Map<Long, Integer> quantityMap = new HashMap<>();
        for (Additional additional : additionals) {
            int qty = getAdditionalQuantity(additional, productQty);
            // Keyed by aid, so a duplicate aid keeps the value of its last occurrence.
            quantityMap.put(additional.getAid(), qty);
        }
        return quantityMap;
    }

    public Map<Long, Integer> getGiftQuantities(List<Gift> gifts, int productQty) {
        Map<Long, Integer> quantityMap = new HashMap<>();
        for (Gift gift : gifts) {
            int qty = getGiftQuantity(gift, productQty);
            // Keyed by aid like the add-on map, so a later gift with the same aid overwrites an
            // earlier one.
            quantityMap.put(gift.getAid(), qty);
        }
        return quantityMap;
    }

    public <T extends Serializable> List<T> filterValidItems(List<T> products) {
        List<T> validItems = new ArrayList<>();
        for (T item : products) {
            // A Products item is kept when its pid is nonzero. A CmsItemVO is kept when either URL
            // is non-empty. Items of any other type are dropped.
            if (item instanceof Products) {
                if (((Products) item).getPid() != 0) {
                    validItems.add(item);
                }
            } else if (item instanceof CmsItemVO) {
                String url = ((CmsItemVO) item).getUrl();
                String itemRefUrl = ((CmsItemVO) item).getSpecUrl();
                boolean isUrlValid = (!TextUtils.isEmpty(url) || !TextUtils.isEmpty(itemRefUrl));
                if (isUrlValid) {
                    validItems.add(item);
                }
            }
        }
        return validItems;
    }

    // =============================================================================================
    // Private Methods
    // =============================================================================================
    private int pickPrice(boolean isUserLogin, boolean isAllowance, int listPrice, int specPrice, int realPrice) {
        // Example: logged in, not allowance, real 0, special 450, list 500 gives 450. A logged-out
        // user skips the real price. A special price of 0 falls through to 500.
        int result = 0;
        // 會員限定價格需先比對是否是會員
        boolean isMember = (isUserLogin && !isAllowance);
        if (isMember) {
            result = realPrice;
        }
        // 促銷專屬價
        result = (0 != result) ? result : specPrice;
        // 定價
        result = (0 != result) ? result : listPrice;
        return result;
    }

    private String formatMoney(Context context, int price) {
        // Fills the money format resource with the price as its only argument.
        return context.getString(R.string.money_format, price);
    }

    private String formatExchangePoint(Context context, int exchangePoint) {
        return context.getString(R.string.shoppingmoney_format_exchange_point, exchangePoint);
    }

    private String formatPartialPoint(Context context, int point, int cash) {
        // The format resource takes the points first and the cash second.
        return context.getString(R.string.shoppingmoney_format_partial_point, point, cash);
    }

    private Bundle buildProductArgs(long mid, long sid, long cid, long pid,
                                    String productKeyword, List<? extends Serializable> similarProducts) {
        Bundle bundle = new Bundle();
        // The ids are stored as strings under bare keys, the layout read back by fillProductBundle
        // callers.
        bundle.putString("mid", String.valueOf(mid));
        bundle.putString("sid", String.valueOf(sid));
        bundle.putString("cid", String.valueOf(cid));
        bundle.putString("pid", String.valueOf(pid));

        if (!TextUtils.isEmpty(productKeyword)) {
            bundle.putString("productKeyword", productKeyword);
        }

        boolean hasSimilarProducts = (null != similarProducts && !similarProducts.isEmpty());
        if (hasSimilarProducts) {
            bundle.putSerializable("similarProducts", (Serializable) similarProducts);
        }

        return bundle;
    }

    // 取得符合購物車規格的商品副本，並設定已選規格與數量
    private Products findCartProduct(List<Products> products, ShoppingCart cart, int pid) {
        for (Products cartProduct : products) {
            boolean isCartItem = (pid == cartProduct.getPid());
            if (!isCartItem) continue;
            // The product is cloned before any measure is touched, so the selected quantity and
            // measure are set on the clone.
            Products pureCartProduct = cartProduct.makeClone();
            List<Measure> measureList = pureCartProduct.getMeasure();
            boolean hasSpecs = (measureList != null && !measureList.isEmpty());
            // A product without measures is skipped and the scan goes on, so a later product with
            // the same pid can still match.
            if (!hasSpecs) continue;
            String cartSpecId = cart.getSpecid();
            for (Measure spec : measureList) {
                int specId = spec.getId();
                String stringSpecId = String.valueOf(specId);
                // Spec ids are compared as text, so a cart spec id of "12" matches id 12 but "012"
                // does not. A null cart spec id makes this call throw.
                boolean isCartSpec = cartSpecId.equals(stringSpecId);
                if (isCartSpec) {
                    spec.setSelectQuantity(cart.getQty());
                    pureCartProduct.setSelectedMeasure(spec);
                    return pureCartProduct;
                }
            }

        }
        return null;
    }

}
