/*
 * Decides whether a consignee's address can be delivered to by passing its city and county codes
 * to the city info's own check.
 */
package com.fe.calroro.helper;

import com.fe.calroro.model.Address;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;

public abstract class AddressDeliveryChecker {
    public static final boolean isConsigneeDeliverable(CityInfo cityInfo, Consignee consignee) {
        if (consignee != null && cityInfo != null) {
            Address address = consignee.getAddress();
            // A missing address, or a city or county code of 0, is never deliverable, and a null
            // consignee or city info also gives false.
            if (address == null || address.getCity() == 0 || address.getCounty() == 0) return false;
            return cityInfo.isAddressDeliverable(address.getCity(), address.getCounty());
        }
        return false;
    }
}
