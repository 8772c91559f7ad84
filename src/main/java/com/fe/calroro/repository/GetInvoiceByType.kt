/*
 * Finds the first cached invoice whose type equals the requested type's typeId and saves it back
 * to InvoiceCache.
 */
package com.fe.calroro.repository

import com.fe.calroro.model.Invoice

suspend fun getInvoiceByType(type: Invoice.Type): Invoice? {

    // UNKNOWN never matches, so it yields null and nothing is saved.
    val resultInvoice = if(type !=  Invoice.Type.UNKNOWN) {
        InvoiceCache.cacheAccess.cachedInvoices?.firstOrNull {
                invoice -> type.typeId == invoice.type
        }
    } else { null }

    resultInvoice?.run {
        InvoiceCache.saveInvoice(this)
    }

    return resultInvoice
}
