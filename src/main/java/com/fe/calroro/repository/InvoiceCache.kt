/*
 * Base for invoice caches. Every write operation is an open suspend function that does nothing
 * until a subclass overrides it, and reading goes through InvoiceCacheReader.getInvoices. The
 * companion holds one cachedInvoices list shared by all instances.
 */
package com.fe.calroro.repository

import com.fe.calroro.model.Invoice

abstract class InvoiceCache {

    open suspend fun saveInvoice(invoice: Invoice) {
    }

    open suspend fun updateInvoice(invoice: Invoice) {
    }

    open suspend fun deleteInvoice(invoice: Invoice) {
    }

    open suspend fun syncInvoice(invoice: Invoice) {
    }

    open suspend fun clearInvoices() {
    }

    sealed class InvoiceCacheBase {

        /**
         * Abstract class for reading invoices from the cache.
         */
        abstract class InvoiceCacheReader: InvoiceCacheBase() {
            abstract fun getInvoices(): List<Invoice>
        }
    }

    /**
     * Object for managing and accessing cached invoices.
     */
    companion object CacheAccess {
        /**
         * Starts as null until something assigns it, and get and set only read and write the
         * field.
         */
        var cachedInvoices: MutableList<Invoice>? = null
            get() = field
            set(value) { field = value }
    }
}
