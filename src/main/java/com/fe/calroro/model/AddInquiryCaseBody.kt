/*
 * Carries an inquiry question with its deal, size and category, all nullable.
 */
package com.fe.calroro.model

data class AddInquiryCaseBody(
    val question: String?,
    val dealId: String?,
    val sizeId: String?,
    val category: String?
)
