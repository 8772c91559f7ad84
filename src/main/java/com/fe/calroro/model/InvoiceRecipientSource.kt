/*
 * Two string constants, RECEIVER and CUSTOM, for an invoice recipient source.
 */
package com.fe.calroro.model

object InvoiceRecipientSource {

    const val RECEIVER = "RECEIVER"

    const val CUSTOM = "CUSTOM"

}
