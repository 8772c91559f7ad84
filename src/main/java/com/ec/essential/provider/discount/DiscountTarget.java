/*
 * Marker interface for the target of a discount; it declares no methods.
 */
package com.ec.essential.provider.discount;

public interface DiscountTarget {
}
