/*
 * Links receipt options to invoice types in both directions. Each option also carries a function
 * id and a string resource id for its label.
 */
package com.fe.calroro.model.datatype

import com.fe.calroro.model.Invoice
import com.calroro.mobileapp.R

/**
 * stringRecId holds an Android string resource id for the option's label, and functionId holds a
 * separate integer id.
 */
enum class ReceiptFunctionType(val functionId: Int, val stringRecId: Int) {
    PERSONAL_ONLINE_RECEIPT(1, R.string.personal_online_receipt),
    DONATION_RECEIPT(2, R.string.donation_receipt),
    COMPANY_ONLINE_RECEIPT(3, R.string.company_online_receipt);

    companion object {
        /**
         * ELECTRONIC and MOBILE_BARCODE both map to PERSONAL_ONLINE_RECEIPT; any other invoice
         * type that is not listed returns null.
         */
        fun fromInvoiceType(type: Invoice.Type): ReceiptFunctionType? {
            return when (type) {
                Invoice.Type.ELECTRONIC -> PERSONAL_ONLINE_RECEIPT
                Invoice.Type.MOBILE_BARCODE -> PERSONAL_ONLINE_RECEIPT
                Invoice.Type.ONLINE_PRINT -> COMPANY_ONLINE_RECEIPT
                Invoice.Type.DONATION -> DONATION_RECEIPT
                else -> null
            }
        }

        /**
         * The when has no else branch, so it must cover every entry, and adding a new entry won't
         * compile until a branch is added here. A round trip can widen the result: MOBILE_BARCODE
         * gives PERSONAL_ONLINE_RECEIPT, which maps back to both ELECTRONIC and MOBILE_BARCODE.
         */
        fun toInvoiceType(type: ReceiptFunctionType): List<Invoice.Type> {
            return when (type) {
                PERSONAL_ONLINE_RECEIPT -> listOf(Invoice.Type.ELECTRONIC, Invoice.Type.MOBILE_BARCODE)
                COMPANY_ONLINE_RECEIPT -> listOf(Invoice.Type.ONLINE_PRINT)
                DONATION_RECEIPT -> listOf(Invoice.Type.DONATION)
            }
        }
    }
}
