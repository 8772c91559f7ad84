/*
 * Returns the first cached invoice flagged default, or else a new electronic invoice, and saves
 * the result to InvoiceCache.
 */
package com.fe.calroro.repository

import com.fe.calroro.model.Invoice

suspend fun getDefaultInvoice(): Invoice {

    // The new invoice is also used when the cache is null.
    val resultInvoice = InvoiceCache.cacheAccess.cachedInvoices?.firstOrNull { invoice -> invoice.isDefault } ?:
    Invoice().apply { this.type = Invoice.Type.ELECTRONIC.typeId }

    InvoiceCache.saveInvoice(resultInvoice)

    return resultInvoice
}
