/*
 * Checks the checkout's money arithmetic on fixed numbers: the payable amount from
 * OrderAmountCalculator, how FloatFormatter writes floats, and CheckoutHelper's order subtotal and
 * discount total; it runs as a plain JUnit test, without Robolectric.
 */
package com.fe.calroro.util;

import static org.junit.Assert.assertEquals;

import com.fe.calroro.helper.CheckoutHelper;
import com.fe.calroro.model.CheckoutOrder;
import com.fe.calroro.model.DealOrders;
import com.fe.calroro.state.CheckoutDealData;
import com.fe.calroro.state.OrderAmountCalculator;
import com.google.gson.Gson;

import org.junit.Test;

/**
 * The amount a checkout asks for and how prices are written out.
 */
public class PriceHelpersTest {

    @Test
    public void payableIsTotalLessEveryDeductionPlusSurcharge() {
        OrderAmountCalculator calculator = new OrderAmountCalculator()
                .setTotalAmount(1000)
                .setWelfareDeduction(100)
                .setWalletDeduction(50)
                .setDiscount(30)
                .setShoppingDeduction(10)
                .setBenefitDeduction(5)
                .setOtherDeduction(5)
                .setSurcharge(20);

        // 1000 less 100 + 50 + 30 + 10 + 5 + 5 = 200 in deductions gives 800, and the 20 surcharge
        // makes 820.
        assertEquals(820, calculator.getPayableAmount());
    }

    @Test
    public void wholePricesDropTheDecimalPoint() {
        assertEquals("3", FloatFormatter.INSTANCE.formatFloat(3.0f));
        assertEquals("2.5", FloatFormatter.INSTANCE.formatFloat(2.5f));
        // toInt drops the fraction: 2.9 becomes 2, not 3.
        assertEquals(2, FloatFormatter.toInt(2.9f));
    }

    @Test
    public void orderSubtotalPricesEachLineByItsKind() {
        // A paged line sells at its reduced price; an unpaged one at its equivalent price when
        // above 0, else its price; a line without a quantity counts once.
        DealOrders order = new Gson().fromJson("{\"orderLineItems\":["
                + "{\"pageType\":\"1\",\"purchaseQuantity\":2,\"product\":{\"price\":300,\"afterReductionPrice\":250}},"
                + "{\"purchaseQuantity\":3,\"product\":{\"price\":100,\"equivalentPrice\":80}},"
                + "{\"product\":{\"price\":40,\"equivalentPrice\":0}},"
                + "{\"purchaseQuantity\":5}]}", DealOrders.class);

        // 2 × 250 for the paged line, 3 × 80 for the next, 40 once for the line without a
        // quantity, and nothing for the line without a product.
        assertEquals(500 + 240 + 40, new CheckoutHelper().calcOrderSubtotal(order));
    }

    @Test
    public void discountTotalAddsPointsCoinsTicketsAndHappyGoDollars() {
        CheckoutDealData data = new CheckoutDealData();
        data.setOrder(new CheckoutOrder());
        data.setShoppingPoint(100).setBenefit(50).setHappyGoUse(300, 30);
        data.ticketCount = 20;

        // Of setHappyGoUse's two values only the 30 is counted, not the 300.
        assertEquals(100 + 50 + 20 + 30, new CheckoutHelper().calcDiscountTotal(data));
    }
}
