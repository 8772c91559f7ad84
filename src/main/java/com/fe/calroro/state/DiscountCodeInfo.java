/*
 * Holds one order's discount code together with whether it was validated and the reduction it
 * grants. describe renders these values as text.
 */
package com.fe.calroro.state;

public class DiscountCodeInfo {
    String orderId;
    String discountCode;
    /**
     * Defaults mean no reduction and not yet validated.
     */
    int discountReduction = 0;
    boolean discountValid = false;

    private String tag = this.getClass().getSimpleName();
    private final String lineSeparator = "\n";

    public DiscountCodeInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getDiscountCode() {
        return discountCode;
    }

    public int getDiscountReduction() {
        return discountReduction;
    }

    /**
     * Produces four label:value lines, each ending in a newline. A code that was never set prints
     * as null.
     */
    public String describe() {
        StringBuilder result = new StringBuilder();

        try {
            result.append("OrderId:");
            result.append(getOrderId());
            result.append(lineSeparator);

            result.append("DiscountCode:");
            result.append(getDiscountCode());
            result.append(lineSeparator);

            result.append("DiscountCode Valid:");
            result.append(isDiscountValid());
            result.append(lineSeparator);

            result.append("DiscountCode Reduction:");
            result.append(getDiscountReduction());
            result.append(lineSeparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result.toString();
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isDiscountValid() {
        return discountValid;
    }

    public void setDiscountReduction(int discountReduction) {
        this.discountReduction = discountReduction;
    }

    public void setDiscountValid(boolean discountValid) {
        this.discountValid = discountValid;
    }

    /**
     * Setting a code clears the validity flag and sets the reduction to 0, so the result for an
     * earlier code never carries over to a new one. It returns this so calls can be chained.
     */
    public DiscountCodeInfo setDiscountCode(String discountCode) {
        this.discountCode = discountCode;

        setDiscountValid(false);
        setDiscountReduction(0);

        return this;
    }
}
