/*
 * Checks CartPointsCalculator, CheckoutHelper, CheckoutFragmentViewModel, CartRuleCalculator and
 * ConsigneeFragmentViewModel directly on values built in the test, with no server rule. Orders
 * come from order(), which parses JSON into a DealOrders. Each test feeds in known amounts and
 * asserts the exact numbers that result. View model outputs are read from their LiveData through
 * OrderFlow.await.
 */
package com.fe.calroro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.fe.calroro.App;
import com.fe.calroro.helper.CartPointsCalculator;
import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.CartDetail;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.Consignee;
import com.fe.calroro.model.DealOrders;
import com.fe.calroro.model.HappyGoRule;
import com.fe.calroro.model.Measure;
import com.fe.calroro.model.NewPayType;
import com.fe.calroro.model.PaymentInfoItem.PaymentType;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.model.PromotionFCoinVO;
import com.fe.calroro.model.ShippingFeeRuleInfo;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.util.CartRule;
import com.fe.calroro.util.CartRuleCalculator;
import com.fe.calroro.viewmodel.CheckoutFragmentViewModel;
import com.fe.calroro.viewmodel.ConsigneeFragmentViewModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * The rules the cart and checkout totals rest on: free-shipping thresholds, HappyGo point
 * conversion and limits, card installment interest, the stock check before checkout and the
 * shipping fee of the chosen delivery way.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutRulesTest {
    /**
     * JUnit creates a new instance for every test method, so each test starts with a fresh
     * calculator.
     */
    private final CartPointsCalculator calculator = new CartPointsCalculator();
    private final Gson gson = new Gson();

    /**
     * Builds one order from JSON: supplier S1, HOME NORMAL shipping of 80 below a threshold of
     * 1000, and one Kettle line priced 300. The line has the given purchase quantity and the stock
     * cap qtyMax, and orderId doubles as its itemId.
     */
    private DealOrders order(String orderId, int quantity, int qtyMax) {
        return gson.fromJson("{\"orderId\":\"" + orderId + "\",\"shippingFeeId\":\"HOME_NORMAL_S1\","
                + "\"shippingFeeRule\":{\"supplierId\":\"S1\",\"shippingWay\":\"HOME\",\"preserve\":\"NORMAL\",\"amount\":80,\"threshold\":1000},"
                + "\"orderLineItems\":[{\"itemId\":\"" + orderId + "\",\"productType\":1,\"purchaseQuantity\":" + quantity
                + ",\"qtyMax\":" + qtyMax + ",\"product\":{\"name\":\"Kettle\",\"price\":300}}]}", DealOrders.class);
    }

    @Test
    public void shippingIsChargedUntilTheSelectedOrdersReachTheThreshold() {
        CheckoutDealData deal = new CheckoutDealData();
        // Order A is selected with 600 of products, below the 1000 threshold, so 80 is owed.
        calculator.updateShippingFeeForOrder(deal, true, order("A", 1, 5), 600);
        assertEquals(80, calculator.calcUnderThresholdShippingFee(deal));
        // Adding B's 400 brings the selected total to 600 + 400 = 1000, which reaches the
        // threshold, so the fee drops to 0.
        calculator.updateShippingFeeForOrder(deal, true, order("B", 1, 5), 400);
        assertEquals(0, calculator.calcUnderThresholdShippingFee(deal));
        // Deselecting B leaves 600 again, and the fee returns to 80.
        calculator.updateShippingFeeForOrder(deal, false, order("B", 1, 5), 400);
        assertEquals(80, calculator.calcUnderThresholdShippingFee(deal));
        // After these calls the deal's retryCount field also holds 80.
        assertEquals(80, deal.retryCount);
    }

    @Test
    public void happyGoPointsBuyWholeUnitsOnly() {
        CheckoutDealData deal = new CheckoutDealData();
        // The rule gives 100 dollars per 40 points. 250 dollars buys 2 whole units, 2 × 40 = 80
        // points, and the remaining 50 dollars buys nothing.
        deal.setHappyGoRule(new HappyGoRule(100, null, null, 40));
        assertEquals(80, calculator.convertAmountToPoints(250, deal));
        deal.setHappyGoBalance(300);
        // With a balance of 300, hasPoints reports true under this rule.
        assertTrue(calculator.hasPoints(deal));
    }

    /** A rule from the server without dollars or points allows no points, rather than failing. */
    @Test
    public void aPointsRuleWithoutDollarsOrPointsAllowsNoDiscount() {
        CheckoutDealData deal = new CheckoutDealData().setHappyGoBalance(300);
        deal.setOrder(new CheckoutOrder());
        // With 0 points per unit the most points discount is 0, and the same holds below with 0
        // dollars per unit. At 0 dollars, converting 250 also gives 0.
        deal.setHappyGoRule(new HappyGoRule(100, null, null, 0));
        assertEquals(0, calculator.calcMaxPointsDiscount(deal));
        deal.setHappyGoRule(new HappyGoRule(0, null, null, 40));
        assertEquals(0, calculator.calcMaxPointsDiscount(deal));
        assertEquals(0, calculator.convertAmountToPoints(250, deal));
    }

    /** F coins worth 2 each (sell price 3) take off no more than the 30 still owed. */
    @Test
    public void fCoinsWorthMoreThanOneDeductNoMoreThanIsOwed() {
        CheckoutDealData deal = new CheckoutDealData().setWelfarePointBalance(100);
        // Only 30 is owed, so although 100 coins are on balance the amount recorded in ticketCount
        // stops at 30, and getBenefit stays 0.
        calculator.applyPaymentCoins(30, deal, new PromotionFCoinVO("FC1", "F coin", 3, 50),
                Collections.singletonList("F_COIN"));
        assertEquals(30, deal.ticketCount);
        assertEquals(0, deal.getBenefit());
    }

    @Test
    public void installmentsAddTheirInterestRateCashPaymentsNone() {
        CheckoutDealData deal = new CheckoutDealData();
        NewPayType card = new NewPayType();
        card.setPaymentType(PaymentType.PAYTYPE_CARD_3);
        card.setFinalInterestRate(3.0);
        deal.newPayType = card;
        // A three-installment card with a final rate of 3.0 adds 1000 × 3% = 30.
        assertEquals(30, new CheckoutHelper().calcCardInterest(1000, deal));
        card.setPaymentType(PaymentType.PAYTYPE_MATM_1);
        // With the rate still set, switching the type to ATM adds no interest.
        assertEquals(0, new CheckoutHelper().calcCardInterest(1000, deal));
    }

    @Test
    public void orderingMoreThanIsInStockBlocksCheckout() {
        App.appContext = ApplicationProvider.getApplicationContext();
        // Ordering 2 against a cap of 5 gives an empty message. Ordering 6 against 5 gives a
        // message that names the product, Kettle.
        assertEquals("", calculator.getOutOfStockMessage(Collections.singletonList(order("A", 2, 5))));
        assertTrue(calculator.getOutOfStockMessage(Collections.singletonList(order("A", 6, 5))).contains("Kettle"));
    }

    @Test
    public void homeDeliveryPaysTheHomeFeeAndAStoreOverItsThresholdShipsFree() throws Exception {
        CheckoutDealData deal = new CheckoutDealData().setPaymentCode("1");
        // pointDiscounts holds a ShippingFeeRuleInfo per shipping way: HOME charges 80 below 1000,
        // STORE charges 60 below 500, and both see 600 of products.
        deal.pointDiscounts.put("HOME", gson.fromJson(
                "{\"shippingWay\":\"HOME\",\"amount\":80,\"threshold\":1000,\"totalProductAmount\":600}", ShippingFeeRuleInfo.class));
        deal.pointDiscounts.put("STORE", gson.fromJson(
                "{\"shippingWay\":\"STORE\",\"amount\":60,\"threshold\":500,\"totalProductAmount\":600}", ShippingFeeRuleInfo.class));
        CheckoutFragmentViewModel vm = new CheckoutFragmentViewModel();
        vm.initShippingFee("HOME", deal);
        // 600 is below HOME's 1000 threshold, so the total shipping fee is 80.
        assertEquals(80, OrderFlow.await(vm.getShippingFeeData(), null).getTotalShippingFee());

        deal.setPaymentCode("2");
        deal.cityList = Collections.singletonList("Taipei");
        // The HOME value is read before the update and passed to await, so the earlier value can
        // be told apart from the one updateShippingFee posts.
        CheckoutFragmentViewModel.ShippingFeeInfo home = vm.getShippingFeeData().getValue();
        vm.updateShippingFee("STORE", deal, 2);
        // 600 is over STORE's 500 threshold, so the fee drops to 0.
        assertEquals(0, OrderFlow.await(vm.getShippingFeeData(), home).getTotalShippingFee());
    }

    /** A limited rule 1 (exactly 2 items, 50 off) takes nothing off 3 items, as it is not reached. */
    @Test
    public void aLimitedItemCountOfferTakesNothingOffMoreItems() {
        CartRuleCalculator rules = new CartRuleCalculator(ApplicationProvider.getApplicationContext());
        rules.setCartDetail(gson.fromJson("{\"sell_type\":\"ONSALE\",\"rule\":{\"id\":1},\"limit\":true,\"number\":2,\"offers\":50}", CartDetail.class));
        ProductDetail item = new ProductDetail();
        item.setRealPrice(300);
        item.setSelectedMeasure(new Measure());
        item.getSelectedMeasure().setSelectQuantity(3);
        rules.setDetails(Collections.singletonList(item));
        // A one-element array lets the anonymous listener hand back its result, since inner
        // classes can only capture effectively final locals.
        final String[] result = new String[1];
        rules.setCallback(new CartRule.CheckoutRuleListener() {
            @Override
            public void onNotice(String description) {
            }

            @Override
            public void onTotalUpdated(int total, String description, boolean isValid) {
                // Total and validity are joined into one string so that each assert checks both.
                result[0] = total + " " + isValid;
            }
        });
        // Three units at 300 come to 900. The rule asks for exactly 2, so nothing is taken off and
        // the total is reported as not valid.
        rules.confirm();
        assertEquals("900 false", result[0]);
        item.getSelectedMeasure().setSelectQuantity(2);
        // At exactly 2 units the offer applies: 2 × 300 − 50 = 550, reported as valid.
        rules.confirm();
        assertEquals("550 true", result[0]);
    }

    /** A consignee without id (the member's own details) takes no id over from the one chosen before. */
    @Test
    public void aConsigneeWithoutIdKeepsNoEarlierId() {
        ConsigneeFragmentViewModel form = new ConsigneeFragmentViewModel();
        Consignee saved = new Consignee();
        saved.setId("C1");
        form.applyConsignee(saved, true);
        form.applyConsignee(new Consignee(), true);
        // After C1 was applied, applying a consignee with no id leaves the built result's id as
        // the empty string, not C1.
        assertEquals("", form.buildConsigneeResult(false).getConsignee().getId());
    }
}
