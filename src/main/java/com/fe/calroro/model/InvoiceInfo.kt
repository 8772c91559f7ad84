package com.fe.calroro.model

/**
 * The member's saved invoice settings (invoice/api/list), one entry per invoice type.
 */
class InvoiceInfo {
    var invoiceList: MutableList<Invoice> = ArrayList()
}
