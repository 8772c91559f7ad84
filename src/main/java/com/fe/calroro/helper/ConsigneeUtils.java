/*
 * Static helpers that turn consignee lists into display strings and keep only consignees whose
 * address a CityInfo accepts for delivery.
 */
package com.fe.calroro.helper;

import com.fe.calroro.model.Address;
import com.fe.calroro.model.ApiList;
import com.fe.calroro.model.CityInfo;
import com.fe.calroro.model.Consignee;

import java.util.ArrayList;
import java.util.List;

public class ConsigneeUtils {

    public static final String[] toConsigneeInfoArray(ApiList<Consignee> list){
        List<String> consigneeInfos = new ArrayList<>();
        int count = 0;
        if (list != null){
            count = list.getCount();
            for (Consignee consignee : list.getList()){
                consigneeInfos.add(consignee.getInfoByNameAndAddress());
            }
        }
        // The array length comes from getCount, not the list size: when the count is larger, say 5
        // for 3 entries, the extra slots stay null; when it is smaller, toArray allocates a
        // right-sized array.
        return consigneeInfos.toArray(new String[count]);
    }

    public static final boolean isConsigneeDeliverable(CityInfo cityInfo, Consignee consignee){
        boolean isDeliverable = true;
        if (consignee != null && cityInfo != null){
            Address address = consignee.getAddress();
            // A missing consignee, CityInfo or address, or a city or county of 0, counts as
            // deliverable by default; only a full address is checked against the CityInfo.
            if (address != null && address.getCity() != 0L && address.getCounty() != 0L){
                isDeliverable = cityInfo.isAddressDeliverable(address.getCity(), address.getCounty());
            }
        }
        return isDeliverable;
    }

    public static final List<Consignee> filterDeliverable(CityInfo cityInfo, List<Consignee> list){
        List<Consignee> deliverable = new ArrayList<>();
        if (list != null){
            for (Consignee consignee : list){
                if (isConsigneeDeliverable(cityInfo, consignee)){
                    deliverable.add(consignee);
                }
            }
        }

        return deliverable;
    }
}
