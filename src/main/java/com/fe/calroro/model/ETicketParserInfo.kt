/*
 * Holds a deal id and a query token that defaults to null.
 */
package com.fe.calroro.model

data class ETicketParserInfo (
    val dealId: String?,
    val queryToken: String? = null
)
