/*
 * Assembles an Invoice from optional values held in private builder fields. build() makes a new
 * Invoice and sets its numeric type from the chosen InvoiceTypeCollection. It then copies every
 * non-empty string field and takes recipient and address details from the consignee. addressText
 * is applied last, so it takes precedence over the consignee's address text. setInvoiceType
 * returns the builder, so calls can be chained before build().
 */
package com.fe.calroro.helper

import com.fe.calroro.model.Address
import com.fe.calroro.model.Consignee
import com.fe.calroro.model.Donation
import com.fe.calroro.model.Invoice
import com.fe.calroro.provider.InvoiceTypeCollection

open class InvoiceBuilder {

    private val tag: String = InvoiceBuilder::class.java.simpleName

    /**
     * Defaults to ELECTRONIC, so build() yields the electronic type id unless setInvoiceType is
     * called first.
     */
    private var invoiceType = InvoiceTypeCollection.ELECTRONIC
    private var defaultInvoice: Boolean = false
    private var donation: Donation? = null
    private var vehicleCode: String? = null
    private var consignee: Consignee? = null
    private var vatNumber: String? = null
    private var companyName: String? = null
    private var companyTitle: String? = null
    private var addressText: String? = null

    /**
     * Maps the provider enum to Invoice.Type ids; for example, TWO_FORMS gives PAPER_TWO_COPIES's
     * id, and any unlisted value falls back to the electronic id.
     */
    private fun toInvoiceTypeId(it: InvoiceTypeCollection): Int {
        return when (it) {
            InvoiceTypeCollection.ELECTRONIC -> Invoice.Type.ELECTRONIC.typeId
            InvoiceTypeCollection.TWO_FORMS -> Invoice.Type.PAPER_TWO_COPIES.typeId
            InvoiceTypeCollection.MOBILE -> Invoice.Type.MOBILE_BARCODE.typeId
            InvoiceTypeCollection.THREE_FORMS -> Invoice.Type.PAPER_THREE_COPIES.typeId
            InvoiceTypeCollection.DONATION -> Invoice.Type.DONATION.typeId
            InvoiceTypeCollection.MOICA -> Invoice.Type.MOICA.typeId
            InvoiceTypeCollection.ONLINE -> Invoice.Type.ONLINE_PRINT.typeId
            else -> Invoice.Type.ELECTRONIC.typeId
        }
    }

    /**
     * Each call builds a fresh Invoice from the current fields; a null field leaves that Invoice
     * property at its default.
     */
    open fun build(): Invoice {
        val invoice = Invoice()
        invoice.type = toInvoiceTypeId(invoiceType)
        invoice.isDefault = defaultInvoice
        if (donation != null) {
            invoice.donation = donation!!
        }
        // Null and empty strings are both skipped, so an empty vehicleCode never overwrites
        // anything; the vatNumber and company steps below use the same filter.
        vehicleCode
            ?.let { if (it.isNotEmpty()) it else null }
            ?.let { nonEmptyVehicleCode ->
                invoice.vehicle = nonEmptyVehicleCode
            }
        vatNumber
            ?.let { if (it.isNotEmpty()) it else null }
            ?.let { nonEmptyVatNumber ->
                invoice.vat = nonEmptyVatNumber
            }
        companyName
            ?.let { if (it.isNotEmpty()) it else null }
            ?.let { nonEmptyCompanyName ->
                invoice.company = nonEmptyCompanyName
            }
        // Writes the same company property after companyName, so when both are non-empty the title
        // is the value kept.
        companyTitle
            ?.let { if (it.isNotEmpty()) it else null }
            ?.let { nonEmptyCompanyName ->
                invoice.company = nonEmptyCompanyName
            }
        // Address parts are copied only when the consignee has an address, but the consignee
        // itself is attached either way.
        consignee?.let {
            invoice.recipient = it.name
            it.address?.let { address ->
                invoice.cityId = address.city
                invoice.cityName = address.cityName
                invoice.countyId = address.county
                invoice.countyName = address.countyName
                invoice.address = address.text
            }
            invoice.consignee = it
        }
        // Runs after the consignee step, so a non-empty addressText replaces the consignee's
        // address text and the invoice's own address.
        addressText
            ?.let { if (it.isNotEmpty()) it else null }
            ?.let { nonEmptyAdressText ->
                // Make sure a consignee with an address exists before setting its text
                if (invoice.consignee == null) {
                    invoice.consignee = Consignee()
                }
                if (invoice.consignee?.address == null) {
                    invoice.consignee?.address = Address()
                }
                invoice.consignee?.address?.text = nonEmptyAdressText
                // Keeps the invoice-level address equal to the consignee's address text.
                invoice.address = nonEmptyAdressText
            }
        return invoice
    }

    /**
     * Returns this so the call can be chained.
     */
    fun setInvoiceType(type: InvoiceTypeCollection): InvoiceBuilder {
        invoiceType = type
        return this
    }
}
