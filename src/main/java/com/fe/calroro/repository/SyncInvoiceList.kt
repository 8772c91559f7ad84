/*
 * Clears InvoiceCache, then nulls its cached invoice list, returning the clearInvoices result.
 */
package com.fe.calroro.repository

suspend fun syncInvoiceList(): InvoiceCache.InvoiceCacheBase =
    InvoiceCache.clearInvoices().also {
        InvoiceCache.cacheAccess.cachedInvoices = null
    }
