/*
 * Holds a ticket's barcode value and its type; either may be null.
 */
package com.fe.calroro.model

data class TicketBarCodeVO(val code: String?, val type: String?)
