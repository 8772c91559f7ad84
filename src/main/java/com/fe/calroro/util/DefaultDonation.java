/*
 * Builds a Donation preset to the first declared DonationReceiptType, copying that constant's id
 * and name; the singleton instance holds no state.
 */
package com.fe.calroro.util;

import com.fe.calroro.model.Donation;
import com.fe.calroro.model.datatype.DonationReceiptType;

public final class DefaultDonation {

    public final static DefaultDonation instance = new DefaultDonation();

    private DefaultDonation() {
    }

    public static final Donation createDefaultDonation() {

        Donation donation = new Donation();
        // Kotlin's first() throws NoSuchElementException if the enum has no constants.
        donation.setDonateId(kotlin.collections.ArraysKt.first(DonationReceiptType.values()).getTypeId());
        donation.setName(kotlin.collections.ArraysKt.first(DonationReceiptType.values()).getTypeName());

        return donation;
    }
}
