/*
 * Maps a receipt function type to its invoice types and returns the cached invoices whose
 * invoiceType is one of them.
 */
package com.fe.calroro.repository

import com.fe.calroro.model.Invoice
import com.fe.calroro.model.datatype.ReceiptFunctionType

suspend fun fetchInvoicesByReceiptFunctionType(type: ReceiptFunctionType): List<Invoice>? {

    val mTargetInvoiceTypeList:List<Invoice.Type>? = ReceiptFunctionType.toInvoiceType(type)
    // Null when the type maps to no list or the cache is null; an empty mapped list yields an
    // empty result.
    return mTargetInvoiceTypeList?.let { targetInvoiceTypes ->

        val invoiceListToFilter = InvoiceCache.CacheAccess.cachedInvoices
        invoiceListToFilter
            ?.filter { invoice -> targetInvoiceTypes.contains(invoice.invoiceType) }
    }
}
