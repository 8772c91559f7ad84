/*
 * Names the kinds of invoice the app distinguishes, plus an UNKNOWN constant.
 */
package com.fe.calroro.provider

enum class InvoiceTypeCollection {
    UNKNOWN,
    DONATION,
    TWO_FORMS,
    THREE_FORMS,
    ELECTRONIC,
    MOBILE,
    MOICA,
    ONLINE
}
