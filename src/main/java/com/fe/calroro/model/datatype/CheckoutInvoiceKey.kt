/*
 * Maps invoice type ids to fixed string keys used at checkout; each enum entry carries exactly one
 * key string.
 */
package com.fe.calroro.model.datatype

import com.fe.calroro.model.Invoice

enum class CheckoutInvoiceKey(val key: String) {
    DONATE("0210"),
    MEMBER_COPIES("1202"),
    THREE_COPIES("2200"),
    MOBILE_COPIES("1201");

    companion object {
        /**
         * Returns an empty string for a null id or any id not listed, so callers get no key rather
         * than an exception.
         */
        fun toInvoiceKey(typeId: Int?): String = when (typeId) {
            Invoice.Type.DONATION.typeId -> DONATE.key
            Invoice.Type.ELECTRONIC.typeId -> MEMBER_COPIES.key
            Invoice.Type.ONLINE_PRINT.typeId -> THREE_COPIES.key
            Invoice.Type.MOBILE_BARCODE.typeId -> MOBILE_COPIES.key
            else -> ""
        }
    }
}
