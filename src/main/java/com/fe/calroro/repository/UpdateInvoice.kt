/*
 * Forwards the invoice to InvoiceCache.updateInvoice and returns that call's result unchanged.
 */
package com.fe.calroro.repository

import com.fe.calroro.model.Invoice

suspend fun updateInvoice(invoice: Invoice): Any? = InvoiceCache.updateInvoice(invoice)
