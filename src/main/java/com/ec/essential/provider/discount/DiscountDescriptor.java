/*
 * Discount target holding an id, name and code, which the constructor sets once and subclasses and
 * the package can read.
 */
package com.ec.essential.provider.discount;

public class DiscountDescriptor implements DiscountTarget {
    protected String discountId;
    protected String discountName;
    protected String discountCode;

    public DiscountDescriptor(String id, String name, String code) {
        this.discountId = id;
        this.discountName = name;
        this.discountCode = code;
    }
}
