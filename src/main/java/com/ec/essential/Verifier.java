package com.ec.essential;

import android.os.Bundle;

/**
 * Verifies checkout input on the server: an e-invoice carrier (vehicle) and a discount code.
 */
public interface Verifier {
    void verifyInvoiceVehicle(String vehicle);

    void verifyDiscountCode(Bundle bundle);
}
