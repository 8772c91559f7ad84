package com.fe.calroro.util;

import static org.junit.Assert.assertEquals;

import com.fe.calroro.state.OrderAmountCalculator;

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

        assertEquals(820, calculator.getPayableAmount());
    }

    @Test
    public void deductionsAboveTheTotalAreNotClamped() {
        assertEquals(-50, new OrderAmountCalculator().setTotalAmount(100).setDiscount(150).getPayableAmount());
    }

    @Test
    public void wholePricesDropTheDecimalPoint() {
        assertEquals("3", FloatFormatter.INSTANCE.formatFloat(3.0f));
        assertEquals("2.5", FloatFormatter.INSTANCE.formatFloat(2.5f));
        assertEquals(2, FloatFormatter.toInt(2.9f));
    }
}
