/*
 * Discount scope, built on EmptyDiscountScope, that stores the Bundle given at construction.
 */
package com.fe.calroro.state;

import android.os.Bundle;

import com.ec.essential.provider.discount.EmptyDiscountScope;

public class DiscountBundle extends EmptyDiscountScope {

    private Bundle args;

    public DiscountBundle(Bundle args) {
        this.args = args;
    }

}
