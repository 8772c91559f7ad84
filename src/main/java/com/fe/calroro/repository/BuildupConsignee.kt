/*
 * Builds a Consignee from an invoice's recipient and, when a non-empty address is present, from
 * its city, county and address text, then attaches it to the invoice; returns null and changes
 * nothing if the invoice or its recipient is null.
 */
package com.fe.calroro.repository

import com.fe.calroro.model.Address
import com.fe.calroro.model.Consignee
import com.fe.calroro.model.Invoice

suspend fun buildupConsignee(input: Invoice?): Unit? {

    return input?.let { invoice ->
        invoice.recipient?.let { _ ->
            val consignee = Consignee()
            consignee.name = invoice.recipient

            // A null or empty address leaves consignee.address unset.
            invoice.address?.let { address ->

                if(address.isNotEmpty()) {
                    val consigneeAddress = Address()
                    // Missing city or county ids become -1L.
                    consigneeAddress.city = invoice.cityId ?: -1L
                    consigneeAddress.cityName = invoice.cityName
                    consigneeAddress.county = invoice.countyId ?: -1L
                    consigneeAddress.countyName = invoice.countyName
                    consigneeAddress.text = invoice.address

                    consignee.address = consigneeAddress
                }
            }

            invoice.consignee = consignee
        }
    }
}
