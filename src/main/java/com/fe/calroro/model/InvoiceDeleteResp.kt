/*
 * Holds a delete response's type and time_spent text, both nullable.
 */
package com.fe.calroro.model

data class InvoiceDeleteResp(
    val type: String?,
    val time_spent: String?
)
