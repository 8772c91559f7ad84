/*
 * Hands the invoice to InvoiceCache.syncInvoice and returns that call's result unchanged.
 */
package com.fe.calroro.repository

import com.fe.calroro.model.Invoice

suspend fun deleteInvoice(invoice: Invoice): Any? = InvoiceCache.syncInvoice(invoice)
