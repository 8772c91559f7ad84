/*
 * Computes what a shopping cart shows for its shipping rule or promotion: a subtotal, a summary of
 * how many items are chosen and how many items or how much money is still missing, and whether the
 * rule is reached. setCartDetail picks one inner rule class by sell type and rule id. Each rule
 * overrides describe, which builds its text from string resources, and apply, which runs
 * computeTotals over the list from setDetails and passes its result to update. The inner rules
 * share the outer detailPage flag and the totalQuantity and totalPrice fields, which each apply
 * rewrites before reading, and setCartDetail must come before setCallback, refresh and confirm.
 * Several promotion rules take their subtotal from computeDiscount, which reprices each item from
 * its special price with rounding per item.
 */
package com.fe.calroro.util;

import android.content.Context;

import com.fe.calroro.App;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.ProductDetail;
import com.calroro.mobileapp.R;

import java.util.List;

/**
 * 購物車: A&B 運費規則
 */
public class CartRuleCalculator {

    /**
     * Log tag passed to App.logInfo when createRule picks a rule.
     */
    private static final String TAG = CartRuleCalculator.class.getSimpleName();

    /**
     * Used only to resolve string resources for rule descriptions and the selection summary.
     */
    private Context context;

    /**
     * Rule built by the last setCartDetail call; null before that or when the rule id matched no
     * case, and setCallback, refresh and confirm dereference it directly.
     */
    private CartRule rule;

    /**
     * Stored by reference, so later changes to the caller's list are seen by the next
     * computeTotals or computeDiscount; null means there is nothing to total.
     */
    private List<ProductDetail> details;

    ////////////////////////////////////////////////////////////

    // 根據使用者選擇來計算
    private int totalQuantity = 0; // 所有商品數量
    /**
     * Together with totalQuantity, shared scratch state of the inner rule classes: computeTotals
     * overwrites both at the start of every apply, and the rule then reads them.
     */
    private int totalPrice = 0; // 所有商品總金額

    /**
     * False until setDetailPage is called, and no method here clears it; when true, every describe
     * picks the detail-page string instead of the list-page one.
     */
    boolean detailPage;

    ////////////////////////////////////////////////////////////

    public CartRuleCalculator(Context context) {
        this.context = context;
    }

    public void setCallback(CartRule.CheckoutRuleListener callback) {
        // The listener goes to the current rule object, which setCartDetail replaces, so
        // setCartDetail has to run first.
        rule.setListener(callback);
    }

    public void setDetailPage() {
        detailPage = true;
    }

    public void setCartDetail(CartDetail d) {
        // Replaces the current rule; the sell type is read alongside the rule id because ids 1 to
        // 4 exist in both the CART_A and the promotion families.
        rule = createRule(d);
    }

    public void refresh() {
        // Both this and confirm delegate to the current rule, so setCartDetail must have been
        // called.
        rule.prepare();
    }

    public void confirm() {
        rule.execute();
    }

    public void setDetails(List<ProductDetail> list) {
        details = list;
    }

    ////////////////////////////////////////////////////////////

    private void computeTotals() {
        // Reset first so repeated applies never accumulate across calls; with a null list both
        // stay 0.
        totalQuantity = 0;
        totalPrice = 0;

        if (details != null) {
            Measure measure;
            for (ProductDetail detail : details) {

                // Sold-out items count toward neither total, even when a measure is selected.
                if (detail.isSoldOut()) {
                    continue;
                }

                measure = detail.getSelectedMeasure();
                // Items with no selected measure are left out entirely.
                if (measure != null) {
                    // The cast binds to getRealPrice alone, so a fractional real price is
                    // truncated before multiplying: 99.9 with quantity 3 adds 99 * 3 = 297.
                    totalPrice += (int) detail.getRealPrice() * measure.getSelectQuantity();
                    totalQuantity += measure.getSelectQuantity();
                }
            }
        }
    }

    /**
     * Unlike computeTotals, it prices each item from getSpecialPrice scaled by the cart's
     * percentage and rounds per unit before multiplying by quantity; it does not touch the shared
     * totals.
     */
    private int computeDiscount(CartDetail cartDetail) {
        // Returns -1 only when no details have been set. Otherwise the result is the discounted
        // total of all items that are not sold out and have a selected measure, starting from 0.
        int discount = -1;
        if (details == null) {
            return discount;
        }

        discount = 0;
        try {
            // A one-digit percentage is read as tenths and anything from 10 up as hundredths: 8
            // gives 0.8, 85 gives 0.85, 80 gives 0.8.
            float discountPercent = cartDetail.getPercentage();
            if (discountPercent < 10f) {
                discountPercent = discountPercent / 10f;
            } else {
                discountPercent = discountPercent / 100f;
            }

            float price;

            for (ProductDetail c : details) {
                if (c.isSoldOut() || c.getSelectedMeasure() == null) {
                    continue;
                }

                // Discounted unit price as a float, e.g. 0.85 * 199 = 169.15.
                price = discountPercent * c.getSpecialPrice();
                int checkoutType = c.getCheckoutType();
                // Since (int) price * 10 is the whole part times ten, the left side is ten times
                // the fraction, in [0, 10) for a non-negative price. The checkout type sets how
                // large it must be to round up: ROUND 4, CEIL 0 so any fraction rounds up,
                // TRUNCATE 9 so only a fraction above 0.9 does, and any other type falls back to
                // 4. With ROUND, 169.15 gives 1.5, not above 4, so 169; 12.6 gives 6, so 13.
                if (price * 10 - (int) price * 10 > (checkoutType
                        == ProductDetail.CHECKOUT_TYPE.ROUND.getValue() ? 4
                        : checkoutType == ProductDetail.CHECKOUT_TYPE.CEIL.getValue() ? 0
                        : checkoutType == ProductDetail.CHECKOUT_TYPE.TRUNCATE.getValue() ? 9 : 4)) {
                    price = (int) price + 1;
                } else {
                    price = (int) price;
                }

                // Rounded unit price times quantity, e.g. 169 * 2 = 338 added to the sum.
                discount += (int) price * c.getSelectedMeasure().getSelectQuantity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return discount;
    }

    private int normalizePercentage(CartDetail cartDetail) {
        int percentage = cartDetail.getPercentage();
        // Only multiples of ten are reduced, so 80 becomes 8 while 85 stays 85. PromotionRule4
        // divides this value by 10, or by 100 when it still has two digits, when it is not
        // limited.
        if (percentage % 10 == 0) {
            percentage = percentage / 10;
        }
        return percentage;
    }

    private String getSelectedText(int quantity, int extraQuantity, int extraPrice) {
        // The three values fill cart_user_selected in order: items chosen, items still missing,
        // money still missing; rules pass 0 for whichever shortfall they don't track.
        return context.getString(R.string.cart_user_selected, Integer.valueOf(quantity), Integer.valueOf(extraQuantity), Integer.valueOf(extraPrice));
    }

    private String getText(int resId, Object... args) {
        // The varargs are passed on as format arguments of the string resource.
        return context.getString(resId, args);
    }

    ////////////////////////////////////////////////////////////

    private CartRule createRule(CartDetail d) {

        // Stays null when the id matches no case for the sell type, e.g. a detail that is not
        // CART_A with rule id 0.
        CartRule rule = null;
        int ruleId = d.getRuleId();

        // Any sell type other than CART_A uses the promotion family.
        if (d.getSellType() == CartDetail.SellType.CART_A) {
            switch (ruleId) {
                case CartARule0.RULE:
                    App.logInfo(TAG, "Check Rule: CartA_RULE_" + ruleId);
                    rule = new CartARule0(d);
                    break;

                case CartARule1.RULE:
                    App.logInfo(TAG, "Check Rule: CartA_RULE_" + ruleId);
                    rule = new CartARule1(d);
                    break;

                case CartARule2.RULE:
                    App.logInfo(TAG, "Check Rule: CartA_RULE_" + ruleId);
                    rule = new CartARule2(d);
                    break;

                case CartARule3.RULE:
                    App.logInfo(TAG, "Check Rule: CartA_RULE_" + ruleId);
                    rule = new CartARule3(d);
                    break;

                case CartARule4.RULE:
                    App.logInfo(TAG, "Check Rule: CartA_RULE_" + ruleId);
                    rule = new CartARule4(d);
                    break;
            }
        } else {
            switch (ruleId) {
                case PromotionRule1.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule1(d);
                    break;

                case PromotionRule2.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule2(d);
                    break;

                case PromotionRule3.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule3(d);
                    break;

                case PromotionRule4.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule4(d);
                    break;

                case PromotionRule5.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule5(d);
                    break;

                case PromotionRule6.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule6(d);
                    break;

                case PromotionRule7.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule7(d);
                    break;

                case PromotionRule8.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule8(d);
                    break;

                case PromotionRule9.RULE:
                    App.logInfo(TAG, "Check Rule: RULE_PROMOTION_" + ruleId);
                    rule = new PromotionRule9(d);
                    break;
            }
        }

        return rule;
    }

    ////////////////////////////////////////////////////////////

    //<editor-fold desc="A-Rules">

    /////////////////////////////////////////////////////////////////////////////////////////////////

    private class CartARule0 extends CartRule {

        /**
         * Inner, non-static class, so it reads the outer detailPage and the totals that
         * computeTotals fills; RULE is the id createRule matches in its CART_A branch.
         */
        public static final int RULE = 0;

        // 購物車該類型規則. 滿xx元免運,否則運費 x 元

        public CartARule0(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            // Free-shipping text whenever the fee is 0; otherwise the threshold sellPrice and the
            // fee fill the page-specific string.
            return detailPage ?
                    d.getExtraFee() == 0 ?
                            getText(R.string.cart_a_rule_free_shipping) :
                            getText(R.string.cart_a_rule0_detail_page, d.getSellPrice(), d.getExtraFee())
                    :
                    d.getExtraFee() == 0 ?
                            getText(R.string.cart_a_rule_free_shipping) :
                            getText(R.string.cart_a_rule0_list_page, d.getSellPrice(), d.getExtraFee());
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal = totalPrice;
            // The fee is added only when it is nonzero, the cart is below sellPrice and the cart
            // is not empty. With sellPrice 1000 and fee 60: total 800 gives 860, total 1000 gives
            // 1000, and an empty cart gives 0.
            if (d.getExtraFee() != 0) {
                if (totalPrice < d.getSellPrice()) {
                    subtotal = totalPrice > 0 ? totalPrice + d.getExtraFee() : totalPrice;
                }
            }

            // Reached only means something is selected; meeting the threshold is not required.
            update(subtotal, getSelectedText(totalQuantity, 0, 0), totalQuantity > 0);
        }
    }

    private class CartARule1 extends CartRule {

        /**
         * Id matched in the CART_A branch; this rule adds no fee and reports the money still
         * missing.
         */
        public static final int RULE = 1;

        // 滿xx元免運,否則貨到付款

        public CartARule1(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            // Here the free-shipping text depends on sellPrice being 0, not on the fee.
            return detailPage ?
                    d.getSellPrice() == 0 ?
                            getText(R.string.cart_a_rule_free_shipping) :
                            getText(R.string.cart_a_rule1_detail_page, d.getSellPrice())
                    :
                    d.getSellPrice() == 0 ?
                            getText(R.string.cart_a_rule_free_shipping) :
                            getText(R.string.cart_a_rule1_list_page, d.getSellPrice());
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            // Shortfall to sellPrice, e.g. sellPrice 1500 and total 1200 give 300; 0 once the
            // threshold is met.
            int extraPrice = totalPrice < d.getSellPrice() ? d.getSellPrice() - totalPrice : 0;

            // Reached only at or above sellPrice, so with sellPrice 0 even an empty cart counts as
            // reached.
            update(totalPrice, getSelectedText(totalQuantity, 0, extraPrice), totalPrice >= d
                    .getSellPrice());
        }
    }

    private class CartARule2 extends CartRule {

        /**
         * Id matched in the CART_A branch; works like rule 0 but the threshold is an item count
         * from getSellCount.
         */
        public static final int RULE = 2;

        // 滿xx件免運,否則運費 x 元

        public CartARule2(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            // Free-shipping text only when both the count and the fee are 0.
            return detailPage ?
                    d.getSellCount() == 0 && d.getExtraFee() == 0 ?
                            getText(R.string.cart_a_rule_free_shipping) :
                            getText(R.string.cart_a_rule2_detail_page, d.getSellCount(), d.getExtraFee())
                    :
                    d.getSellCount() == 0 && d.getExtraFee() == 0 ?
                            getText(R.string.cart_a_rule_free_shipping) :
                            getText(R.string.cart_a_rule2_list_page, d.getSellCount(), d.getExtraFee());
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal = totalPrice;
            boolean reached = totalQuantity > 0;
            // Fee added when nonzero, below sellCount and the total price is positive: with
            // sellCount 3 and fee 60, two items at 500 give 1060 while three give 1500.
            if (d.getExtraFee() != 0) {
                if (totalQuantity < d.getSellCount()) {
                    subtotal = totalPrice > 0 ? totalPrice + d.getExtraFee() : totalPrice;
                    // Same value as the initial reached, so reached reflects only a non-empty
                    // selection.
                    reached = totalQuantity > 0;
                }
            }

            update(subtotal, getSelectedText(totalQuantity, 0, 0), reached);
        }
    }

    private class CartARule3 extends CartRule {

        /**
         * Id matched in the CART_A branch; count threshold with no fee, reporting the items still
         * missing.
         */
        public static final int RULE = 3;

        // 滿xx件免運

        public CartARule3(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            return detailPage ?
                    d.getSellCount() == 0 ?
                            getText(R.string.cart_a_rule_free_shipping) :
                            getText(R.string.cart_a_rule3_detail_page, d.getSellCount())
                    :
                    d.getSellCount() == 0 ?
                            getText(R.string.cart_a_rule_free_shipping) :
                            getText(R.string.cart_a_rule3_list_page, d.getSellCount());
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int extraQuantity = 0;
            int subtotal = totalPrice;
            boolean reached = false;
            // Shortfall in items, e.g. sellCount 5 with 3 chosen gives 2; at or above sellCount it
            // is 0 and reached, so sellCount 0 is reached by an empty cart. The subtotal is always
            // the plain total.
            if (totalQuantity < d.getSellCount()) {
                extraQuantity = d.getSellCount() - totalQuantity;
            } else {
                reached = true;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, 0), reached);
        }
    }

    private class CartARule4 extends CartRule {

        /**
         * Id matched in the CART_A branch; differs from rule 3 in wanting an exact count.
         */
        public static final int RULE = 4;

        // 滿xx件免運

        public CartARule4(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            // The list page shows the free-shipping string, given sellCount as its format
            // argument.
            return detailPage
                    ? getText(R.string.cart_a_rule4_detail_page, d.getSellCount())
                    : getText(R.string.cart_a_rule_free_shipping, d.getSellCount());
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int extraQuantity = 0;
            int subtotal = totalPrice;
            boolean reached = false;
            // Reached only when the count equals sellCount: with sellCount 3, two items give 1
            // missing, four give 0 missing yet are not reached, and three reach it.
            if (totalQuantity != d.getSellCount()) {
                if (totalQuantity > d.getSellCount()) {
                    extraQuantity = 0;
                } else {
                    extraQuantity = d.getSellCount() - totalQuantity;
                }
            } else {
                reached = true;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, 0), reached);
        }
    }
    //</editor-fold>

    /////////////////////////////////////////////////////////////////////////////////////////////////

    private class PromotionRule1 extends CartRule {

        /**
         * Id matched in the promotion branch, used for any sell type other than CART_A.
         */
        public static final int RULE = 1;

        // (任選)滿xx件 折 xx

        public PromotionRule1(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            int count = d.getNumber();
            int percent = d.getOffers();
            int total = d.getAmount();
            // Four texts: offers and amount both 0, only offers 0, only amount 0, or neither; the
            // list branch's getAmount check reads the same value as total.
            return detailPage ?
                    percent == 0 && total == 0 ?
                            getText(R.string.promotion_rule1_article4_detail_page, count) :
                            percent == 0 ?
                                    getText(R.string.promotion_rule1_article3_detail_page, count, total) :
                                    total == 0 ?
                                            getText(R.string.promotion_rule1_article2_detail_page, count, percent) :
                                            getText(R.string.promotion_rule1_article1_detail_page, count, total, percent)
                    :
                    percent == 0 && total == 0 ?
                            getText(R.string.promotion_rule1_article4_list_page, count) :
                            percent == 0 ?
                                    getText(R.string.promotion_rule1_article3_list_page, count, total) :
                                    d.getAmount() == 0 ?
                                            getText(R.string.promotion_rule1_article2_list_page, count, percent) :
                                            getText(R.string.promotion_rule1_article1_list_page, count, total, percent);
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal;
            int extraQuantity = 0;
            boolean reached = true;

            // 是否限定
            if (d.isLimit()) {
                if (totalQuantity >= d.getNumber()) {
                    // Example: number 3, offers 100, total 900: three items give 800, four leave
                    // 900 unchanged.
                    subtotal = totalQuantity == d.getNumber() ? totalPrice - d.getOffers() : totalPrice;
                } else {
                    extraQuantity = d.getNumber() - totalQuantity;
                    subtotal = totalPrice;
                }
                // When the rule is limited, the offer is subtracted and the rule reached only when
                // the quantity equals the required number exactly. Going above it gives no
                // shortfall to show.
                if (totalQuantity != d.getNumber()) {
                    reached = false;
                }
            } else {
                // Not limited: no offer is subtracted, and reached only needs a selection.
                subtotal = totalPrice;
                reached = totalQuantity > 0;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, 0), reached);
        }
    }

    private class PromotionRule2 extends CartRule {

        /**
         * Id matched in the promotion branch; subtracts getOffers as an amount once the count and,
         * if set, the money threshold are met.
         */
        public static final int RULE = 2;

        //(排除)滿xx件 折$xx

        public PromotionRule2(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {

            int count = d.getNumber();
            int total = d.getAmount();
            int discount = d.getOffers();

            // Same four-way choice as PromotionRule1, keyed on the offer and the amount.
            return detailPage ?
                    discount == 0 && total == 0 ?
                            getText(R.string.promotion_rule2_article4_detail_page, count) :
                            discount == 0 ?
                                    getText(R.string.promotion_rule2_article3_detail_page, count, total) :
                                    total == 0 ?
                                            getText(R.string.promotion_rule2_article2_detail_page, count, discount) :
                                            getText(R.string.promotion_rule2_article1_detail_page, count, total, discount)
                    :
                    discount == 0 && total == 0 ?
                            getText(R.string.promotion_rule2_article4_list_page, count) :
                            discount == 0 ?
                                    getText(R.string.promotion_rule2_article3_list_page, count, total) :
                                    total == 0 ?
                                            getText(R.string.promotion_rule2_article2_list_page, count, discount) :
                                            getText(R.string.promotion_rule2_article1_list_page, count, total, discount);
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal = totalPrice;
            int extraQuantity = 0;
            int extraPrice = 0;
            boolean reached = false;

            // A zero number means no count threshold: the offer is always subtracted and reached
            // only needs a selection.
            if (d.getNumber() == 0) {
                subtotal = totalPrice - d.getOffers();
                reached = totalQuantity > 0;
            } else if (totalQuantity >= d.getNumber()) {
                // Count met: a zero amount skips the money check, otherwise the total must reach
                // it; below it only the money shortfall is shown and nothing is subtracted.
                if (d.getAmount() == 0) {
                    subtotal = totalPrice - d.getOffers();
                    reached = totalPrice > 0;
                } else if (totalPrice >= d.getAmount()) {
                    subtotal = totalPrice - d.getOffers();
                    reached = true;
                }
                // 邏輯上應該是金額「不是」完成計算條件
                else {
                    extraPrice = d.getAmount() - totalPrice;
                }
            }
            // 邏輯上應該是數量「不是」完成計算條件
            else {
                // Count not met: all three branches set the same item shortfall, and only the
                // last, where a nonzero amount is also unmet, adds a money shortfall. E.g. number
                // 5, amount 2000, three items totalling 1500 give 2 items and 500 still missing.
                if (d.getAmount() == 0) {
                    extraQuantity = d.getNumber() - totalQuantity;
                } else if (totalPrice >= d.getAmount()) {
                    extraQuantity = d.getNumber() - totalQuantity;
                } else {
                    extraQuantity = d.getNumber() - totalQuantity;
                    extraPrice = d.getAmount() - totalPrice;
                }
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, extraPrice), reached);
        }
    }

    private class PromotionRule3 extends CartRule {

        /**
         * Id matched in the promotion branch; money threshold only.
         */
        public static final int RULE = 3;

        // 滿$xxx 折$xx

        public PromotionRule3(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            int total = d.getAmount();
            int discount = d.getOffers();

            // Without an offer, only the amount fills the text.
            return detailPage
                    ? discount == 0 ? getText(R.string.promotion_rule3_article2_detail_page, total) : getText(R.string
                    .promotion_rule3_article1_detail_page, total, discount)
                    : discount == 0 ? getText(R.string.promotion_rule3_article2_list_page, total) : getText(R.string
                    .promotion_rule3_article1_list_page, total, discount);
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal;
            int extraQuantity = 0;
            int extraPrice = 0;
            boolean reached;

            // E.g. amount 1000, offers 100: total 900 leaves 100 missing, total 1200 gives 1100.
            // An amount of 0 is reached by any cart, even an empty one.
            if (totalPrice < d.getAmount()) {
                extraPrice = d.getAmount() - totalPrice;
                subtotal = totalPrice;
                reached = false;
            } else {
                subtotal = totalPrice - d.getOffers();
                reached = true;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, extraPrice), reached);
        }
    }

    private class PromotionRule4 extends CartRule {

        /**
         * Id matched in the promotion branch; uses normalizePercentage for the text and the
         * unlimited case, and computeDiscount for the limited one.
         */
        public static final int RULE = 4;

        // (限定)滿xx件 折 XX 或滿$xx

        public PromotionRule4(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            int percent = normalizePercentage(d);
            int count = d.getNumber();
            int price = d.getAmount();
            return detailPage ?
                    price == 0 ?
                            getText(R.string.promotion_rule4_article2_detail_page, count, percent) :
                            getText(R.string.promotion_rule4_article1_detail_page, count, price, percent)
                    :
                    price == 0 ?
                            getText(R.string.promotion_rule4_article2_list_page, count, percent) :
                            getText(R.string.promotion_rule4_article1_list_page, count, price, percent);
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal;
            int extraQuantity = 0;
            int extraPrice = 0;
            boolean reached;

            int percent = normalizePercentage(d);
            if (d.isLimit()) {
                // Limited: only an exact count qualifies; fewer items show the item shortfall,
                // more show none and are not reached.
                if (totalQuantity < d.getNumber()) {
                    subtotal = totalPrice;
                    extraQuantity = d.getNumber() - totalQuantity;
                    reached = false;
                } else if (totalQuantity > d.getNumber()) {
                    subtotal = totalPrice;
                    extraQuantity = 0;
                    reached = false;
                } else { // totalQuantity == d.getNumber()
                    // At the exact count the total must also reach getAmount; then the subtotal is
                    // rebuilt from special prices by computeDiscount instead of being scaled from
                    // totalPrice.
                    if (totalPrice < d.getAmount()) {
                        extraPrice = d.getAmount() - totalPrice;
                        subtotal = totalPrice;
                        reached = false;
                    } else {
                        subtotal = computeDiscount(d);
                        reached = true;
                    }
                }
            } else {
                // Integer math on the real-price total, multiplied before dividing and truncated:
                // total 999 with percentage 80 (normalized to 8) gives 999 * 8 / 10 = 799, and
                // with 85 gives 999 * 85 / 100 = 849.
                subtotal = percent <= 10 ? totalPrice * percent / 10 : totalPrice * percent / 100;
                reached = totalQuantity > 0;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, extraPrice), reached);
        }
    }

    private class PromotionRule5 extends CartRule {

        /**
         * Id matched in the promotion branch; both getNumber and getAmount must be met before
         * computeDiscount gives the subtotal.
         */
        public static final int RULE = 5;

        // (排除)滿xx件 或滿$xx 折 XX

        public PromotionRule5(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            int count = d.getNumber();
            int price = d.getAmount();
            int percent = normalizePercentage(d);

            // The amount appears in the text only when it is nonzero.
            if (detailPage) {
                if (d.getAmount() == 0) {
                    return getText(R.string.promotion_rule5_article2_detail_page, count, percent);
                } else {
                    return getText(R.string.promotion_rule5_article1_detail_page, count, price, percent);
                }
            } else {
                if (d.getAmount() == 0) {
                    return getText(R.string.promotion_rule5_article2_list_page, count, percent);
                } else {
                    return getText(R.string.promotion_rule5_article1_list_page, count, price, percent);
                }
            }
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal;
            int extraQuantity = 0;
            int extraPrice = 0;
            boolean reached = true;

            // Below the count the item shortfall is always shown, plus the money shortfall when
            // the amount is also unmet; nothing is discounted.
            if (totalQuantity < d.getNumber()) { //不符合數量,要揪出数量达到要求 還差多少 顯示

                if (totalPrice < d.getAmount()) {
                    extraQuantity = d.getNumber() - totalQuantity;
                    extraPrice = d.getAmount() - totalPrice;
                } else {
                    extraQuantity = d.getNumber() - totalQuantity;
                    extraPrice = 0;
                }
                subtotal = totalPrice;
                reached = false;
            } else { //符合數量,揪出金額
                // Count met: e.g. amount 2000 and total 1700 show 300 still missing; at or above
                // the amount, computeDiscount gives the subtotal.
                if (totalPrice < d.getAmount()) {
                    extraQuantity = 0;
                    extraPrice = d.getAmount() - totalPrice;
                    subtotal = totalPrice;
                    reached = false;
                } else {
                    subtotal = computeDiscount(d);
                    reached = true;
                }
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, extraPrice), reached);
        }
    }

    private class PromotionRule6 extends CartRule {

        /**
         * Id matched in the promotion branch; money threshold with a percentage discount.
         */
        public static final int RULE = 6;

        // (排除)滿xx元 折 xx

        public PromotionRule6(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            int percent = normalizePercentage(d);
            int price = d.getAmount();

            return detailPage
                    ? getText(R.string.promotion_rule6_detail_page, price, percent)
                    : getText(R.string.promotion_rule6_list_page, price, percent);
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal;
            int extraQuantity = 0;
            int extraPrice = 0;
            boolean reached = false;

            // The threshold is checked on totalPrice, built from real prices, while the discounted
            // subtotal comes from special prices in computeDiscount.
            if (totalPrice >= d.getAmount()) {
                subtotal = computeDiscount(d);
                reached = true;
            } else {
                subtotal = totalPrice;
                extraPrice = d.getAmount() - totalPrice;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, extraPrice), reached);
        }
    }

    private class PromotionRule7 extends CartRule {

        /**
         * Id matched in the promotion branch; the count it compares is the cart-wide
         * totalQuantity.
         */
        public static final int RULE = 7;

        // 同款滿xx件 (限定)折 XX

        public PromotionRule7(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            int count = d.getNumber();
            int percent = normalizePercentage(d);

            return detailPage
                    ? getText(R.string.promotion_rule7_detail_page, count, percent)
                    : getText(R.string.promotion_rule7_list_page, count, percent);
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal;
            int extraQuantity = 0;
            int extraPrice = 0;
            boolean reached = false;

            // Limited: discount only at the exact count, and above it no shortfall shows and it is
            // not reached. Not limited: computeDiscount always gives the subtotal, and reached
            // only needs a selection.
            if (d.isLimit()) {

                if (totalQuantity != d.getNumber()) { // 數量不等於某個數

                    if (totalQuantity > d.getNumber()) { // 數量大於某個數
                        extraQuantity = 0;
                    } else {
                        extraQuantity = d.getNumber() - totalQuantity;
                    }
                    subtotal = totalPrice;
                } else { // 數量等於某個數
                    subtotal = computeDiscount(d);
                    reached = true;
                }
            } else {
                subtotal = computeDiscount(d);
                reached = totalQuantity > 0;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, extraPrice), reached);
        }
    }

    private class PromotionRule8 extends CartRule {

        /**
         * Id matched in the promotion branch; discounts once the count is reached or exceeded.
         */
        public static final int RULE = 8;

        // 同款滿xx件 折 XX

        public PromotionRule8(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {
            int count = d.getNumber();
            int percent = normalizePercentage(d);

            return detailPage
                    ? getText(R.string.promotion_rule8_detail_page, count, percent)
                    : getText(R.string.promotion_rule8_list_page, count, percent);
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal;
            int extraQuantity = 0;
            int extraPrice = 0;
            boolean reached;

            // E.g. number 3 with one item: 2 still missing and the plain total; with three or
            // more, computeDiscount gives the subtotal.
            if (totalQuantity < d.getNumber()) {
                extraQuantity = d.getNumber() - totalQuantity;
                extraPrice = 0;
                subtotal = totalPrice;
                reached = false;
            } else {
                extraQuantity = 0;
                extraPrice = 0;
                subtotal = computeDiscount(d);
                reached = true;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, extraPrice), reached);
        }
    }

    private class PromotionRule9 extends CartRule {

        /**
         * Id matched in the promotion branch.
         */
        public static final int RULE = 9;

        // 商品金額滿xx元,折 xx

        public PromotionRule9(CartDetail _d) {
            super(_d);
        }

        @Override
        public String describe(CartDetail d) {

            int total = d.getAmount();
            int percent = normalizePercentage(d);

            return detailPage
                    ? getText(R.string.promotion_rule9_detail_page, total, percent)
                    : getText(R.string.promotion_rule9_list_page, total, percent);
        }

        @Override
        public void apply(CartDetail d) {
            computeTotals();

            int subtotal;

            int extraQuantity = 0;
            int extraPrice = 0;
            boolean reached;

            // Same logic as PromotionRule6: below getAmount the money shortfall shows and the
            // total is unchanged; at or above it, computeDiscount gives the subtotal.
            if (totalPrice < d.getAmount()) {

                extraQuantity = 0;
                extraPrice = d.getAmount() - totalPrice;
                subtotal = totalPrice;
                reached = false;

            } else {

                extraPrice = 0;
                extraQuantity = 0;
                subtotal = computeDiscount(d);
                reached = true;
            }

            update(subtotal, getSelectedText(totalQuantity, extraQuantity, extraPrice), reached);
        }
    }
}
