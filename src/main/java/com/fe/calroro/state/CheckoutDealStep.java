/*
 * Narrows the generic deal validator to checkout deal data, adding no members.
 */
package com.fe.calroro.state;

import com.ec.essential.state.DealValidator;

public interface CheckoutDealStep extends DealValidator<CheckoutDealData> {
}
