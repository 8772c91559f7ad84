/*
 * Turns a CartDetail's promotion rule into localized text from string resources. buildRuleMessage
 * describes the rule itself, choosing a format by sell type, rule id and which values are zero.
 * The two requirement methods compare the cart's item count and subtotal with the rule's
 * thresholds, and say how many more or fewer items, or how much more spending, is needed. Each
 * method returns null for a rule id it does not handle, and the requirement methods also return
 * null once the cart meets the rule.
 */
package com.fe.calroro.helper;

import android.content.Context;

import com.fe.calroro.model.CartDetail;
import com.calroro.mobileapp.R;

public class RuleMessageHelper {

    /**
     * 建立促銷條件的描述訊息
     */
    public String buildRuleMessage(Context context, CartDetail cartDetail){
        String msg = null;
        int rule = cartDetail.getRuleId();
        // CART_A rules read sell price, sell count and extra fee; every other sell type falls to
        // the branch below, which reads number, amount, offers and percentage.
        if (cartDetail.getSellType() == CartDetail.SellType.CART_A){
            switch (rule){
                case 0:
                    // A zero extra fee shows the free text; otherwise price and fee fill the
                    // format, so a price of 100 and a fee of 20 give the arguments "100" and "20".
                    msg = cartDetail.getExtraFee() == 0 ? context.getString(R.string.cart_rule_free) : context.getString(R.string.cart_rule_0, String.valueOf(cartDetail.getSellPrice()), String.valueOf(cartDetail.getExtraFee()));
                    break;
                case 1:
                    msg = cartDetail.getSellPrice() == 0 ? context.getString(R.string.cart_rule_free) : context.getString(R.string.cart_rule_1, String.valueOf(cartDetail.getSellPrice()));
                    break;
                case 2:
                    // The free text is used only when both count and fee are zero; a zero count
                    // with a nonzero fee still uses cart_rule_2.
                    msg = ((cartDetail.getSellCount() == 0) && (cartDetail.getExtraFee() == 0)) ? context.getString(R.string.cart_rule_free) : context.getString(R.string.cart_rule_2, String.valueOf(cartDetail.getSellCount()), String.valueOf(cartDetail.getExtraFee()));
                    break;
                case 3:
                    msg = cartDetail.getSellCount() == 0 ? context.getString(R.string.cart_rule_free) : context.getString(R.string.cart_rule_3, String.valueOf(cartDetail.getSellCount()));
                    break;
                case 4:
                    // Rule 4 has no free variant and always formats the sell count.
                    msg = context.getString(R.string.cart_rule_4, String.valueOf(cartDetail.getSellCount()));
                    break;
            }
        } else {
            switch (rule) {
                case 1:
                    // Picks one of four formats by which of amount and offers are zero. Number 2,
                    // amount 0 and offers 50 use the no2 format with "2" and "50"; when both are
                    // nonzero, all three values are used.
                    msg = ((cartDetail.getOffers() == 0) && (cartDetail.getAmount() == 0)) ?
                            context.getString(R.string.promotion_rule_1_no2no3, String.valueOf(cartDetail.getNumber())) :
                            (cartDetail.getOffers() == 0) ? context.getString(R.string.promotion_rule_1_no3, String.valueOf(cartDetail.getNumber()), String.valueOf(cartDetail.getAmount())) :
                                    (cartDetail.getAmount() == 0) ? context.getString(R.string.promotion_rule_1_no2, String.valueOf(cartDetail.getNumber()), String.valueOf(cartDetail.getOffers())) :
                                            context.getString(R.string.promotion_rule_1, String.valueOf(cartDetail.getNumber()), String.valueOf(cartDetail.getAmount()), String.valueOf(cartDetail.getOffers()));
                    break;
                case 2:
                    msg = ((cartDetail.getOffers() == 0) && (cartDetail.getAmount() == 0)) ?
                            context.getString(R.string.promotion_rule_2_no2no3, String.valueOf(cartDetail.getNumber())) :
                            (cartDetail.getOffers() == 0) ? context.getString(R.string.promotion_rule_2_no3, String.valueOf(cartDetail.getNumber()), String.valueOf(cartDetail.getAmount())) :
                                    (cartDetail.getAmount() == 0) ? context.getString(R.string.promotion_rule_2_no2, String.valueOf(cartDetail.getNumber()), String.valueOf(cartDetail.getOffers())) :
                                            context.getString(R.string.promotion_rule_2, String.valueOf(cartDetail.getNumber()), String.valueOf(cartDetail.getAmount()), String.valueOf(cartDetail.getOffers()));
                    break;
                case 3:
                    // A zero offers value is dropped, leaving the amount as the only argument.
                    msg = cartDetail.getOffers() == 0 ? context.getString(R.string.promotion_rule_3_no2, String.valueOf(cartDetail.getAmount())) : context.getString(R.string.promotion_rule_3, String.valueOf(cartDetail.getAmount()), String.valueOf(cartDetail.getOffers()));
                    break;
                case 4:
                    // A percentage divisible by 10 is shown divided by 10, so 80 becomes "8", 85
                    // stays "85" and 0 stays "0"; a zero amount selects the format without it.
                    msg = cartDetail.getAmount() == 0 ? context.getString(R.string.promotion_rule_4_no2, String.valueOf(cartDetail.getNumber()), String.valueOf((cartDetail.getPercentage() % 10 == 0) ? cartDetail.getPercentage() / 10 : cartDetail.getPercentage())) :
                            context.getString(R.string.promotion_rule_4, String.valueOf(cartDetail.getNumber()), String.valueOf(cartDetail.getAmount()), String.valueOf((cartDetail.getPercentage() % 10 == 0) ? cartDetail.getPercentage() / 10 : cartDetail.getPercentage()));
                    break;
                case 5:
                    msg = cartDetail.getAmount() == 0 ? context.getString(R.string.promotion_rule_5_no2, String.valueOf(cartDetail.getNumber()), String.valueOf((cartDetail.getPercentage() % 10 == 0) ? cartDetail.getPercentage() / 10 : cartDetail.getPercentage())) :
                            context.getString(R.string.promotion_rule_5, String.valueOf(cartDetail.getNumber()), String.valueOf(cartDetail.getAmount()), String.valueOf((cartDetail.getPercentage() % 10 == 0) ? cartDetail.getPercentage() / 10 : cartDetail.getPercentage()));
                    break;
                case 6:
                    // Rules 6 to 9 have one format each and scale the percentage the same way as
                    // rules 4 and 5.
                    msg = context.getString(R.string.promotion_rule_6, String.valueOf(cartDetail.getAmount()), String.valueOf((cartDetail.getPercentage() % 10 == 0) ? cartDetail.getPercentage() / 10 : cartDetail.getPercentage()));
                    break;
                case 7:
                    msg = context.getString(R.string.promotion_rule_7, String.valueOf(cartDetail.getNumber()), String.valueOf((cartDetail.getPercentage() % 10 == 0) ? cartDetail.getPercentage() / 10 : cartDetail.getPercentage()));
                    break;
                case 8:
                    msg = context.getString(R.string.promotion_rule_8, String.valueOf(cartDetail.getNumber()), String.valueOf((cartDetail.getPercentage() % 10 == 0) ? cartDetail.getPercentage() / 10 : cartDetail.getPercentage()));
                    break;
                case 9:
                    msg = context.getString(R.string.promotion_rule_9, String.valueOf(cartDetail.getAmount()), String.valueOf((cartDetail.getPercentage() % 10 == 0) ? cartDetail.getPercentage() / 10 : cartDetail.getPercentage()));
                    break;
            }
        }
        // Null for a CART_A rule outside 0 to 4, or for any other sell type's rule outside 1 to 9.
        return msg;
    }

    /**
     * 檢查購物車件數或金額，並產出相對的促銷條件訊息
     */
    public String buildCartRequirementMessage(int subtotal,int queryCount, CartDetail cartDetail, Context context) {

        int rule = cartDetail.getRuleId();
        String msg = null;

        // Only CART_A carts get a message; other sell types, and CART_A rules 0 and 2, return
        // null.
        if (cartDetail.getSellType() == CartDetail.SellType.CART_A){
            switch (rule) {
                case 1:
                    if(subtotal <cartDetail.getSellPrice()){
                        // The shortfall is passed as an int, so a sell price of 500 and a subtotal
                        // of 320 give 180; a subtotal at or above the price returns null.
                        msg = context.getString(R.string.cart_need_more_amount,  cartDetail.getSellPrice() - subtotal);
                    }
                    break;
                case 3:
                    int numbers = cartDetail.getSellCount();
                    if (queryCount < numbers){
                        msg = context.getString(R.string.cart_need_more_quantity, numbers - queryCount);
                    }
                    break;
                case 4:
                    // numbers was declared in case 3, and a declaration in a switch block stays in
                    // scope for the later cases, so it is only assigned here.
                    numbers = cartDetail.getSellCount();
                    // Rule 4 needs the exact count: with 5 required, 7 items ask for 2 fewer and 3
                    // items ask for 2 more.
                    if (queryCount > numbers){
                        msg = context.getString(R.string.cart_need_less_quantity, queryCount - numbers);
                    }else if (queryCount < numbers){
                        msg = context.getString(R.string.cart_need_more_quantity, numbers - queryCount);
                    }
                    break;
            }
        }
        return msg;
    }

    /**
     * 檢查購物車件數或金額，並產出相對的未符合促銷條件訊息
     */
    public String buildPromotionRequirementMessage(int subtotal, int queryCount, CartDetail cartDetail, Context context) {
        // Unlike the cart method, this one does not check the sell type; the rule id alone picks
        // the thresholds.
        int numbers = cartDetail.getNumber();
        int amount = cartDetail.getAmount();
        int rule = cartDetail.getRuleId();
        String msg = null;

        switch (rule) {
            case 1:
                // Checks stop at the first unmet condition, count before subtotal. With number 3
                // and amount 1000, 3 items at 800 ask for 200 more, while 4 items only ask for 1
                // fewer.
                if(queryCount > numbers){
                    msg = context.getString(R.string.cart_need_less_quantity, queryCount - numbers);
                }else if (queryCount < numbers){
                    msg = context.getString(R.string.cart_need_more_quantity, numbers - queryCount);
                }else if (subtotal < amount){
                    msg = context.getString(R.string.cart_need_more_amount, amount - subtotal);
                }
                break;
            case 2:
                // Rules 2 and 5 treat number as a minimum count rather than an exact one, then
                // check the amount.
                if (queryCount < numbers){
                    msg = context.getString(R.string.cart_need_more_quantity, numbers - queryCount);
                }else if (subtotal < amount){
                    msg = context.getString(R.string.cart_need_more_amount, amount - subtotal);
                }
                break;
            case 3:
                // Rules 3, 6 and 9 check only the subtotal.
                if (subtotal < amount){
                    msg = context.getString(R.string.cart_need_more_amount, amount - subtotal);
                }
                break;
            case 4:
                // Same order as rule 1: exact count first, then the amount.
                if (queryCount > numbers){
                    msg = context.getString(R.string.cart_need_less_quantity, queryCount - numbers);
                }else if(queryCount < numbers){
                    msg = context.getString(R.string.cart_need_more_quantity, numbers - queryCount);
                }else if (subtotal < amount){
                    msg = context.getString(R.string.cart_need_more_amount, amount - subtotal);
                }
                break;
            case 5:
                if (queryCount < numbers){
                    msg = context.getString(R.string.cart_need_more_quantity, numbers - queryCount);
                }else if (subtotal < amount){
                    msg = context.getString(R.string.cart_need_more_amount, amount - subtotal);
                }
                break;
            case 6:
                if (subtotal < amount){
                    msg = context.getString(R.string.cart_need_more_amount, amount - subtotal);
                }
                break;
            case 7:
                // Rule 7 needs an exact count and ignores the subtotal.
                if (queryCount > numbers){
                    msg = context.getString(R.string.cart_need_less_quantity, queryCount - numbers);
                }else if (queryCount < numbers) {
                    msg = context.getString(R.string.cart_need_more_quantity, numbers - queryCount);
                }
                break;
            case 8:
                // Rule 8 checks only a minimum count.
                if (queryCount < numbers){
                    msg = context.getString(R.string.cart_need_more_quantity, numbers - queryCount);
                }
                break;
            case 9:
                if (subtotal < amount){
                    msg = context.getString(R.string.cart_need_more_amount, amount - subtotal);
                }
                break;
        }
        // Null when the cart meets the rule or the rule id is outside 1 to 9.
        return msg;
    }
}
