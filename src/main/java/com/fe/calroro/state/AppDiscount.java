/*
 * Thin subclass of DiscountAsset that hands expiry date, id, remaining count and status unchanged
 * to the parent constructor.
 */
package com.fe.calroro.state;

import com.ec.essential.provider.discount.BaseAsset;
import com.ec.essential.provider.discount.DiscountAsset;

public class AppDiscount extends DiscountAsset {

    public AppDiscount(String expireDate, String id, int remain, BaseAsset.Status status) {
        super(expireDate, id, remain, status);
    }

}
