/*
 * Marker interface for the scope passed to discount initialization; it declares no methods.
 */
package com.ec.essential.provider.discount;

public interface DiscountScope {
}
