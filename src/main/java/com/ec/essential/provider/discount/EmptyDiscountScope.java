/*
 * Scope implementation with no fields or methods.
 */
package com.ec.essential.provider.discount;

public class EmptyDiscountScope implements DiscountScope {
}
